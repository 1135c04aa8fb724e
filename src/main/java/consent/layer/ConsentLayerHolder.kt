package consent.layer

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inspector.WindowInspector
import android.webkit.WebView

/** Finds the consent layer's view while the layer is on screen. */
object ConsentLayerHolder {

    /**
     * The WebView of the newest dialog window on screen (the consent SDK shows its layer in one), or null
     * when there is none or the platform (before Android 10) cannot list the windows.
     */
    fun currentLayerView(): View? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        return WindowInspector.getGlobalWindowViews()
            .asReversed().filter { it.isShown && (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION }
            .firstNotNullOfOrNull { findWebView(it) }
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
