/*
 * Builds the settings screen from a view binding and wires its controls to the activity-scoped
 * SettingsViewModel. The notification switch enables or stops push through the view model; on
 * Android 13 and later it first checks the POST_NOTIFICATIONS permission, or on a television asks
 * through a dialog. The proxy switch saves its state, tracks analytics and forwards the value to
 * the view model. Other rows open the language list, a child data-protection fragment or the
 * licenses screen. The fragment observes the view model's two event streams to show an info dialog
 * or restore the action bar, and it routes back presses to the activity's view model.
 */
package app.settings

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.binding.ButtonTextBinding
import app.binding.ScrollLayoutBinding
import app.common.AppPreferences
import prefs.AppPrefs
import app.common.LanguageManager
import app.common.WebPlayerHelper
import dataprotection.DataProtectionFragment
import app.fragment.TrackedFragment
import app.main.viewmodel.MainActivityViewModel
import app.queries.LayoutIds
import app.queries.StringResources
import app.queries.ViewIds
import app.utils.AppUtils
import de.dw.mobile.road.language.LanguageListActivity
import de.dw.mobile.road.main.ui.activity.UiState
import de.dw.mobile.road.settings.licenses.DwOssLicensesActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingsFragment : TrackedFragment() {

    private val proxySettings: AppPrefs by inject()
    private val pushSettings: AppPreferences by inject()
    private val settings: LanguageManager by inject()
    /**
     * Obtained with sharedViewModel, so the fragment shares this instance with its host activity
     * and with other fragments of that activity.
     */
    val viewModel: SettingsViewModel by sharedViewModel()
    /**
     * Activity-level view model that this fragment uses to change the UI state, toggle toolbar
     * navigation and acknowledge the info dialog.
     */
    private val navigator: MainActivityViewModel by sharedViewModel()
    private val analytics: Analytics by inject()

    /**
     * Set in onCreateView and cleared in onDestroy; all view access goes through the binding
     * getter, which fails while this is null.
     */
    private var bindings: ScrollLayoutBinding? = null
    private lateinit var toolbarTitle: TextView
    private lateinit var switcher: SwitchCompat
    private var progressBarLayout: View? = null
    /**
     * Assigned in onAttach by casting the context, so a host that is not an AppCompatActivity
     * makes onAttach throw.
     */
    lateinit var activityContext: AppCompatActivity
    private lateinit var backPressedCallback: OnBackPressedCallback

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    override fun onAttach(context: Context) {
        // Attaches with a context that carries the locale stored in LanguageManager, so resources
        // resolve in the chosen language; activityContext keeps the unwrapped context.
        val wrapper = LanguageManager.wrapContext(context, settings.getLocale())
        super.onAttach(wrapper)
        this.activityContext = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        bindings = ScrollLayoutBinding.inflate(inflater, container, false)
        toolbarTitle = binding.valueText
        switcher = binding.toggleSwitch

        // Set before the change listener is attached, so loading the stored value does not enable
        // or stop push.
        switcher.isChecked = pushSettings.isNotificationsEnabled
        toolbarTitle.text = "3.4.7"

        val languageTitle = binding.hintText as TextView
        languageTitle.text = settings.getSelectedLanguage().displayName
        binding.detailLayout.setOnClickListener {
            val intent = Intent(activityContext, LanguageListActivity::class.java)
            startActivity(intent)
        }

        binding.contentLayout.setOnClickListener {
            navigator.setActivityState(UiState.Ready)
            showDataFragment()
        }
        progressBarLayout =
            LayoutInflater.from(activity).inflate(LayoutIds.actionBarTitle, null)

        // Example on Android 13+ on a phone without permission: checking the switch sets it back
        // to false, which runs this listener again with false and calls stopPushService; then the
        // dialog is shown. On a television the dialog is shown without a permission check. Below
        // Android 13, push is enabled at once.
        switcher.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (WebPlayerHelper.isTelevision(requireContext())) {
                        showPermissionDialog()
                    } else if (!hasNotificationPermission()) {
                        switcher.isChecked = false
                        showPermissionDialog()
                    } else {
                        viewModel.applyLanguage(settings.getSelectedLanguage())
                    }
                } else {
                    viewModel.applyLanguage(settings.getSelectedLanguage())
                }
            } else {
                viewModel.stopPushService()
            }
        }

        binding.amountText.setOnClickListener {
            openLicenses()
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        bindings = null
    }

    override fun onResume() {
        super.onResume()
        // proxyState is read directly; toolbar navigation is disabled only when its value is true,
        // and null or false leaves it as it is.
        val visible = viewModel.proxyState.value
        if (visible == true) {
            navigator.setToolbarNavigationEnabled(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity)?.let {
            AppUtils.applyStatusBarColor(it, requireContext())
            AppUtils.setLightStatusBar(it, requireContext())
        }

        // Runs again on every view creation. If permission was revoked in system settings,
        // isOnline is false, push is stopped and the switch is unchecked. The listener is already
        // attached at this point, so a change in the switch state here also runs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isOnline =
                if (WebPlayerHelper.isTelevision(requireContext())) {
                    pushSettings.isNotificationsEnabled
                } else if (hasNotificationPermission()) {
                    pushSettings.isNotificationsEnabled
                } else false

            if (isOnline) {
                viewModel.applyLanguage(settings.getSelectedLanguage())
            } else {
                viewModel.stopPushService()
            }
            switcher.isChecked = isOnline
        }

        bindProxySwitch()
        observeViewModel()

        // Stays enabled for the life of the view and is removed with viewLifecycleOwner; every
        // back press sets UiState.Error instead of popping anything here.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigator.setActivityState(UiState.Error)
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Pops the child back stack, such as the data-protection fragment, then restores the action
     * bar and hides the container. Returns false when nothing was popped, so the caller can handle
     * back itself.
     */
    fun handleBackPressed() : Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            resetActionBar()
            return true
        }
        return false
    }

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroy.
     */
    val binding get() = bindings!!

    private fun observeViewModel() {
        // Only a true event opens the info dialog; false is ignored.
        viewModel.pushState.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                showInfoDialog()
            }
        }
        viewModel.proxyState.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                resetActionBar()
            }
        }
    }

    fun bindProxySwitch() {
        // Set before the listener is attached, so restoring the saved state does not write the
        // preference again or send analytics.
        binding.enabledSwitch.isChecked = proxySettings.isProxyActive()
        binding.enabledSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setProxyEnabled(isChecked)
            proxySettings.setProxyActive(isChecked)
            if (isChecked) {
                analytics.trackProxy("activated")
            } else {
                analytics.trackProxy("deactivated")
            }
        }
    }

    /**
     * executePendingTransactions runs the commit right away, so the child fragment is in place
     * before its container becomes visible. The back-stack entry is what lets handleBackPressed
     * find a count above zero.
     */
    fun showDataFragment() {
        val fragment = DataProtectionFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(ViewIds.dataFragmentContainer, fragment)
        transaction.addToBackStack("data_fragment")
        transaction.commit()
        childFragmentManager.executePendingTransactions()
        binding.frameContainer.visibility = View.VISIBLE
    }

    fun openLicenses() {
        startActivity(Intent(requireContext(), DwOssLicensesActivity::class.java))
    }

    fun showInfoDialog() {
        val alertLayout = ButtonTextBinding.inflate(LayoutInflater.from(requireContext()))
        val alert = Dialog(requireContext())
        alert.setContentView(alertLayout.root)
        alertLayout.button.setOnClickListener {
            alert.dismiss()
            navigator.acknowledgeInfo(requireContext())
        }
        // Not cancelable, so the dialog closes only through its button, which dismisses it and
        // then acknowledges through the navigator.
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * Positive button: on a television, the preference is stored as on and push is enabled
     * directly. Elsewhere, the app's system settings page opens so the user can grant permission;
     * the preference is stored as on, but push is not enabled here. Negative button: only a
     * television reverts the switch, the preference and the service, because elsewhere the switch
     * listener already unchecked the switch.
     */
    fun showPermissionDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(StringResources.permissionDialogTitle)
            .setMessage(StringResources.permissionDialogMessage)
            .setPositiveButton(StringResources.dialogConfirm) { _, _ ->
                if (WebPlayerHelper.isTelevision(requireContext())) {
                    pushSettings.isNotificationsEnabled = true
                    viewModel.applyLanguage(settings.getSelectedLanguage())
                } else {
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.parse("package:" + requireActivity().packageName)
                    intent.data = uri
                    startActivity(intent)
                    pushSettings.isNotificationsEnabled = true
                }
            }
            .setNegativeButton(StringResources.dialogCancel) { _, _ ->
                if (WebPlayerHelper.isTelevision(requireContext())) {
                    switcher.isChecked = false
                    pushSettings.isNotificationsEnabled = false
                    viewModel.stopPushService()
                }
            }
            .show()
    }

    fun resetActionBar() {
        val activity = (activity) as? AppCompatActivity
        if (activity != null) {
            val actionBar = activity.supportActionBar
            if (actionBar != null) {
                // A new title view is inflated on each call and given a full-width, full-height
                // custom-view layout.
                val customTitle = LayoutInflater.from(activity)
                    .inflate(LayoutIds.actionBarTitle, null)
                actionBar.setCustomView(
                    customTitle,
                    ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
        // Hides the child container whether or not an action bar was found.
        binding.frameContainer.visibility = View.GONE
    }

    /**
     * Called only on the Android 13+ paths, which are the versions where POST_NOTIFICATIONS is a
     * runtime permission.
     */
    fun hasNotificationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }
}
