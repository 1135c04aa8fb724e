/*
 * Maps class names given to ScreenView to the screen_name values it sends; keys must match
 * exactly.
 */
package app.analytics

val SCREEN_NAMES: Map<String, String> = mapOf(
    "MainFragment" to "Home",
    "SettingsFragment" to "Settings",
    "BookmarkListFragment" to "Bookmarks",
    "LanguageListFragment" to "Languages",
    "PrivacyPolicyFragment" to "DataProtection",
    "Drawer" to "Menu",
    "External Browser" to "InAppBrowser",
)
