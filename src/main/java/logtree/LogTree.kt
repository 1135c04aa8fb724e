package logtree

import android.util.Log
import app.logging.AppLogger
import timber.log.Timber

/** The app's Timber tree: hands each log line to AppLogger's breadcrumbs by its priority. */
class LogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logTag = tag ?: "DTWelleApp"
        when {
            t != null -> AppLogger.logException(logTag, message, t)
            priority >= Log.ERROR -> AppLogger.logError(logTag, message)
            priority == Log.INFO -> AppLogger.logInfo(logTag, message)
            priority == Log.DEBUG -> AppLogger.logDebug(logTag, message)
            else -> AppLogger.logVerbose(logTag, message)
        }
    }
}
