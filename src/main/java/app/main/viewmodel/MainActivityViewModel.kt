package app.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import de.dw.mobile.road.main.ui.activity.UiState

/**
 * The main screen's activity-scoped state. The members here are the ones the home tab's web views use:
 * the page histories (home tabs and bookmarks), the selected tab, and the events to the activity.
 */
class MainActivityViewModel : ViewModel() {
    val activityEvents = MutableLiveData<ActivityEvent>()
    val pageTitle = MutableLiveData<String>()
    val currentUrl = MutableLiveData<String>()
    var selectedTab = 0
    var tabItems: MutableList<TabItem> = arrayListOf()
    var drawerGroups: MutableList<TabItem> = arrayListOf()

    /** Which custom action bar the activity shows (Loading: the bookmarks bar). */
    var activityState: UiState = UiState.Idle
        private set

    fun setActivityState(state: UiState) {
        activityState = state
    }
}
