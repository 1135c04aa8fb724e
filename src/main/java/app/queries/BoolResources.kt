package app.queries

import de.dw.mobile.R

/** The app's bool resources under the names that the code reads them by; each points at its R.bool entry. */
object BoolResources {
    const val isTablet = R.bool.is_tablet
}
