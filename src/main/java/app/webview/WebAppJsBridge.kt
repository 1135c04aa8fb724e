/*
 * Exposes methods that page JavaScript can call and passes button clicks, link opens, video play
 * state and Cmp events to a BridgeCallback given at construction. With a null callback these calls
 * are only logged or dropped. postMessage does not use the callback and shows a toast instead.
 */
package app.webview

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast
import timber.log.Timber

class WebAppJsBridge(
    private val context: Context,
    private val nativeAppCallback: BridgeCallback?
) {
    @JavascriptInterface
    fun buttonClickedHandler(id: String) {
        Timber.d("Button with id $id was clicked");
        nativeAppCallback?.onButtonClicked(id);
    }

    @JavascriptInterface
    fun onBlankLinkClicked(url: String, linkText: String) {
        Log.d("onBlankLinkClicked", "Link clicked: $url with text: $linkText")
        nativeAppCallback?.onLinkOpened(url);
    }

    /**
     * onVideoPause, onVideoPlay and onVideoStateChanged all end in the same callback method, so
     * the callback cannot tell which entry point the page used.
     */
    @JavascriptInterface
    fun onVideoPause() {
        nativeAppCallback?.onVideoPlayStateChanged(false);
    }

    @JavascriptInterface
    fun onVideoPlay() {
        nativeAppCallback?.onVideoPlayStateChanged(true);
    }

    @JavascriptInterface
    fun onVideoStateChanged(isPlaying: Boolean) {
        nativeAppCallback?.onVideoPlayStateChanged(isPlaying);
    }

    @JavascriptInterface
    fun postMessage(event: String, value: String) {
        val message = "WebAppJsInterface: event $event value  $value"
        Timber.d(message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun receivedCmpEvent(eventName: String, data: String?) {
        // Only ExportConsentEvent is forwarded; other event names are ignored, and data may be
        // null.
        if (eventName == "ExportConsentEvent") {
            nativeAppCallback?.onCmpEventReceived(data)
        }
    }

    interface BridgeCallback {
        fun onButtonClicked(id: String)
        fun onVideoPlayStateChanged(isPlaying: Boolean)
        fun onLinkOpened(link: String)
        fun onCmpEventReceived(data: String?)
    }
}
