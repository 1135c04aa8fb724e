/*
 * Runs a short onboarding sequence in one fragment, showing a single step at a time in one shared
 * content layout. Two persisted flags in AppPrefs decide the step: the notification prompt comes
 * first, then the settings prompt. Each button handler sets its flag and then either calls
 * showNextStep again or hides the layout by applying the selected language or stopping the push
 * service. Every view access goes through binding, so these calls are valid only between
 * onCreateView and onDestroyView.
 */
package onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.ButtonsBinding
import app.common.AppPreferences
import app.common.LanguageManager
import app.common.WebPlayerHelper
import app.settings.SettingsViewModel
import model.Language
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import prefs.AppPrefs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class OnboardingFragment :Fragment(){

    private var _binding: ButtonsBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, because _binding is null
     * then.
     */
    private val binding get() = _binding!!


    /**
     * Holds the persisted flags that showNextStep reads to pick a step.
     */
    private val onboardingViewModel: AppPrefs by inject()

    private val notificationState: AppPreferences by inject()
    private val languageRepository: LanguageManager by inject()
    /**
     * The host activity's instance, created lazily with no locking, so read it from the main thread only.
     */
    private val mainViewModel: app.main.viewmodel.MainActivityViewModel by activityViewModel()

    /**
     * Scoped to this fragment, unlike mainViewModel, which is shared with the host activity.
     */
    private val languageViewModel: SettingsViewModel by viewModel()

     /**
      * Calls requireContext, so it throws when the fragment is not attached.
      */
     private val hasNotificationPermission: Boolean
        get() =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED

    fun showNextStep() {
        val safeTitle = languageRepository.getSelectedLanguage().displayName
        // Falls back to the bare display name if the template lookup or format throws, for example
        // when the template's format specifiers don't match one string argument.
        val formattedTitle = try {
            val titleTemplate = getString(app.queries.StringResources.TITLE_WITH_NAME)
            String.format(titleTemplate, safeTitle)
        } catch (e: Exception) {
            Timber.e("OnboardingFragment", "String formatting failed", e)
            safeTitle
        }

        when {
            // The first step shows until the notification prompt flag is set, and both of its
            // buttons set that flag before calling showNextStep again.
            !onboardingViewModel.isNotificationPromptSeen() -> {
                val formattedDescription = String.format(
                    getString(app.queries.StringResources.DESCRIPTION_WITH_NAME),
                    languageRepository.getSelectedLanguage().displayName
                )
                showOnboardingContent(
                    title = formattedTitle,
                    description = formattedDescription,
                    buttonLeft = getString(app.queries.StringResources.BUTTON_ALLOW),
                    onLeftClick = { onAllowNotifications() },
                    buttonRight = getString(app.queries.StringResources.BUTTON_CONTINUE),
                    onRightClick = { onSkipNotifications() }
                )
            }

            else -> {
                // The second step shows once the notification prompt has been seen and stays until
                // the settings prompt flag is set.
                if (!onboardingViewModel.isSettingsPromptSeen()) {
                    binding.contentLayout.visibility = View.VISIBLE
                    showOnboardingContent(
                        title = getString(app.queries.StringResources.PROMPT_TITLE),
                        description = getString(app.queries.StringResources.PROMPT_DESCRIPTION),
                        buttonLeft = getString(app.queries.StringResources.PROMPT_BUTTON_LEFT),
                        onLeftClick = { onOpenSettingsConfirmed() },
                        buttonRight = getString(app.queries.StringResources.BUTTON_CONTINUE),
                        onRightClick = { onOpenSettingsClicked() }
                    )

                } else {
                    if (notificationState.isFirstStart()) {
                        val isNotificationEnabled = !onboardingViewModel.isSettingsPromptSeen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        if(isNotificationEnabled){
                            if (hasNotificationPermission) {
                                applyLanguage(languageRepository.getSelectedLanguage())
                                notificationState.setNotificationsEnabled(true)

                            } else{
                                hideLanguagePrompt()
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets new click listeners on both buttons, so the callbacks from the latest call replace any
     * from an earlier step.
     */
    private fun showOnboardingContent(
        title: String,
        description: String,
        buttonLeft: String,
        onLeftClick: () -> Unit,
        buttonRight: String,
        onRightClick: () -> Unit
    ) {
        binding.subtitleText.text = title
        binding.titleText.text = description
        binding.primaryButton.text = buttonLeft
        binding.secondaryButton.text = buttonRight

        binding.secondaryButton.setOnClickListener { onRightClick() }
        binding.primaryButton.setOnClickListener { onLeftClick() }

        binding.contentLayout.visibility = View.VISIBLE
    }

     /**
      * Posts the event to the activity's view model, then marks the prompt seen so the re-run of
      * showNextStep moves on to the settings prompt.
      */
     private fun onAllowNotifications() {
        mainViewModel.activityEvents.value = ActivityEvent.OnBoardingLanguageListClicked()
        onboardingViewModel.setNotificationPromptSeen(true)
        showNextStep()
    }

    private fun onSkipNotifications() {
        onboardingViewModel.setNotificationPromptSeen(true)
        showNextStep()
    }

    /**
     * Handler for the settings prompt's right button. On devices where
     * WebPlayerHelper.isTelevision is true, no settings screen opens. Otherwise the app details
     * screen opens. Both paths enable notifications and apply the language, which hides the
     * layout.
     */
    private fun onOpenSettingsClicked() {
        val context = requireContext()
        val isDarkModeEnabled = WebPlayerHelper.isTelevision(context)
        if (isDarkModeEnabled) {
            notificationState.setNotificationsEnabled(true)
            applyLanguage(languageRepository.getSelectedLanguage())

        } else {
            val packageName = requireActivity().packageName
            // The package: URI tells the app details screen which app to show.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:$packageName")
            }
            startActivity(intent)

            //save state
            notificationState.setNotificationsEnabled(true)
            applyLanguage(languageRepository.getSelectedLanguage())

        }

        // It is set after the branch and without calling showNextStep, so the prompt stays hidden
        // now and is skipped the next time this view is created.
        onboardingViewModel.setSettingsPromptSeen(true)
    }

    /**
     * Stops the push service through the settings view model and hides the shared layout.
     */
    fun hideLanguagePrompt() {
        languageViewModel.stopPushService()
        binding.contentLayout.visibility = View.GONE
    }

     /**
      * Hands the language to the settings view model, then hides the shared layout.
      */
     fun applyLanguage(language: Language) {
        languageViewModel.applyLanguage(language)
        binding.contentLayout.visibility = View.GONE
    }

    /**
     * Handler for the settings prompt's left button. It hides the prompt and marks it seen without
     * opening any settings screen.
     */
    private fun onOpenSettingsConfirmed() {
        hideLanguagePrompt()
        onboardingViewModel.setSettingsPromptSeen(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        _binding = ButtonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references when the view is destroyed. The fragment itself can outlive
        // its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set _binding. setOnboardingActive(false) then runs on every
        // view creation, whichever step was shown.
        showNextStep()
        onboardingViewModel.setOnboardingActive(false)


    }

    companion object

}
