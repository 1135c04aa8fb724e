/*
 * Shows the privacy policy in a WebView together with a switch that records whether the user
 * accepts it. When the view is created, the switch is set from the stored consent and the WebView
 * is configured. The WebView then loads the policy URL, but only if one is set. When a page
 * finishes, the view model is marked as loaded and asked to inject scripts. A load error fires the
 * view model's events, which handlePolicyEvent turns into a TorveTro display whose callback leaves
 * this screen and posts a navigation event. Back presses reinstall the settings title view in the
 * action bar before popping the back stack.
 */
package de.dw.mobile.road.privacypolicy

import network.TorveTro
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import policy.PolicyViewModel
import base.BaseFragment
import privacy.DataPrivacySettings
import prefs.Preferences
import navigation.NavigationEvent
import databinding.PrivacyPolicyBinding
import shared.SharedViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacyPolicyFragment : BaseFragment() {

    private var _binding: PrivacyPolicyBinding? = null
    private lateinit var webView: WebView
    private lateinit var privacySwitch: SwitchCompat
    /**
     * Falls back to false when there are no arguments or the key is missing, for example when the
     * fragment is built without newInstance.
     */
    private val openedFromOnBoarding by lazy {
        arguments?.getBoolean(OPENED_FROM_ON_BOARDING) ?: false
    }

    private val policyViewModel by viewModel<PolicyViewModel>()
    private val sharedViewModel by sharedViewModel<SharedViewModel>()
    private val dataPrivacySettings by inject<DataPrivacySettings>()
    private val userPreferences by inject<Preferences>()

    /**
     * Enabled from the start. The settings title layout is put back into the action bar as a
     * custom view before the fragment manager pops, so the screen shown next gets that title.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val supportArchivesActionBar: ActionBar? =
                (activity as AppCompatActivity).supportActionBar
            val titleView = LayoutInflater.from(activity)
                .inflate(R.layout.action_bar_settings_view, null)
            val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
            )
            supportArchivesActionBar?.setCustomView(titleView, layoutParams)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        private const val OPENED_FROM_ON_BOARDING = "OPENED_FROM_ON_BOARDING"
        /**
         * The flag is stored in the arguments bundle so the lazy openedFromOnBoarding can read it
         * later.
         */
        fun newInstance(isOpenedFromOnBoarding: Boolean = false): Fragment {
            val fragment = PrivacyPolicyFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(OPENED_FROM_ON_BOARDING, isOpenedFromOnBoarding)
            }
            return fragment
        }

        /**
         * Both stores receive the same new state, so whichever one is read later agrees with the
         * switch.
         */
        private fun onSwitchChanged(
            fragment: PrivacyPolicyFragment,
            button: CompoundButton, value: Boolean
        ) {
            if (value) {
                fragment.userPreferences.dataprotectionOnOff = true
                fragment.dataPrivacySettings.isAccepted = true
            } else {
                fragment.userPreferences.dataprotectionOnOff = false
                fragment.dataPrivacySettings.isAccepted = false
            }
        }

        /**
         * The payload is Unit and carries no data. The callback first pops the parent fragment
         * manager's back stack and then posts PolicyEvent on the shared navigation.
         */
        private fun handlePolicyEvent(fragment: PrivacyPolicyFragment, event: Unit) {
            TorveTro.show(
                fragment.binding.torveTroContainer,
                fragment.binding.dataPrivacyWebview,
                null,
                fragment.childFragmentManager
            ) {
                fragment.parentFragmentManager.popBackStack()
                fragment.sharedViewModel.navigation.post(NavigationEvent.PolicyEvent())
            }
        }
    }

    /**
     * Because it is bound to viewLifecycleOwner, the callback is removed along with the view, so
     * this must run once the view exists.
     */
    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    /**
     * Outside onboarding, the layout's own background is left unchanged.
     */
    private fun applyTabBackground() {
        if (openedFromOnBoarding) binding.tabContainer.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.tab_background
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PrivacyPolicyBinding.inflate(inflater, container, false)
        webView = binding.dataPrivacyWebview
        privacySwitch = binding.privacyPoliceSwitcher

        // The switch is checked if either store says accepted: stored preference false with
        // settings true still gives checked. The listener is attached only after this, so the
        // initial value causes no writes.
        privacySwitch.isChecked =
            userPreferences.dataprotectionOnOff || dataPrivacySettings.isAccepted
        privacySwitch.setOnCheckedChangeListener { button, value ->
            onSwitchChanged(this, button, value)
        }
        webView.run {
            isVerticalScrollBarEnabled = true
            settings.javaScriptEnabled = true
            settings.databaseEnabled = true
            settings.allowContentAccess = true
            isClickable = true
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.cacheMode = 1
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The loaded flag is set before the scripts are injected, and injection is
                    // skipped when the WebView argument is null.
                    policyViewModel.pageLoaded = true
                    view?.let { policyViewModel.injectScripts(it) }
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // WebViewClient reports errors through this override for any resource request,
                    // not only the main page, so each failed request fires an event.
                    policyViewModel.events.call()
                }
            }
        }
        webView.run {
            // With no policy URL, nothing is loaded and the view model's URL stays as it was.
            dataPrivacySettings.policyUrl?.let {
                policyViewModel.policyUrl = it
                loadUrl(it)
            }
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Deliberately skips the default state saving.
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once _binding is cleared, any access to binding throws, because the getter asserts
        // non-null.
        webView.destroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the events are observed below.
        policyViewModel.initialize()

        observeEvents()
        registerBackCallback()
        applyTabBackground()
    }

    /**
     * Valid only from onCreateView until onDestroy clears _binding.
     */
    private val binding: PrivacyPolicyBinding get() = _binding!!

    private fun observeEvents() = with(policyViewModel) {
        // Bound to the view lifecycle, so events stop being delivered once the view is destroyed.
        events.observe(viewLifecycleOwner) {
            handlePolicyEvent(this@PrivacyPolicyFragment, it)
        }
    }


}
