package helpers

import android.app.Activity
import analytics.Analytics
import android.view.WindowManager
import org.koin.java.KoinJavaComponent
import utils.lockOrientation

/** Window set-up and view tracking of the classic screens. */
object ActivityTracker {
    /** Hides the status bar while the activity shows. */
    @JvmStatic
    fun applyFullscreen(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Phones show the page upright. */
    @JvmStatic
    fun applyPhoneOrientation(activity: Activity) = lockOrientation(activity)

    /** Counts a view of the screen: its class name goes to the classic analytics. */
    @JvmStatic
    fun track(activity: Activity) = KoinJavaComponent.get<Analytics>(Analytics::class.java).track(activity.javaClass.simpleName)
}
