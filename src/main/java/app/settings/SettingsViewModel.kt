/*
 * Holds the settings logic shared with SettingsFragment: push is enabled or disabled through
 * PushInteractor, and proxy toggles are reported back through one-shot SingleLiveEvent streams
 * that the fragment observes.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.common.SingleLiveEvent
import model.Language
import app.interactor.PushInteractor
import de.dw.mobile.road.outline.OutlineService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsViewModel(
    googleVsHuaweiPushInteractor: PushInteractor,
    private val outlineService : OutlineService
) : BaseViewModel() {
    private val pushInteractor = googleVsHuaweiPushInteractor
    val pushState = SingleLiveEvent<Boolean>()
    val proxyState = SingleLiveEvent<Boolean>()

    fun stopPushService() {
        pushInteractor.disablePush()
    }
    fun setProxyEnabled(isChecked: Boolean) {
        // After a 500 ms pause, stops proxies only when turning off, then emits the toggle value
        // on pushState; the job is cancelled if the view model is cleared.
        viewModelScope.launch {
            delay(500)
            if (!isChecked) {
                outlineService.stopProxies()
            }
            pushState.setValue(isChecked)
        }
    }

    fun applyLanguage(selectedLanguage : Language) {
        pushInteractor.enablePush(selectedLanguage)
    }

    companion object
}
