/*
 * Hosts a screen built from PercentLayoutBinding. During onCreateView it may install a custom
 * action bar view, depending on the shared view model's state, and each onResume reapplies the
 * status bar styling. The binding exists only between onCreateView and onDestroyView, so view work
 * must stay inside that window.
 */
package app.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.binding.PercentLayoutBinding
import app.main.viewmodel.MainActivityViewModel
import app.queries.LayoutIds
import app.utils.AppUtils
import de.dw.mobile.road.main.ui.activity.UiState
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookmarksFragment
: Fragment(){

    // Koin's delegate resolves the view model lazily, on first access in setupActionBar.
    private val viewModel: MainActivityViewModel by viewModel()

    private var _binding: PercentLayoutBinding? = null
    // Only valid between inflation in onCreateView and the reset in onDestroyView; any other access
    // throws NullPointerException.
    val binding get() = _binding!!

    companion object {
        fun newInstance(): BookmarksFragment {
            return BookmarksFragment()
        }
    }

    private fun setupActionBar() {
        // Only the Loading state installs the custom view; any other state leaves the action bar
        // as it was.
        if (viewModel.activityState == UiState.Loading) {
            // Show the custom action bar layout
            (activity as AppCompatActivity).supportActionBar?.apply {
                setCustomView(
                    LayoutInflater.from(activity).inflate(LayoutIds.ACTION_BAR, null),
                    ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PercentLayoutBinding.inflate(inflater, container, false)
        // This runs after _binding is assigned and while the activity is attached, which the cast
        // above requires.
        setupActionBar() // Call to set the ActionBar
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // may live on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // let skips the call when the fragment is detached.
        activity?.let { AppUtils.applyStatusBarColor(it, requireContext()) }
        activity?.let { AppUtils.setLightStatusBar(it, requireContext()) }
    }

}
