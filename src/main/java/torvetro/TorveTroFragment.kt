/*
 * Shows a compact connectivity screen inside a container and reports retries back to the caller.
 * showIn hides the progress view, reveals the container and swaps in a fresh instance whose reload
 * lambda shows the progress view again before running the caller's callback. Once the view exists,
 * the fragment invokes onReload each time retryTrigger fires. When showDialog was set, it also
 * hides tertiaryText while connected and shows it while offline. Observers are attached before the
 * state is refreshed so the first value reaches them.
 */
package torvetro

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.binding.CompactListItemBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TorveTroFragment : Fragment() {
    private var _binding: CompactListItemBinding? = null
    /**
     * Throws if read before onCreateView has stored the inflated binding.
     */
    private val binding get() = _binding!!
    var showDialog: Boolean = false
    private val viewModel: ConnectivityViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ConnectivityViewModel>()
    }
    var onReload: () -> Unit = {}

    private fun observeConnection() {
        viewModel.apply {
            retryTrigger.observe(viewLifecycleOwner, Observer { onReload.invoke() })
            // showDialog is read once here, so changing it after the view is created has no effect
            // on this view.
            if (showDialog) connectionState.observe(viewLifecycleOwner, Observer {
                binding.tertiaryText.visibility = if (it) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            })
        }
    }

    @SuppressLint("Databinding", "NewApi")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val newBinding = CompactListItemBinding.inflate(layoutInflater)
        // Making the fragment the lifecycle owner lets the layout's expressions over the view
        // model update as its LiveData values change.
        newBinding.lifecycleOwner = this
        newBinding.viewModel = viewModel
        _binding = newBinding
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeConnection()
        viewModel.refreshConnectionState()
    }

    companion object {
        fun newInstance(
                shouldShowNoInternetConnectionDialog: Boolean,
                onCTAClicked: () -> Unit
        ): TorveTroFragment {
            return TorveTroFragment().apply {
                showDialog = shouldShowNoInternetConnectionDialog
                onReload = onCTAClicked
            }
        }

         fun showIn(
                 container: FrameLayout,
                 progressView: ImageView?,
                 fragmentManager: FragmentManager,
                 showDialog: Boolean = false,
                 onReload: () -> Unit
         ){
            progressView?.visibility = View.GONE
            container.visibility = View.VISIBLE
             fragmentManager
                     .beginTransaction()
                     .replace(container.id, newInstance(showDialog) {
                         progressView?.visibility = View.VISIBLE
                         onReload()
                     })
                     .commit()
         }
    }
}
