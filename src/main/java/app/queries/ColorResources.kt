package app.queries

import de.dw.mobile.R

/** The app's color resources under the names that the code reads them by; each points at its R.color entry. */
object ColorResources {
    const val colorPrimary = R.color.color_primary
    const val snackbarBackground = R.color.snackbar_background
    const val snackbarText = R.color.snackbar_text
    const val statusBar = R.color.status_bar_color
    const val statusBarColor = R.color.status_bar_color
    const val surface = R.color.surface
}
