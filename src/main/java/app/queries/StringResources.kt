/*
 * Gives the app's string resources the names its code reads them by. Each const is the R.string id
 * itself, so it can stand wherever a string resource id is expected.
 */
package app.queries

import de.dw.mobile.R

/** The app's string resources under the names that the code reads them by; each points at its R.string entry. */
object StringResources {
    /**
     * All of the upper-case constants resolve to onboarding_ strings.
     */
    const val BUTTON_ALLOW = R.string.onboarding_button_allow
    const val BUTTON_CONTINUE = R.string.onboarding_button_continue
    const val DESCRIPTION_WITH_NAME = R.string.onboarding_description_with_name
    const val PROMPT_BUTTON_LEFT = R.string.onboarding_prompt_button_left
    const val PROMPT_DESCRIPTION = R.string.onboarding_prompt_description
    const val PROMPT_TITLE = R.string.onboarding_prompt_title
    const val TITLE_WITH_NAME = R.string.onboarding_title_with_name
    const val appName = R.string.app_name
    const val bookmarkAdded = R.string.bookmark_added
    const val bookmarkDeleted = R.string.bookmark_deleted
    const val bookmarkRemoved = R.string.bookmark_removed
    /**
     * cancel and dialogCancel are two names for the same dialog_cancel string. Retargeting one
     * entry here leaves the other name unchanged.
     */
    const val cancel = R.string.dialog_cancel
    const val dialogCancel = R.string.dialog_cancel
    const val dialogConfirm = R.string.dialog_confirm
    const val openSourceLicenses = R.string.open_source_licenses
    const val permissionDialogMessage = R.string.permission_dialog_message
    const val permissionDialogTitle = R.string.permission_dialog_title
    const val remindLater = R.string.remind_later
    const val shareTitle = R.string.share_title
    const val switchLanguageBody = R.string.switch_language_body
    const val switchLanguageMessage = R.string.switch_language_message
    const val switchLanguageTitle = R.string.switch_language_title
    /**
     * undo resolves to the bookmark-specific undo string.
     */
    const val undo = R.string.bookmark_undo
    const val updateMessage = R.string.update_message
    const val updateTitle = R.string.update_title
}
