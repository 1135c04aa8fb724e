package app.queries

import de.dw.mobile.R

/** The app's id resources under the names that the code reads them by; each points at its R.id entry. */
object ViewIds {
    const val back = R.id.back
    const val bottomNavigation = R.id.bottom_nav
    const val tabArrow = R.id.tab_arrow
    const val tabTitle = R.id.tab_title
}
