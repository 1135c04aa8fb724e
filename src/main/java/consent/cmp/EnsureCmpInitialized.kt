package consent.cmp

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.consentmanager.cm_sdk_android_v3.CMPManager

/**
 * Readies the SDK for [activity]: first the stored consent of older SDK versions is moved to the keys this
 * one reads (on the caller's thread, an I/O one), then the activity is set, which makes the layer's
 * WebView and so must run on the main thread, and the SDK follows the activity's lifecycle.
 */
suspend fun CMPManager.ensureCmpInitialized(activity: Activity) {
    MigrationManager(activity.applicationContext).migrateIfNeeded()
    withContext(Dispatchers.Main) {
        setActivity(activity)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this@ensureCmpInitialized)
    }
}
