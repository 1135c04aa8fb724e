package app.queries

import de.dw.mobile.R

/** The app's string resources under the names that the code reads them by; each points at its R.string entry. */
object StringResources {
    const val appName = R.string.app_name
    const val bookmarkAdded = R.string.bookmark_added
    const val bookmarkDeleted = R.string.bookmark_deleted
    const val bookmarkRemoved = R.string.bookmark_removed
    const val openSourceLicenses = R.string.open_source_licenses
    const val remindLater = R.string.remind_later
    const val shareTitle = R.string.share_title
    const val undo = R.string.bookmark_undo
    const val updateMessage = R.string.update_message
    const val updateTitle = R.string.update_title
}
