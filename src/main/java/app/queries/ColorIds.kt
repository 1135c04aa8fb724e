package app.queries

import de.dw.mobile.R

/** The app's color resources under the names that the code reads them by; each points at its R.color entry. */
object ColorIds {
    const val primaryColor = R.color.color_primary
}
