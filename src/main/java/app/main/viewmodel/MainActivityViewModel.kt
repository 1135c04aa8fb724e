package app.main.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.common.LanguageManager
import app.drawer.MenuItemBuilder
import app.graphql.type.Language
import app.interactors.InternetConnectionInteractor
import app.queries.BoolResources
import de.dw.mobile.road.main.model.FocusNavItem
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import de.dw.mobile.road.main.ui.activity.UiState
import kotlinx.coroutines.launch
import road.repository.RoadRepository

/**
 * The main screen's activity-scoped state. The members here are the ones the home tab and its web views
 * use: the focus tabs, the page histories (home tabs and bookmarks), the selected tab, and the events to
 * the activity.
 */
class MainActivityViewModel(
    private val context: Context,
    private val repository: RoadRepository,
    private val languageManager: LanguageManager,
    private val menuItemBuilder: MenuItemBuilder,
    private val internetConnection: InternetConnectionInteractor,
    private val analytics: Analytics
) : ViewModel() {
    val activityEvents = MutableLiveData<ActivityEvent>()
    val pageTitle = MutableLiveData<String>()
    val currentUrl = MutableLiveData<String>()
    val kickerLoading = MutableLiveData<Boolean>()
    val focusNavItemsLiveData = MutableLiveData<List<FocusNavItem>>()
    val liveChannelActive = MutableLiveData<Boolean>()
    var selectedTab = 0
    var tabItems: MutableList<TabItem> = arrayListOf()
    var drawerGroups: MutableList<TabItem> = arrayListOf()

    /** Which custom action bar the activity shows (Loading: the bookmarks bar). */
    var activityState: UiState = UiState.Idle
        private set

    fun setActivityState(state: UiState) {
        activityState = state
    }

    /** The home tab is shown again: the activity leaves the detail bar for the logo bar. */
    fun emitBackEvent() {
        activityEvents.value = ActivityEvent.Dismiss
    }

    /** Loads the focus topics of the selected language: the first tab is the home page under the "in focus" label. */
    fun refreshFocusTabs() {
        viewModelScope.launch {
            val language = Language.fromString(languageManager.getSelectedLanguage().languageId)
            val focusNavigation = repository.queryFocusNavigation(language)
            val headline = repository.queryLocalizedNavigationGroup(language)?.infocus
            focusNavItemsLiveData.value = menuItemBuilder.getFocusItems(focusNavigation, headline)
        }
    }

    fun isTabletDevice(): Boolean = context.resources.getBoolean(BoolResources.isTablet)

    fun trackOpenedBy(source: String) = analytics.trackOpenFocusThemes(source)

    fun isConnected(): Boolean = internetConnection.isConnected()
}
