/*
 * Shows every language in a top list and recently chosen languages in a bottom list, both leading
 * to the same confirmation dialog. onCreate fills languageList and currentLanguage, and
 * showConfirmDialog needs both to have been set first. Confirming sends a widget refresh, records
 * tracking, saves the pick as a recent selection, applies it through LanguageManager and restarts
 * the app through the splash screen. initialLanguageId stays fixed for the activity's lifetime, so
 * choosing the language that was active on entry never opens the dialog.
 */
package de.dw.mobile.road.language

import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConfirmDialogBinding
import app.binding.ListScreenBinding
import app.common.AppPreferences
import app.common.AtTrackingUtil
import app.common.LanguageManager
import app.common.WebPlayerHelper
import model.Language
import app.queries.BoolResources
import app.queries.ColorResources
import app.queries.IconResources
import app.queries.StringResources
import app.utils.AppUtils
import de.dw.mobile.shared.activities.SplashActivity
import de.dw.mobile.road.languageSelection.data.LanguageSelection
import de.dw.mobile.road.widget.RoadAppWidget
import languageselection.ui.LanguageListViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class LanguageListActivity :
    AppCompatActivity(),
    LanguageAdapter.OnItemClickListener {
    private lateinit var rvAdapter: LanguageAdapter
    private lateinit var languageList: List<Language>
    private val tracker: AtTrackingUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    private val settings: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    private var currentLanguage: Language? = null
    private val selectionViewModel by viewModel<LanguageListViewModel>()
    private val languageRepository: LanguageManager by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) { getKoin().get() }
    /**
     * Read once at construction, so it remains the language in effect when the screen opened, even
     * if settings change later.
     */
    private val initialLanguageId: Int = settings.languageId

    /**
     * Wraps the base context with the stored locale before any view is created, so this screen's
     * strings use the current language.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(LanguageManager.wrapContext(context, languageRepository.getLocale()))
    }

    /**
     * Positions map into languageList because the adapter was built from that same list.
     */
    override fun onItemClick(view: View, position: Int) {
        showConfirmDialog(languageList[position])
    }

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = binding.titleBar.toolbar
        toolbar.setNavigationIcon(IconResources.navigationBack)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        lockPortraitOnPhones()

        window.statusBarColor = ContextCompat.getColor(this, ColorResources.statusBar)
        AppUtils.applyStatusBarColor(this, this)
        AppUtils.setLightStatusBar(this, this)

        // On first start no recent selections are fetched, so the bottom list gets nothing to show
        // from this call.
        if (!settings.isFirstStart) {
            selectionViewModel.fetchLastSelectedLanguages()
        }

        languageList = languageRepository.getSortedLanguages()
        rvAdapter = LanguageAdapter(languageList, this)
        rvAdapter.setOnItemClickListener(this)
        binding.topList.setRecycledViewPool(RecyclerView.RecycledViewPool())
        binding.topList.setHasFixedSize(true)
        // Keeps up to 100 off-screen rows bound instead of rebinding them on scroll.
        binding.topList.setItemViewCacheSize(100)
        binding.topList.adapter = rvAdapter

        // If no language matches the stored id, currentLanguage stays null and every later tap
        // returns without a dialog.
        for (language in languageList) {
            if (language.id == settings.languageId) {
                currentLanguage = language
                break
            }
        }

        // Recently selected languages, shown in the bottom list
        val languagesAdapter = app.language.list.LanguageAdapter(selectionViewModel::onLastSelectedLanguageClick)
        // Maps each recent row to its full Language by id, keeping their order and dropping ids
        // not present in languageList.
        selectionViewModel.languages.observe(this) { recent -> languagesAdapter.setLanguages(recent.mapNotNull { r -> languageList.find { it.id == r.languageId } }) }
        binding.bottomList.adapter = languagesAdapter

        // A language id that is not in languageList is ignored without a dialog.
        selectionViewModel.selectedLanguageId.observe(this) { languageId ->
            languageList.find { it.id == languageId }?.let {
                showConfirmDialog(it)
            }
        }

    }

    private fun showConfirmDialog(selectedLanguage: Language) {
        // For example, if the screen opened with id 5, tapping language 5 in either list does
        // nothing.
        if (currentLanguage == null || selectedLanguage.id == initialLanguageId) return

        val dialogBinding = ConfirmDialogBinding.inflate(layoutInflater)
        val message = getString(StringResources.switchLanguageMessage, selectedLanguage.name)

        val confirmDialog = Dialog(this)

        confirmDialog.setContentView(dialogBinding.root)
        dialogBinding.title.text = getString(StringResources.switchLanguageTitle)
        dialogBinding.body.text = getString(StringResources.switchLanguageBody)
        dialogBinding.confirmButton.text = message
        dialogBinding.cancelButton.text = getString(StringResources.cancel)

        dialogBinding.confirmButton.setOnClickListener {
            // Ask the home screen widgets to refresh for the new language
            if (!WebPlayerHelper.isTelevision(this)) {
                // Collects the ids of all placed RoadAppWidget instances and broadcasts them to
                // that receiver under the key TRIGGER_UPDATE; TV devices skip this step.
                val appWidgetIds = AppWidgetManager.getInstance(this)
                    .getAppWidgetIds(ComponentName(this, RoadAppWidget::class.java))
                val updateIntent = Intent(this, RoadAppWidget::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                updateIntent.putExtra("TRIGGER_UPDATE", appWidgetIds)
                sendBroadcast(updateIntent)
            }
            val currentLang = currentLanguage?.name ?: ""
            // The label pairs the old and new language names; the old name falls back to empty,
            // although the guard above already ensures it is set.
            val label = AtTrackingUtil.Type.LANGUAGE.buildLabel(currentLang, selectedLanguage.name)
            tracker.track(label)
            // Saving only unseen ids keeps duplicate entries out of the recent list.
            if (!selectionViewModel.containsLanguage(selectedLanguage.id)) {
                selectionViewModel.insertSelectedLanguage(
                    LanguageSelection(
                        languageId = selectedLanguage.id,
                        name = selectedLanguage.name,
                        code = selectedLanguage.code
                    )
                )
            }
            selectionViewModel.trackLanguageSwitch(selectedLanguage.trackingName)
            // Stored before the restart so the splash screen starts with the new language.
            languageRepository.selectLanguage(selectedLanguage)
            // Restart through the splash screen so the new language is applied
            SplashActivity.launcher.start(this)
            confirmDialog.dismiss()
            // Finishing removes this screen, which still shows the old language, from the back
            // stack.
            finish()
        }
        // Cancel only closes the dialog and changes no state.
        dialogBinding.cancelButton.setOnClickListener { confirmDialog.dismiss() }

        confirmDialog.show()
    }

    private lateinit var binding: ListScreenBinding

    /**
     * Phones are locked to portrait; tablets keep free rotation.
     */
    private fun lockPortraitOnPhones() {
        if (!resources.getBoolean(BoolResources.isTablet)) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
