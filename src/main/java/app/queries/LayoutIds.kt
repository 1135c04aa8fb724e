package app.queries

import de.dw.mobile.R

/** The app's layout resources under the names that the code reads them by; each points at its R.layout entry. */
object LayoutIds {
    const val firstTab = R.layout.first_tab
    const val tab = R.layout.tab
    const val title = R.layout.action_bar_back_title
}
