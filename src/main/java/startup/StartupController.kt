package startup

import android.content.Context
import androidx.lifecycle.ViewModel
import app.common.NetworkUtils
import de.dw.mobile.core.worker.WorkerHelper
import prefs.AppPrefs

/** What the classic home screen starts once it is up: the offline download, where its network setting allows it. */
class StartupController(private val context: Context, private val appPrefs: AppPrefs, private val workerHelper: WorkerHelper) : ViewModel() {
    private var started = false

    fun start() {
        if (started) return
        started = true
        val allowed = when (appPrefs.networkState) {
            AppPrefs.NetworkState.ALWAYS -> NetworkUtils.isNetworkAvailable(context)
            AppPrefs.NetworkState.WIFI -> NetworkUtils.isWifiConnected(context)
            AppPrefs.NetworkState.NEVER -> false
        }
        if (allowed && appPrefs.downloadWorkerUrl != null) workerHelper.startDownload()
    }
}
