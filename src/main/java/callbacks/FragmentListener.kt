package callbacks

import androidx.fragment.app.Fragment

/** What the settings screen hears from the settings pages it hosts. */
interface FragmentListener {
    fun onFragmentDetached(fragment: Fragment)
    fun onSettingsItemSelected(titleId: Int, fragment: Fragment)
}
