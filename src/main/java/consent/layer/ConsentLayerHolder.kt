package consent.layer

import android.view.View
import java.lang.ref.WeakReference

/** Keeps the view of the consent layer on screen, weakly, for the code that must reach it. */
object ConsentLayerHolder {
    private var layer = WeakReference<View>(null)

    fun hold(view: View?) {
        layer = WeakReference(view)
    }

    /** The held layer view while it is attached to a window, else null. */
    fun currentLayerView(): View? = layer.get()?.takeIf { it.isAttachedToWindow }
}
