package listeners

import androidx.fragment.app.Fragment

/** What the classic home screen hears from the fragments it shows. */
interface FragmentListener {
    fun onFragmentChanged(fragment: Fragment)
    fun onFragmentSelected(position: Int, fragment: Fragment)
    fun lockPortraitOrientation()
}
