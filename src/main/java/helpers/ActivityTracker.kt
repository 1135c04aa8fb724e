package helpers

import android.app.Activity
import android.view.WindowManager
import utils.lockOrientation

/** Window set-up of the classic full-screen screens. */
object ActivityTracker {
    /** Hides the status bar while the activity shows. */
    @JvmStatic
    fun applyFullscreen(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Phones show the page upright. */
    @JvmStatic
    fun applyPhoneOrientation(activity: Activity) = lockOrientation(activity)
}
