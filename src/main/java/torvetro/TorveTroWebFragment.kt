/*
 * Shows a connectivity screen in place of a WebView and reports retries back to the caller. It
 * binds ListItemBinding to the shared ConnectivityViewModel and invokes onReload each time
 * retryTrigger fires, without observing connectionState itself. showIn hides the progress and web
 * views behind the container and commits with commitNow, so the fragment is attached before the
 * call returns. Its reload lambda reverses that swap: it shows the progress view, hides the
 * container and shows the WebView, and only then runs the caller's callback.
 */
package torvetro

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.binding.ListItemBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TorveTroWebFragment : Fragment() {
    /**
     * lateinit: reading it before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ListItemBinding
    var showDialog: Boolean = false
    private val viewModel: ConnectivityViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ConnectivityViewModel>()
    }
    var onReload: () -> Unit = {}

    private fun observeConnection() {
        viewModel.apply {
            retryTrigger.observe(viewLifecycleOwner, Observer { onReload.invoke() })
        }
    }

    @SuppressLint("Databinding", "NewApi")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val newBinding = ListItemBinding.inflate(layoutInflater)
        newBinding.lifecycleOwner = this
        newBinding.viewModel = viewModel
        binding = newBinding
        return  newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeConnection()
        // Seeds connectionState from the interactor; this class adds no observer of its own for
        // it.
        viewModel.refreshConnectionState()
    }

    companion object {
        fun newInstance(
                shouldShowNoInternetConnectionDialog: Boolean,
                onCTAClicked: () -> Unit
        ): TorveTroWebFragment {
            return TorveTroWebFragment().apply {
                showDialog = shouldShowNoInternetConnectionDialog
                onReload = onCTAClicked
            }
        }

         fun showIn(
                 container: FrameLayout,
                 webView: android.webkit.WebView?,
                 progressView: ImageView?,
                 fragmentManager: FragmentManager,
                 shouldShowNoInternetConnectionDialog: Boolean = false,
                 onReload: () -> Unit
         ){
            progressView?.visibility = View.GONE
            container.visibility = View.VISIBLE
             // The WebView is hidden so that the container's screen is what the user sees until a
             // retry.
             webView?.visibility = View.GONE
             fragmentManager
                     .beginTransaction()
                     .replace(container.id, newInstance(shouldShowNoInternetConnectionDialog) {
                         progressView?.visibility = View.VISIBLE
                         container.visibility = View.GONE
                         webView?.visibility = View.VISIBLE
                         onReload()
                     })
                     .commitNow()
         }
    }
}
