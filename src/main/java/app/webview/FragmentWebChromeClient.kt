/*
 * Handles browser-side events for a fragment's WebView: fullscreen video, links opened in new
 * windows, title and progress updates, beforeunload dialogs, and a clipboard fallback. Fullscreen
 * holds state. onShowCustomView saves the window's system UI flags and orientation, places the
 * page's view over the whole window and marks the fragment as playing video. onHideCustomView
 * reverses those steps, so the two calls must be paired. Once loading reaches 100 percent, it
 * injects a script that reports video play and pause through window.AndroidInterface. Events go to
 * a single ChromeCallback set through setCallback.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.queries.BoolResources
import de.dw.mobile.DTWelleApp
import de.dw.mobile.R
import webview.WebViewFragment

class FragmentWebChromeClient(private val fragment: Fragment) : WebChromeClient() {

    /**
     * Non-null exactly while a fullscreen view is attached. Both onShowCustomView and
     * getDefaultVideoPoster test it.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Written by onShowCustomView. On tablets it holds the orientation from before fullscreen, and
     * onHideCustomView restores it. On phones it holds the forced portrait or landscape value,
     * which the hide path ignores.
     */
    private var savedOrientation = 0
    /**
     * Window system UI flags from before fullscreen, written back when the view is hidden.
     */
    private var savedSystemUiVisibility = 0
    private var callback: ChromeCallback? = null
    private var lastUrl: String = ""

    fun setCallback(callback: ChromeCallback) {
        this.callback = callback
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // Outside fullscreen it returns null. While a custom view is shown, it decodes the
        // placeholder drawable on every call, using the application's resources rather than the
        // fragment's.
        if (customView == null) {
            return null
        }

        val bitmap = BitmapFactory.decodeResource(DTWelleApp.appContext.resources, R.drawable.placeholder_video)
        return bitmap
    }

    /**
     * Copies the source id of the [ConsoleMessage] to the clipboard
     * when the page was denied clipboard write permission.
     * */
    private fun copySourceToClipboard(consoleMessage: ConsoleMessage) {
        // The match is on the exact string, so any other console message, including other wording
        // of the same error, is ignored.
        if (consoleMessage.message() == CLIPBOARD_DENIED) {
            val clipboard =
                ContextCompat.getSystemService(fragment.requireContext(), ClipboardManager::class.java) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("text", consoleMessage.sourceId())
            clipboard.setPrimaryClip(clip)
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // The default handler's result is still returned, so copying does not stop the message
        // from being logged as usual.
        consoleMessage?.let(::copySourceToClipboard)
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Passes the link under the user's tap to the callback.
     * */
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        if (isUserGesture && view != null) {
            // For a link hit, hitTestResult.extra holds the URL under the last touch; when it is
            // null, nothing is reported. The super call still decides the return value.
            val href = view.hitTestResult.extra
            href?.let {
                callback?.onNewWindowUrl(it)
            }
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onHideCustomView() {
        // The steps run in this order: detach the view, restore the UI flags and orientation, then
        // notify the WebView callback and this class's callback.
        val activity = fragment.activity
        (customView?.parent as? ViewGroup)?.removeView(customView)
        customView = null
        activity?.window?.decorView?.systemUiVisibility = savedSystemUiVisibility
        // Phones always return to portrait, whatever was saved. Tablets get savedOrientation back,
        // and nothing is set when there is no activity.
        if (activity != null && !activity.resources.getBoolean(BoolResources.isTablet))
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else activity?.requestedOrientation = savedOrientation
        // The WebView must be told the view is gone. The reference is then cleared, so a second
        // hide does not call it again.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        callback?.onCustomViewHidden()

        if (fragment is WebViewFragment) {
            fragment.setVideoPlaying(false)
        }
    }

    /**
     * Lets the callback answer the page's onbeforeunload dialog.
     * */
    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // With no callback set it returns false, which lets the WebView show its default dialog.
        return callback?.onBeforeUnload(view, url, message, result) ?: false
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress of 100 is the signal to inject the video script; any lower value only updates
        // the callback.
        if (newProgress == FULL_PROGRESS && view != null) {
            view.evaluateJavascript(JS_FOR_VIDEO_OBSERVER, null)
        }
        // A null view or a null url is reported as an empty string.
        callback?.onPageProgress(view?.url ?: "", newProgress)
    }

    /**
     * Remembers the current url and passes the title to the callback.
     * */
    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        if (view.url != lastUrl) {
            lastUrl = view.url.toString()
        }
        callback?.onTitleReceived(view, title)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // a view is already shown: hide it instead of showing the new one
        if (customView != null) {
            // onHideCustomView restores the earlier state and releases the old view. The new
            // view's own callback is then told at once that it is hidden.
            onHideCustomView()
            callback.onCustomViewHidden()
            return
        }
        customView = view
        val activity = fragment.activity
        // The flags are read before fullscreen changes them. This throws if the fragment has no
        // activity or window.
        savedSystemUiVisibility = activity?.window?.decorView?.systemUiVisibility!!
        if (fragment is WebViewFragment) {
            fragment.setVideoPlaying(true)
        }
        // A setting of 0 means auto-rotate is off; any other value counts as on.
        val autoRotateOn = Settings.System.getInt(
            activity?.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION
        ) != 0
        // On a phone, fullscreen switches to landscape when auto-rotate is on and to portrait when
        // it is off. On a tablet the current orientation is only recorded, not changed.
        if (activity != null && !activity.resources.getBoolean(BoolResources.isTablet)) {
            if (!autoRotateOn) {
                activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else savedOrientation = activity?.requestedOrientation!!

        // Kept so that onHideCustomView can tell the WebView when the view is gone.
        customViewCallback = callback

        (activity?.window?.decorView as FrameLayout).addView(
            customView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Applied after the view is attached; onHideCustomView replaces it with
        // savedSystemUiVisibility.
        activity?.window?.decorView?.systemUiVisibility = 3846
        // this.callback is the ChromeCallback field, not the CustomViewCallback parameter stored
        // above.
        this.callback?.onCustomViewShown()
    }

    /**
     * Implemented by the hosting screen and called from the WebChromeClient events above.
     */
    interface ChromeCallback {
        /**
         * Called with the url of the link the user opened in a new window
         * */
        fun onNewWindowUrl(url: String)

        /**
         * Called when the page title is received
         * */
        fun onTitleReceived(
            view: WebView?,
            title: String?
        )

        /**
         * Called on every progress change with the current url
         * */
        fun onPageProgress(url: String, newProgress: Int)

        /**
         * The returned Boolean is handed back to the WebView as the result of onJsBeforeUnload.
         */
        fun onBeforeUnload(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean
        /**
         * These are called after the fullscreen view is attached and after it is removed,
         * respectively.
         */
        fun onCustomViewShown()
        fun onCustomViewHidden()
    }

    private companion object {
        private const val CLIPBOARD_DENIED = "Uncaught (in promise) NotAllowedError: Write permission denied."
        private const val FULL_PROGRESS = 100
        /**
         * Adds play/playing and pause/ended listeners to the video elements already present. A
         * MutationObserver on document.body then covers added nodes that are themselves video
         * elements, but not videos nested inside an added container. Each event calls
         * window.AndroidInterface.onVideoStateChanged with true or false.
         */
        private val JS_FOR_VIDEO_OBSERVER = """(function() {
    function notifyVideoState(isPlaying) {
        window.AndroidInterface.onVideoStateChanged(isPlaying);
    }
    
    var videos = document.getElementsByTagName('video');
    for(var i = 0; i < videos.length; i++) {
        videos[i].addEventListener('play', function() {
            notifyVideoState(true);
        });
        videos[i].addEventListener('playing', function() {
            notifyVideoState(true);
        });
        videos[i].addEventListener('pause', function() {
            notifyVideoState(false);
        });
        videos[i].addEventListener('ended', function() {
            notifyVideoState(false);
        });
    }

    var observer = new MutationObserver(function(mutations) {
        mutations.forEach(function(mutation) {
            mutation.addedNodes.forEach(function(node) {
                if (node.nodeName === 'VIDEO') {
                    node.addEventListener('play', function() {
                        notifyVideoState(true);
                    });
                    node.addEventListener('playing', function() {
                        notifyVideoState(true);
                    });
                    node.addEventListener('pause', function() {
                        notifyVideoState(false);
                    });
                    node.addEventListener('ended', function() {
                        notifyVideoState(false);
                    });
                }
            });
        });
    });
    
    observer.observe(document.body, {
        childList: true,
        subtree: true
    });
})();""".trimIndent()
    }
}
