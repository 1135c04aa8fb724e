/*
 * Hosts WebViewFragment in HostActivity and plays the WebView's own part through Robolectric's
 * ShadowWebView. The tests push history entries, call the client's doUpdateVisitedHistory and
 * onReceivedError, and call the chrome client's custom-view and window callbacks. They then check
 * the fragment's state, the main view model's drawerGroups, started intents and requested
 * orientation. Each test begins with StandIns.start and then adds the fragment for HOME with
 * commitNow and an idle, so the first load has happened; stop only stops Koin. The consent test
 * clears the SDK singleton's instanceRef by reflection before starting the consent layer, and
 * waits with idleUntil.
 */
package webview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.viewmodel.MainActivityViewModel
import app.queries.ViewIds
import app.webview.AppWebViewClient
import app.webview.WebAppJsBridge
import de.dw.mobile.R
import de.dw.mobile.road.customviews.FontBottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWebView
import net.consentmanager.cm_sdk_android_v3.CMPManager
import consent.manager.ConsentViewModel
import org.koin.core.context.GlobalContext
import standin.StandIns
import torvetro.TorveTroWebFragment
import java.util.concurrent.atomic.AtomicReference

/** The web app's pages inside the app: loading, the AndroidInterface bridge (blank links, video state, the consent export), history and back, the error panel, external links. */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    /** Stands where MainActivity holds the web views: a content frame over the bottom navigation. */
    class HostActivity : AppCompatActivity() {
        /**
         * The theme is set before super.onCreate so that the views built below use it.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Width -1 is MATCH_PARENT, and zero height with weight 1 lets the frame take all
                // space above the navigation bar.
                addView(FrameLayout(context).apply { id = CONTAINER }, LinearLayout.LayoutParams(-1, 0, 1f))
                // The bottom navigation gets the id that ViewIds holds for it.
                addView(FontBottomNavigationView(context, Robolectric.buildAttributeSet().build()).apply { id = ViewIds.bottomNavigation })
            })
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private lateinit var activity: HostActivity
    private lateinit var fragment: WebViewFragment

    @Before
    fun open() {
        StandIns.start()
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Position 0 in the fragment's arguments.
        fragment = WebViewFragment.newInstance(HOME, 0)
        activity.supportFragmentManager.beginTransaction().add(CONTAINER, fragment, "f0").commitNow()
        idle()
    }

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val webView get() = fragment.binding.webView
    private val shadow: ShadowWebView get() = shadowOf(webView)
    /**
     * The URL of each drawer group in the main view model, the page history the tests check.
     */
    private val history get() = activity.getViewModel<MainActivityViewModel>().drawerGroups.map { it.url }

    private fun setOnline(online: Boolean) = shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, online))

    /** What the WebView does when the page routes itself to [url]. */
    private fun pageNavigatesTo(url: String, isReload: Boolean = false) {
        // A reload adds no history entry of its own, matching doUpdateVisitedHistory's isReload
        // flag.
        if (!isReload) shadow.pushEntryToHistory(url)
        shadow.webViewClient.doUpdateVisitedHistory(webView, url, isReload)
        idle()
    }

    @Test
    fun loadsThePage_andTheBridgeOpensBlankLinksInTheApp_andReportsVideoState() {
        // The fragment appends ?mobileApp=true, and the history starts with that single entry.
        assertEquals("$HOME?mobileApp=true", shadow.lastLoadedUrl)
        assertEquals(listOf("$HOME?mobileApp=true"), history)

        val bridge = shadow.getJavascriptInterface("AndroidInterface") as WebAppJsBridge
        // A blank-target link from the page loads in this same web view with mobileApp=true added.
        bridge.onBlankLinkClicked(STORY, "A story")
        idle()
        assertEquals("$STORY?mobileApp=true", shadow.lastLoadedUrl)

        // The bridge's play and pause calls set and clear the fragment's video-playing state.
        bridge.onVideoPlay()
        assertTrue(fragment.isVideoPlaying())
        bridge.onVideoPause()
        assertFalse(fragment.isVideoPlaying())
    }

    @Test
    fun theConsentThePageExportsGoesToTheConsentSdk() {
        // As MainActivity starts the consent layer on launch.
        CMPManager::class.java.getDeclaredField("instanceRef").apply { isAccessible = true }
            .let { (it.get(null) as AtomicReference<*>).set(null) }
        // Clearing instanceRef above makes the SDK start anew even if another test left an
        // instance behind.
        val consent = GlobalContext.get().get<ConsentViewModel>()
        consent.initialize(activity)
        // Once the layer is open, the SDK holds its own web view, read below from its private
        // webView field.
        idleUntil { consent.isLayerOpen() }
        val sdk = CMPManager::class.java.getDeclaredField("instanceRef").apply { isAccessible = true }
            .let { (it.get(null) as AtomicReference<*>).get() as CMPManager }
        val sdkWebView = shadowOf(CMPManager::class.java.getDeclaredField("webView").apply { isAccessible = true }.get(sdk) as WebView)

        val bridge = shadow.getJavascriptInterface("AndroidInterface") as WebAppJsBridge
        // The payload is passed through the bridge unchanged; the wait ends once the SDK's web
        // view has loaded a URL containing it.
        bridge.receivedCmpEvent("ExportConsentEvent", EXPORTED)
        idleUntil { sdkWebView.lastLoadedUrl.orEmpty().contains(EXPORTED) }
    }

    /**
     * Checks the condition before each idle and throws IllegalStateException "timed out" after
     * about 10 s.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    @Test
    fun backWalksThePageHistory() {
        shadow.pushEntryToHistory(shadow.lastLoadedUrl) // the WebView's own entry of the loaded page
        pageNavigatesTo(STORY)
        pageNavigatesTo(STORY, isReload = true) // the same page again is not a new entry
        assertEquals(listOf("$HOME?mobileApp=true", "$STORY?mobileApp=true"), history)

        // Back removes the last history entry and returns the web view to HOME.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("$HOME?mobileApp=true"), history)
        assertEquals("$HOME?mobileApp=true", webView.originalUrl)

        // On the first page back is not the web view's: it passes on and leaves the history alone.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("$HOME?mobileApp=true"), history)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAddressWithAPlusOrAStrayPercentIsStillEntered() {
        // %3D is decoded to "=", "+" is kept, and the trailing stray "%" does not stop the entry;
        // only the prefix "...?q=1+1=2=100" is checked, so whatever remains of the "%" is left
        // open.
        pageNavigatesTo("$STORY?q=1+1%3D2=100%")
        assertEquals(2, history.size)
        assertTrue(history.last().startsWith("$STORY?q=1+1=2=100"))
    }

    @Test
    fun aFailedLoadShowsTheErrorPanel_andRetryReloadsWhenTheNetworkReturns() {
        setOnline(false)
        val client = shadow.webViewClient
        // A failing image on the page is no page error.
        client.onReceivedError(webView, request(mainFrame = false), error(WebViewClient.ERROR_HOST_LOOKUP))
        assertEquals(View.GONE, fragment.binding.frame.visibility)
        // A main-frame error while offline shows the panel frame and hides the web view.
        client.onReceivedError(webView, request(mainFrame = true), error(WebViewClient.ERROR_HOST_LOOKUP))
        idle()
        assertEquals(View.VISIBLE, fragment.binding.frame.visibility)
        assertEquals(View.GONE, webView.visibility)
        val panel = fragment.childFragmentManager.findFragmentById(fragment.binding.frame.id) as TorveTroWebFragment

        (panel.requireView().findViewById<View>(R.id.trailing_text).parent as View).performClick()
        idle()
        assertEquals(0, shadow.reloadInvocations)

        setOnline(true)
        // Iterating a copy keeps the callbacks list unchanged while callbacks run, even if one
        // registers or unregisters.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        // The returning network triggers exactly one reload and swaps the web view back in.
        assertEquals(1, shadow.reloadInvocations)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, fragment.binding.frame.visibility)
    }

    @Test
    fun pullToRefreshReloadsThePage_andVideoGoesFullscreenAndBack() {
        // Setting isRefreshing first lets the test see the handler clear it. The listener sits in
        // the private mListener field, so it is fetched by reflection.
        fragment.binding.refresh.isRefreshing = true
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(fragment.binding.refresh) as SwipeRefreshLayout.OnRefreshListener
        refresh.onRefresh()
        assertEquals("window.location.reload();", shadow.lastEvaluatedJavascript)
        assertFalse(fragment.binding.refresh.isRefreshing)

        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) // a device's auto-rotate on
        val video = View(activity)
        var hidden = 0
        val decor = activity.window.decorView as ViewGroup
        // Fullscreen adds the video view to the decor view, marks video playing and requests
        // landscape.
        shadow.webChromeClient.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden++ })
        assertTrue(video.parent === decor)
        assertTrue(fragment.isVideoPlaying())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // Hiding detaches the view, calls its callback once, clears the video state and requests
        // portrait.
        shadow.webChromeClient.onHideCustomView()
        assertNull(video.parent)
        assertEquals(1, hidden)
        assertFalse(fragment.isVideoPlaying())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun aSecondVideoEndsTheFullscreen_andAVideoEndingAfterThePageLeftIsRemoved() {
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        val chrome = shadow.webChromeClient
        val video = View(activity)
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { })
        // The page asks for fullscreen again: the first video leaves, and the page hears that the second one did not come.
        var secondHidden = 0
        // The second view's callback is called at once, and the first view is detached.
        chrome.onShowCustomView(View(activity), WebChromeClient.CustomViewCallback { secondHidden++ })
        assertNull(video.parent)
        assertEquals(1, secondHidden)

        val again = View(activity)
        chrome.onShowCustomView(again, WebChromeClient.CustomViewCallback { })
        // The fragment is removed before the hide, and the custom view is still detached from the
        // decor.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        chrome.onHideCustomView()
        assertNull(again.parent)
    }

    @Test
    fun newWindowLinksOutsideTheSiteOpenInCustomTabs() {
        val chrome = shadow.webChromeClient
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, EXTERNAL))
        // The arguments are isDialog false and isUserGesture true with no result message; the
        // anchor's URL comes from the hit test set above.
        chrome.onCreateWindow(webView, false, true, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(EXTERNAL), intent.data)
        // The session extra marks the view intent as a Custom Tabs intent.
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"))

        // A link of the site itself is the page's own business.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, STORY))
        chrome.onCreateWindow(webView, false, true, null)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Every request points at HOME; only whether it targets the main frame varies.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(HOME)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Only the error code varies; the description is fixed.
     */
    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    companion object {
        /**
         * Generated at runtime, so it never collides with the ids of the app's layouts.
         */
        private val CONTAINER = View.generateViewId()
        private const val HOME = "https://www.news.example/en/top-stories/s-9097"
        private const val STORY = "https://www.news.example/en/a-story/a-12345"
        private const val EXPORTED = "eyJwdXJwb3NlcyI6eyIxIjp0cnVlfX0"
        private const val EXTERNAL = "https://elsewhere.example/page"
    }
}
