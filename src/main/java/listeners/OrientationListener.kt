package listeners

import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener
import androidx.lifecycle.Observer

/**
 * Watches the device's rotation and reports the orientation it amounts to, as a Configuration value
 * (ORIENTATION_PORTRAIT = 1, ORIENTATION_LANDSCAPE = 2), each time it changes.
 */
class OrientationListener(context: Context, private val observer: Observer<Int?>) : OrientationEventListener(context) {
    private var last: Int? = null

    override fun onOrientationChanged(degrees: Int) {
        if (degrees == ORIENTATION_UNKNOWN) return
        val orientation = if (degrees in 45..134 || degrees in 225..314) Configuration.ORIENTATION_LANDSCAPE
        else Configuration.ORIENTATION_PORTRAIT
        if (orientation != last) {
            last = orientation
            observer.onChanged(orientation)
        }
    }
}
