/*
 * Wraps an existing WebView in a new transparent FrameLayout that fills its parent.
 * createContainer builds the layout and then moves the WebView into it, detaching it from any
 * earlier parent first.
 */
package net.consentmanager.cm_sdk_android_v3

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.Keep

@Keep
class WebViewContainer(private val webView: WebView) {
    
    private fun addWebViewSafely(container: FrameLayout) {
        try {
            val parent = webView.parent
            if (parent != null && parent is android.view.ViewGroup) {
                // A view can have only one parent, so addView would throw if the WebView were
                // still attached elsewhere.
                parent.removeView(webView)
            }
            container.addView(webView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        } catch (e: Exception) {
            Log.e("CMP SDK", "Error adding webview")
        }
    }
    
    fun createContainer(context: Context): FrameLayout {
        return FrameLayout(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            addWebViewSafely(this)
        }
    }
}
