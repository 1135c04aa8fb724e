package app.main.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.common.LanguageManager
import app.drawer.MenuItemBuilder
import app.drawer.NetworkMonitor
import app.drawer.UrlSharer
import app.graphql.type.Language
import app.interactors.InternetConnectionInteractor
import app.queries.BoolResources
import app.utils.AppUtils
import app.utils.restartApp
import de.dw.mobile.road.main.model.DrawerMenuItem
import de.dw.mobile.road.main.model.FocusNavItem
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import de.dw.mobile.road.main.ui.activity.UiState
import kotlinx.coroutines.launch
import main.MainFragment
import road.repository.RoadRepository

/**
 * The main screen's activity-scoped state: the focus tabs, the page histories (home tabs and bookmarks),
 * the selected tab and the events to the activity; the drawer, search and live-TV entries built from the
 * content API's navigation; the toolbar's navigation icon; sharing the current page.
 */
class MainActivityViewModel(
    private val context: Context,
    private val repository: RoadRepository,
    private val languageManager: LanguageManager,
    private val menuItemBuilder: MenuItemBuilder,
    private val internetConnection: InternetConnectionInteractor,
    private val analytics: Analytics,
    private val urlSharer: UrlSharer,
    private val networkMonitor: NetworkMonitor,
) : ViewModel() {
    val activityEvents = MutableLiveData<ActivityEvent>()
    val pageTitle = MutableLiveData<String>()
    val currentUrl = MutableLiveData<String>()
    val kickerLoading = MutableLiveData<Boolean>()
    val focusNavItemsLiveData = MutableLiveData<List<FocusNavItem>>()
    val liveChannelActive = MutableLiveData<Boolean>()
    val drawerItemsLiveData = MutableLiveData<List<DrawerMenuItem>>()
    val searchAvailable = MutableLiveData<Boolean>()
    var selectedTab = 0
    var tabItems: MutableList<TabItem> = arrayListOf()
    var drawerGroups: MutableList<TabItem> = arrayListOf()

    /** Which custom action bar the activity shows (Error: the home tab's logo bar, Loading: the bookmarks bar, Idle: settings). */
    var activityState: UiState = UiState.Idle
        private set

    val appLanguage: model.Language get() = languageManager.getSelectedLanguage()

    private var tablet = false
    val isTablet: Boolean get() = tablet

    private var pendingUpdate = false
    private var navigationEnabled = true
    private var lastPosition = 0
    private var navigationIcon = 0
    private var drawerLayout: DrawerLayout? = null
    private var legalNoticeUrl: String? = null

    private val networkCallback = networkMonitor.registerCallback(
        { activityEvents.postValue(ActivityEvent.InternetConnectionChanged(true)) },
        { activityEvents.postValue(ActivityEvent.InternetConnectionChanged(false)) })

    override fun onCleared() = networkMonitor.unregisterCallback(networkCallback)

    private fun language(): Language = Language.fromString(appLanguage.languageId)

    fun setActivityState(state: UiState) {
        activityState = state
    }

    fun setTablet(tablet: Boolean) { this.tablet = tablet }

    fun setLastPosition(position: Int) { lastPosition = position }

    fun setPendingToolbarUpdate(pending: Boolean) { pendingUpdate = pending }

    fun setToolbarNavigationEnabled(enabled: Boolean) { navigationEnabled = enabled }

    fun disableToolbarNavigation() = setToolbarNavigationEnabled(false)

    fun isInitialized() = activityState == UiState.Error

    fun isTabletDevice(): Boolean = context.resources.getBoolean(BoolResources.isTablet)

    fun isConnected(): Boolean = internetConnection.isConnected()

    /** A language must be chosen before its navigation can be asked for. */
    fun shouldLoadFocusItems() = appLanguage.languageId.isNotEmpty()

    /** The home tab is shown again: the activity leaves the detail bar for the logo bar. */
    fun emitBackEvent() {
        activityEvents.value = ActivityEvent.Dismiss
    }

    fun trackOpenedBy(source: String) = analytics.trackOpenFocusThemes(source)

    /** The toolbar's drawer icon, or none while the toolbar navigation is off (settings, bookmarks). */
    fun applyToolbarNavigationIcon(toolbar: Toolbar, drawableRes: Int) {
        navigationIcon = drawableRes
        if (navigationEnabled) toolbar.setNavigationIcon(drawableRes) else toolbar.navigationIcon = null
    }

    fun attachDrawerLayout(drawerLayout: DrawerLayout) { this.drawerLayout = drawerLayout }

    fun drawerItemSelected(toolbar: Toolbar) = analytics.trackHamburgerFromSource(currentUrl.value.orEmpty())

    /** A page opened from the drawer while it was open sets the toolbar's icon once the drawer has closed. */
    fun pendingToolbarUpdate(toolbar: Toolbar) {
        if (!pendingUpdate || navigationIcon == 0) return
        pendingUpdate = false
        applyToolbarNavigationIcon(toolbar, navigationIcon)
    }

    /** The live-TV entry of the toolbar: the edition's default channel under its localized label. */
    fun fetchTopStories() = viewModelScope.launch {
        val channel = repository.queryTopNavigation(language())?.defaultChannel?.namedUrl ?: return@launch
        val label = repository.queryLiveTvConfiguration(language())?.title ?: return@launch
        liveChannelActive.value = true
        activityEvents.value = ActivityEvent.LiveUrlFetched(label, AppUtils.buildMobileUrl(channel).toString())
    }

    fun checkSearchConfiguration() = viewModelScope.launch {
        searchAvailable.value = repository.querySearchConfiguration(language()) == true
    }

    /** Loads the focus topics of the selected language: the first tab is the home page under the "in focus" label. */
    fun refreshFocusTabs() {
        viewModelScope.launch {
            val language = Language.fromString(languageManager.getSelectedLanguage().languageId)
            val focusNavigation = repository.queryFocusNavigation(language)
            // Without the edition's navigation the content shows its problem panel, whose retry loads again.
            if (focusNavigation == null) {
                activityEvents.value = ActivityEvent.Idle
                return@launch
            }
            val headline = repository.queryLocalizedNavigationGroup(language)?.infocus
            focusNavItemsLiveData.value = menuItemBuilder.getFocusItems(focusNavigation, headline)
        }
    }

    /** The rows known so far; the full list follows in drawerItemsLiveData once the navigation has loaded. */
    fun buildDrawerMenuItems(): List<DrawerMenuItem> {
        refreshDrawerItems()
        return drawerItemsLiveData.value ?: emptyList()
    }

    /** Builds the drawer from the edition's navigation; without it the drawer's problem panel shows. */
    fun refreshDrawerItems() {
        viewModelScope.launch {
            val top = repository.queryTopNavigation(language())
            if (top == null) {
                activityEvents.value = ActivityEvent.Resume
                return@launch
            }
            val focus = repository.queryFocusNavigation(language())
            val labels = repository.queryLocalizedNavigationGroup(language())
            val footer = repository.queryFooter(language())
            val items = ArrayList<DrawerMenuItem>()
            // Both start the list with the home row: the focus topics when there are any, else the
            // miscellaneous pages.
            if (focus?.focusNav?.contentLinks.isNullOrEmpty()) menuItemBuilder.addMiscellaneous(top, items, null)
            else menuItemBuilder.addInFocus(focus, items, labels?.infocus)
            menuItemBuilder.addWebAppItems(top, items)
            menuItemBuilder.addRegions(top, items, labels?.regions)
            menuItemBuilder.addTopics(top, items, labels?.topics)
            menuItemBuilder.addCategories(top, items, labels?.categories)
            footer?.sections?.forEach { section -> section?.let { menuItemBuilder.addSection(it, items, it.headline) } }
            menuItemBuilder.addFooter(labels, items, footer)
            drawerItemsLiveData.value = items
        }
    }

    /** Opens the chosen drawer row: home, the legal notice (after a connection check) or the row's page. */
    fun onItemSelected(position: Int, mainFragment: MainFragment, toolbar: Toolbar, drawerLayout: DrawerLayout) {
        val item = drawerItemsLiveData.value?.getOrNull(position) ?: return
        val url = item.navigationItem?.url?.toString()
        when {
            item.viewType == HOME_ROW -> mainFragment.openWebAppUrl(appLanguage.baseUrl())
            url == null -> return
            item.viewType == LEGAL_ROW -> {
                legalNoticeUrl = url
                activityEvents.value = ActivityEvent.VerifyLegalNoticeUrl(url, isConnected())
            }
            else -> mainFragment.openWebAppUrl(url)
        }
        analytics.trackOpenNavigationThemes(item.navigationItem?.name.orEmpty())
        setPendingToolbarUpdate(true)
        drawerLayout.closeDrawers()
    }

    fun reloadLegalNotice() {
        legalNoticeUrl?.let { activityEvents.value = ActivityEvent.VerifyLegalNoticeUrl(it, isConnected()) }
    }

    /** The main tab is shown again: back to the logo bar with the drawer. */
    fun onMainFragmentShown(mainFragment: MainFragment) {
        setToolbarNavigationEnabled(true)
        setActivityState(UiState.Error)
        mainFragment.resetActiveWebView()
    }

    /** A detail page: its kicker (region | topic) goes into the back bar. */
    fun openPage(pageId: Int) {
        kickerLoading.value = false
        viewModelScope.launch { activityEvents.value = ActivityEvent.KickerTextFetched(repository.fetchKickerText(pageId)) }
    }

    fun retry() = refreshFocusTabs()

    /** Loads the configuration (the supported languages) again after it failed at the start. */
    fun reloadMainContent() = viewModelScope.launch {
        activityEvents.value = ActivityEvent.ReloadConfig(runCatching { repository.querySupportedLanguages() }.getOrDefault(false))
    }

    /** The configuration is there now: the main screen starts over with it. */
    fun openChannel(activity: Activity) {
        activity.startActivity(Intent(activity, activity.javaClass).putExtra("CONFIG_LOADED_SUCCESSFULLY", true))
        activity.finish()
    }

    fun shareCurrentPage(activity: Activity) {
        val url = currentUrl.value ?: return
        analytics.trackShare(AnalyticsEvent.Share(url))
        urlSharer.shareUrl(activity, url)
    }

    /** The settings' info dialog was confirmed: the app starts over so that the changed setting applies. */
    fun acknowledgeInfo(context: Context) = context.restartApp()

    private companion object {
        const val HOME_ROW = 9
        const val LEGAL_ROW = 5
    }
}
