package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.queries.BoolResources
import main.FocusTabEvent
import prefs.AppPrefs

/** The home tab's own state: its tab events, the device kind, and whether the app-update prompt is due. */
class AppViewModel(private val context: Context, private val prefs: AppPrefs) : ViewModel() {

    val focusTabEvents = MutableLiveData<FocusTabEvent>()

    fun isTablet(): Boolean = context.resources.getBoolean(BoolResources.isTablet)

    /** A mandatory update always asks; an optional one asks until the user chose "remind later". */
    fun shouldShowUpdateDialog(): Boolean = when (prefs.updatePolicy()?.uppercase()) {
        "MANDATORY" -> true
        "OPTIONAL" -> !prefs.isUpdatePostponed()
        else -> false
    }
}
