package listeners

/** A page that may consume the back press itself. */
interface SettingsFragmentListener {
    fun handleBackPressed(): Boolean
}
