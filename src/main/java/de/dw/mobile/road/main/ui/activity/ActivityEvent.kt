/*
 * Defines the events an activity can receive as a closed set, so a when over ActivityEvent can
 * cover every case. The objects carry no data, and the data classes carry a payload and compare by
 * value.
 */
package de.dw.mobile.road.main.ui.activity

sealed class ActivityEvent {
    object Idle : ActivityEvent()

    data class LiveUrlFetched(val name: String, val url: String):
            ActivityEvent()
    object Dismiss: ActivityEvent()
    data class CurrentLayoutIsStructurePage(val isStructurePage: Boolean, val pageId: Int) :
            ActivityEvent()
    data class VerifyLegalNoticeUrl(val url: String, val result: Boolean) : ActivityEvent()
    data class ReloadConfig(val result: Boolean) : ActivityEvent()
    data class InternetConnectionChanged(val isConnected: Boolean) : ActivityEvent()
    object Resume : ActivityEvent()
    object Refresh : ActivityEvent()
    object Retry : ActivityEvent()
    data class ScrollToTop(val position: Int) : ActivityEvent()
    data class KickerTextFetched(val kickerText: String) : ActivityEvent()
    /**
     * isRefresh defaults to false when it is not given.
     */
    data class OnBoardingLanguageListClicked(val isRefresh: Boolean = false) : ActivityEvent()
}
