package app.queries

import de.dw.mobile.R

/** The app's string resources under the names that the code reads them by; each points at its R.string entry. */
object StringResources {
    const val appName = R.string.app_name
    const val openSourceLicenses = R.string.open_source_licenses
    const val remindLater = R.string.remind_later
    const val updateMessage = R.string.update_message
    const val updateTitle = R.string.update_title
}
