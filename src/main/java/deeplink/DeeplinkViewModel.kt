package deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import prefs.AppPrefs

/** Whether the user has given the consent layer an answer, for links that come from outside the app. */
class DeeplinkViewModel(private val prefs: AppPrefs) : ViewModel() {
    fun getConsentState(): LiveData<Boolean?> = MutableLiveData(prefs.hasConsentData())
}
