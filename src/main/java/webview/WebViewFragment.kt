/*
 * Hosts one WebView that shows the mobile web app inside either the bookmark flow or the drawer
 * flow, and keeps its own navigation history in a list on a shared view model. Full loads go
 * through loadPage, which adds the mobile query flag and any stored consent string, then loads
 * through the proxy service when it is enabled. Later in-app moves reach the page as a JavaScript
 * 'history-push' event or a reload instead. AppWebViewClient calls back into onUrlChanged,
 * onPageLoaded and onPageError, which record history, inject scripts and swap in a fallback view
 * on failure. The fromBookmark argument picks tabItems or drawerGroups as the history list, and
 * back presses pop that list in step with the WebView's own history.
 */
package webview

import android.animation.ObjectAnimator
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.SwipeWebBinding
import app.common.WebPlayerHelper
import app.main.viewmodel.MainActivityViewModel
import app.main.viewmodel.TabItem
import app.main.viewmodel.TabsViewModel
import app.queries.ColorResources
import app.queries.ViewIds
import app.utils.AppUtils
import app.utils.isNewsPath
import app.utils.parseTrailingId
import app.webview.AppWebViewClient
import app.webview.FragmentWebChromeClient
import app.webview.WebAppJsBridge
import consent.manager.ConsentState
import consent.manager.ConsentViewModel
import de.dw.mobile.DTWelleApp
import de.dw.mobile.road.customviews.FontBottomNavigationView
import de.dw.mobile.road.customviews.NestedWebView
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import de.dw.mobile.road.main.ui.activity.isPictureInPictureSupported
import de.dw.mobile.road.outline.OutlineService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import torvetro.TorveTroWebFragment
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Registered as the AppWebViewClient's navigation callback in onCreateView, so page URL changes,
 * loads and errors come back to the overrides below.
 */
class WebViewFragment : Fragment(), AppWebViewClient.NavigationCallback {
    companion object {
        /**
         * Arguments are stored here and read lazily by tabPosition, initialUrl and fromBookmark on
         * first access.
         */
        fun newInstance(url: String, position: Int, fromBookmark: Boolean = false) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("WEB_URL", url)
                putInt("TAB_POSITION", position)
                putBoolean("FROM_BOOKMARK", fromBookmark)
            }
        }
    }
    /**
     * Written by the JavaScript bridge through setVideoPlaying. onPause reads it to choose between
     * picture-in-picture and pausing the WebView.
     */
    private var videoPlaying = false
    /**
     * Is -1 when there are no arguments. onUrlChanged honours skipNextLoad only when the position
     * is not -1.
     */
    val tabPosition : Int by lazy { readTabPosition() }
    /**
     * Is empty when no URL argument was given, because appendMobileParam returns an empty string
     * unchanged.
     */
    val initialUrl : String by lazy { readUrlArgument() }
    val fromBookmark: Boolean by lazy { readFromBookmark() }
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    val webViewModel: WebViewModel by viewModel()
    private val tabsViewModel: TabsViewModel by sharedViewModel()
    val tabViewModel: MainActivityViewModel by sharedViewModel()
    val webContentViewModel: ConsentViewModel by inject()
    val outlineService: OutlineService by inject()
    private val webChromeClient = FragmentWebChromeClient(this)
    private lateinit var webView: NestedWebView
    private var _binding: SwipeWebBinding? = null
    /**
     * When true and a tab position is set, onUrlChanged clears it and skips recording that one URL
     * in history.
     */
    private var skipNextLoad = false
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(job + Dispatchers.Main)
    /**
     * Saved when a fullscreen custom view opens, and restored after it closes if it is nonzero.
     */
    private var scrollPosition = 0 // For handling scrolling position

    /**
     * Receives calls from page scripts through the bridge, which onCreateView exposes as the
     * global "AndroidInterface".
     */
    private var nativeAppCallBack = object : WebAppJsBridge.BridgeCallback {
        override fun onButtonClicked(id: String) {
            Timber.d("test open new fragment")
        }
        override fun onVideoPlayStateChanged(isPlaying: Boolean) {
            setVideoPlaying(isPlaying)
        }

        override fun onLinkOpened(url: String) {
            Timber.d("url $url clicked")
            // JavaScript interface methods run off the main thread. lifecycleScope runs on the
            // main dispatcher, so the WebView load happens on the UI thread.
            lifecycleScope.launch {
                url?.let { loadPage(it) }
            }
        }

        // Keeps the consent string sent by the page, so later loadPage and navigateTo calls can
        // append it as #cmpimport.
        override fun onCmpEventReceived(data: String?) {
            lifecycleScope.launch {
                data?.let { webContentViewModel.saveCmpString(it) }
            }
        }
    }

    /**
     * Does nothing below API 26, on devices without picture-in-picture, or when detached. It
     * requests a 16:9 window, and a rejected request is logged instead of thrown.
     */
    private fun enterPip() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val context = requireContext()
        if (!context.isPictureInPictureSupported()) return

        val activity = this.activity ?: return

        try {
            val builder = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
            activity.enterPictureInPictureMode(builder.build())
        } catch (e: IllegalStateException) {
            Timber.w(e, "PiP enter failed; device doesn’t really support PiP")
        }
    }

    private fun readFromBookmark(): Boolean {
        // The null check comes first, so requireArguments cannot throw here, and a missing bundle
        // means false.
        return arguments != null && requireArguments().getBoolean("FROM_BOOKMARK")
    }

    /**
     * Only the Opened and Closed consent states push the stored consent string into the page. All
     * other states are ignored.
     */
    private fun handleUiEvent(consentState : ConsentState){
        if (consentState == ConsentState.Opened || consentState == ConsentState.Closed) webContentViewModel.exportCmpStringToWebApp(webView)
    }

    /**
     * Reset shows the fallback view, Load updates the model's URL, and Error brings the web view
     * back and navigates to the failed URL.
     */
    private fun handleViewEvent(event: ViewEvent){
        when(event) {
            ViewEvent.Reset -> showFullscreenView()
            is ViewEvent.Load -> webViewModel.setUrl(event.url)
            is ViewEvent.Error -> showError(event)
        }
    }

    /**
     * Pads the bottom by the system bar inset so content stays clear of the navigation bar. The
     * insets are returned unconsumed, so other listeners still see them.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemNav = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(0, 0, 0, systemNav.bottom)
        return insets
    }

    /**
     * Reloads through navigateTo with isRefresh set, which runs window.location.reload in the
     * page. The last history URL only feeds the consent suffix, and last() throws if the active
     * list is empty.
     */
    private fun onSwipeRefresh(){
        if (fromBookmark)
        	navigateTo(tabViewModel.tabItems.last().url, true)
		else
			navigateTo(tabViewModel.drawerGroups.last().url, true)

        // The spinner is cleared at once instead of waiting for onPageLoaded.
        if (binding.refresh.isRefreshing) {
            binding.refresh.isRefreshing = false
        }
    }

    private fun stopRefreshing() {
        // Null-safe because reloadCurrentPage calls it one second later, possibly after
        // onDestroyView has nulled the binding.
        _binding?.refresh?.isRefreshing = false
    }

    /**
     * Used as the fallback view's retry action. The current page reloads only once the view model
     * reports a connection for currentUrl.
     */
    private fun reloadOnConnect(){
        webViewModel.waitForConnection(currentUrl) { reloadCurrentPage() }
    }

    private fun readTabPosition(): Int{
        return arguments?.getInt("TAB_POSITION") ?: -1
    }

    private fun readUrlArgument(): String{
        // Lazily applied, so the flag is appended once on first read of initialUrl.
        return appendMobileParam(arguments?.getString("WEB_URL").orEmpty())
    }

    fun showSystemBars() {
        // API 30+ uses the insets controller. Older versions use systemUiVisibility flags, which
        // keep the layout extending behind the bars while showing them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.let {
                it.setDecorFitsSystemWindows(true)
                it.insetsController?.apply {
                    show(WindowInsets.Type.systemBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        } else {
            activity?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }
    }

    fun hideSystemBars() {
        // Bars hide with swipe-to-reveal behaviour. Before API 30 the IMMERSIVE_STICKY flag gives
        // the same transient bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.let {
                it.setDecorFitsSystemWindows(false)
                it.insetsController?.apply {
                    hide(WindowInsets.Type.systemBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        } else {
            activity?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
        }
    }

    /**
     * Tells the activity whether the current page is a news path and what its trailing id is. A
     * null WebView URL becomes the string "null" here.
     */
    fun notifyCurrentLayout(){
        val url = webView.url.toString()
        val parsedUrl = url.isNewsPath()
        val trailingId = url.parseTrailingId()
        tabViewModel.activityEvents.value = ActivityEvent.CurrentLayoutIsStructurePage(parsedUrl,trailingId)
    }

    fun addToHistory(url: String?){
        if (url == null)
            return

        tabViewModel.currentUrl.value = url
        val newUrl = if(url.contains("?mobileApp=true")) url else "${url}?mobileApp=true"

        if(fromBookmark){
            // The scroll offset is saved on the entry being left before any new entry is appended,
            // so a back press can find it on that entry.
            tabViewModel.tabItems.lastOrNull()?.scrollPosition = webView.scrollY

            when {
                tabViewModel.tabItems.lastOrNull()?.url == newUrl -> {}
                else -> tabViewModel.tabItems.add(TabItem(0, tabViewModel.selectedTab, newUrl))
            }

        } else {
            tabViewModel.drawerGroups.lastOrNull()?.scrollPosition = webView.scrollY

            when {
                tabViewModel.drawerGroups.lastOrNull()?.url == newUrl -> {}
                else -> tabViewModel.drawerGroups.add(TabItem(0, tabViewModel.selectedTab, newUrl))
            }
        }
    }

    /**
     * Waits 200 ms, then reads the first 20 characters of the body text. evaluateJavascript
     * returns a JSON-encoded value, so the string arrives wrapped in double quotes.
     */
    fun checkErrorWebsite(webView: WebView) {
        webView.run {
            lifecycleScope.launch {
                delay(200)
                evaluateJavascript("(function() {return document.body.innerText.substr(0,20);})();"){
                    handleErrorText(it)
                }
            }
        }
    }

    private fun handleErrorText(text: String){
        // Compares against the quoted JSON form of two fetch-failure messages. Any match replaces
        // the page with the fallback view.
        if (text == "\"Failed to fetch\"" || text == "\"Load failed\""){
            showFullscreenView()
        }
    }

    /**
     * Returns true when the press was handled here. For example, with a bookmark list [A, B] the
     * press removes B, then either goes back in the WebView or, if it can't, sends a history-push
     * to A.
     */
    fun handleBackPress(webView: WebView): Boolean {
        if(fromBookmark){
            // With fewer than two entries there is nothing to pop. Bookmark mode also posts Retry,
            // and false hands the press to the dispatcher.
            if (tabViewModel.tabItems.size < 2){
                tabViewModel.activityEvents.value = ActivityEvent.Retry
                return false
            }
            tabViewModel.tabItems.removeLast()

            if(!webView.canGoBack()) {
                navigateTo(tabViewModel.tabItems.last().url)
                // The press is consumed after navigating.
                return true
            }
            webView.goBack()
        }
        else{
            // Drawer mode returns false with fewer than two entries and posts no event.
            if (tabViewModel.drawerGroups.size < 2){
                return false
            }

            tabViewModel.drawerGroups.removeLast()
            if(webView.canGoBack()){
                webView.goBack()
            }
            else navigateTo(tabViewModel.drawerGroups.last().url)
        }
        return true
    }

    /**
     * Swaps in a fresh list instance when the fragment has a tag and the active list is empty.
     * Non-empty lists are left as they are.
     */
    fun ensureHistoryList(){
        val list = if(fromBookmark) tabViewModel.tabItems else tabViewModel.drawerGroups
        if (this.tag != null && list.isEmpty()) {
            if (fromBookmark) tabViewModel.tabItems = arrayListOf()
            else tabViewModel.drawerGroups = arrayListOf()
        }
    }

    fun appendMobileParam(url: String): String =
	if (url.isEmpty() || "?mobileApp=true" in url) url else "$url?mobileApp=true"

    /**
     * Applies the same flag rule as appendMobileParam, then loads on the lifecycle scope.
     */
    fun loadDeepLink(url: String){
        lifecycleScope.launch {
            if (!url.contains("?mobileApp=true")) {
                loadPage("$url?mobileApp=true")
            } else {
                loadPage(url)
            }
        }
    }

    /**
     * Called from onPageLoaded. Every target=_blank link present at that moment is rerouted to the
     * bridge's onBlankLinkClicked instead of opening a new window.
     */
    fun injectBlankLinkScript() {
        webView.evaluateJavascript("""javascript:(function() {
    var links = document.querySelectorAll('a[target="_blank"]');
    for(var i = 0; i < links.length; i++) {
        links[i].addEventListener('click', function(e) {
            e.preventDefault();
            AndroidInterface.onBlankLinkClicked(this.href, this.textContent);
        });
    }
})()""", null)
    }

    fun loadPage(pageUrl: String) {
        var pageUrl = pageUrl
        if (!pageUrl.contains("?mobileApp=true")) {
            pageUrl += "?mobileApp=true"
        }
        val cmpString: String = webContentViewModel.exportCmpString()
        if (cmpString.isNotEmpty()) {
            val cmpImport = "#cmpimport=$cmpString"
            pageUrl += cmpImport
        } else {
            Timber.d("CMP string is empty")
        }
        // The proxy service loads the page only while it is alive and its proxy is enabled.
        // Otherwise the WebView loads it directly.
        if (outlineService.isAlive() && outlineService.isProxyEnabled) {
            outlineService.loadWebUrl(webView, pageUrl)
        } else {
            webView.loadUrl(pageUrl)
        }
        webViewModel.onLoadStarted()
    }

    /**
     * Moves within the already loaded web app without a full load. For example, path "news/1" with
     * consent "X" dispatches detail.url "/news/1#cmpimport=X". With isRefresh set, the page is
     * reloaded instead and the path is not sent.
     */
    fun navigateTo(path: String, isRefresh: Boolean = false) {
        var path = path
        val cmpString: String = webContentViewModel.exportCmpString()
        if (cmpString.isNotEmpty()) {
            val cmpImport = "#cmpimport=$cmpString"
            path += cmpImport
        }
        if (isRefresh) {
            webView.evaluateJavascript("window.location.reload();") { }
        } else {
            // Quoted as a JS string literal so the URL cannot break out of the script
            val quotedPath = JSONObject.quote("/$path")
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('history-push', { detail: { url: $quotedPath }}));") { }
        }
    }

    fun isVideoPlaying() = videoPlaying

    fun setVideoPlaying(playing: Boolean) {
        videoPlaying = playing
    }

    /**
     * Observing on viewLifecycleOwner removes the observer together with the view.
     */
    private fun observeUiEvents(){
        webContentViewModel.stateLiveData.observe(viewLifecycleOwner) { consentState -> handleUiEvent(consentState) }
    }

    override fun onPageError(){
        showFullscreenView()
    }

    override fun onUrlChanged(url: String) {
        val decodedUrl = Uri.decode(url)!!
        decodedUrl.contains("?mobileApp=true")
        val isNewsPath = url.isNewsPath()
        tabViewModel.activityEvents.value = ActivityEvent.CurrentLayoutIsStructurePage(isNewsPath, url.parseTrailingId())
        // Consumes the one-shot skip flag, so only the first URL change after it was set goes
        // unrecorded.
        if (skipNextLoad && tabPosition != -1) {
            skipNextLoad = false
            return
        }
        if (fromBookmark) {
            if (tabViewModel.tabItems.isNotEmpty()) {
                val lastUrl = tabViewModel.tabItems.last().url
                if (lastUrl.contains(decodedUrl)) return
                val httpsCount = StringUtils.countMatches(url, "https://")
                if (decodedUrl.contains(lastUrl) || httpsCount > 1) return
            }
        } else if (tabViewModel.drawerGroups.isNotEmpty()) {
            val lastUrl = tabViewModel.drawerGroups.last().url
            if (lastUrl.contains(decodedUrl)) return
            val httpsCount = StringUtils.countMatches(url, "https://")
            if (decodedUrl.contains(lastUrl) || httpsCount > 1) return
        }
        // The flag is appended before recording so later comparisons with stored entries match.
        addToHistory(appendMobileParam(decodedUrl))
    }

    /**
     * Marks the page loaded, stops the spinner and loads the consent scripts. It then injects
     * event handlers, the TV stylesheet, a delayed error check and the blank-link rerouting, in
     * that order.
     */
    override fun onPageLoaded(url: String) {
        webViewModel.isLoaded(true)
        binding.refresh.isRefreshing = false
        lifecycleScope.launch {
            webContentViewModel.loadCmpJavaScripts(webView)
        }
        webContentViewModel.injectEventHandlers(webView)
        if (WebPlayerHelper.isTelevision(requireContext())) {
            webView.evaluateJavascript(WebPlayerHelper.getStyleScript(), null)
        }
        checkErrorWebsite(webView)
        injectBlankLinkScript()
    }

    /**
     * Observing on viewLifecycleOwner ends the observer together with the view.
     */
    private fun observeViewEvents(){
        webViewModel.viewEvents.observe(viewLifecycleOwner) { event -> handleViewEvent(event) }
    }

    /**
     * Launches with the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is required to start the Custom Tab.
     */
    fun openInBrowser(url: String){
        webViewModel.onExternalLinkOpened()
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        customTabsIntent.launchUrl(DTWelleApp.appContext, url.toUri())
    }

    /**
     * Shows the spinner for a fixed second, whether or not the reload has finished.
     */
    fun reloadCurrentPage(){
        webView.reload()
        _binding?.refresh?.isRefreshing = true
        Handler(Looper.getMainLooper()).postDelayed({ stopRefreshing() }, 1000)
    }

    /**
     * Brings the web view back over the fallback frame, then navigates in-page to the URL that
     * failed.
     */
    fun showError(event: ViewEvent.Error){
        binding.webView.visibility = View.VISIBLE
        binding.frame.visibility = View.GONE
        navigateTo(event.url)
    }

    /**
     * Posting Error with the last history URL routes through handleViewEvent to showError, which
     * navigates there again.
     */
    fun emitCurrentUrl(){
        webViewModel.viewEvents.value = ViewEvent.Error(currentUrl)
    }

    fun animateScrollToTop(){
        // Animates the view's scrollY property from its current offset to 0 over 400 ms.
        ObjectAnimator.ofInt(webView, "scrollY", webView.scrollY, 0).apply { duration = 400 }.start()
    }

    private fun setupBottomNavListener() {
        val refresh = binding.refresh
        val bottomNav = requireActivity().findViewById<FontBottomNavigationView>(ViewIds.bottomNavigation)
        // 10 dp in pixels; at density 3 this is 30 px. Both paddings subtract it. onHidden
        // uses the bottom padding captured here, e.g. 50 − 30 = 20 px.
        val extraPadding = (10 * resources.displayMetrics.density).toInt()
        val paddingPx = refresh.paddingBottom - extraPadding
        // This replaces any earlier listener on the bottom navigation. onShown pads by the bar
        // height minus 10 dp, clamped at 0; for example, height 168 px at density 3 gives 138 px.
        bottomNav.visibilityListener = object : FontBottomNavigationView.VisibilityListener {
            override fun onShown() {
                val offset = (bottomNav.height - extraPadding).coerceAtLeast(0)
                refresh.setPadding(refresh.paddingLeft, refresh.paddingTop, refresh.paddingRight, offset)
            }

            override fun onHidden() {
                refresh.setPadding(refresh.paddingLeft, refresh.paddingTop, refresh.paddingRight, paddingPx)
            }
        }
    }

    /**
     * Puts the fallback fragment into the frame in place of the web view. Its retry action waits
     * for connectivity and reloads.
     */
    private fun showFullscreenView(){
        TorveTroWebFragment.showIn(
            binding.frame,
            binding.webView,
            null,
            childFragmentManager,
            true
        ) { reloadOnConnect() }
    }

    /**
     * Touching CookieManager and building a throwaway WebView loads the WebView provider early. A
     * failure is only logged, so the fragment is still created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureHistoryList()
        try {
            CookieManager.getInstance()
            android.webkit.WebView(requireContext())
        } catch (t: Throwable) {
            Timber.e(t, "WebView Provider is not ready")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SwipeWebBinding.inflate(inflater, container, false)
        val root = binding.root

        webChromeClient.setCallback(object : FragmentWebChromeClient.ChromeCallback {
            override fun onNewWindowUrl(url: String) {
                // New-window requests for URLs outside the site's own host string open in a Custom
                // Tab. Requests for that host are ignored here.
                if (!url.contains("https://www.news.example")) {
                    openInBrowser(url)
                }
            }

            override fun onTitleReceived(view: WebView?, title: String?) {
            }

            // Progress 100 counts as finished and also marks the page loaded, which onPageLoaded
            // may repeat.
            override fun onPageProgress(url: String, newProgress: Int) {
                if (newProgress == 100) {
                    webViewModel.onLoadFinished()
                    webViewModel.isLoaded(true)
                }
            }

            override fun onBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Returning false leaves beforeunload handling to the WebView's default.
                return false
            }

            override fun onCustomViewShown() {
                if (WebPlayerHelper.isTelevision(requireContext())) hideSystemBars()
                // The scroll offset is saved before a fullscreen video takes over, so it can be
                // restored afterwards.
                scrollPosition = webView.scrollY
            }

            override fun onCustomViewHidden() {
                // The web view's context, because a video can end after this fragment has left.
                if (WebPlayerHelper.isTelevision(webView.context)) showSystemBars()
                // Restores the offset after 700 ms, posted on the WebView itself. An offset of 0
                // is never restored.
                if (scrollPosition != 0) {
                    webView.postDelayed({ webView.scrollTo(0, scrollPosition) }, 700)
                }
            }
        })

        // Remote debugging of web contents is switched on only when the app is built debuggable.
        if ((requireActivity().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            android.webkit.WebView.setWebContentsDebuggingEnabled(true)

        val appWebViewClient = AppWebViewClient(requireContext()).also { it.setCallback(this) }
        webView = this@WebViewFragment.binding.webView.apply {
            setVerticalScrollBarEnabled(true)
            settings.javaScriptEnabled = true
            settings.databaseEnabled = true
            settings.allowContentAccess = true
            webViewClient = appWebViewClient
            setWebChromeClient(this@WebViewFragment.webChromeClient)
            // Page scripts reach nativeAppCallBack through this global name, and the blank-link
            // script calls it too.
            addJavascriptInterface(WebAppJsBridge(requireContext(), this@WebViewFragment.nativeAppCallBack), "AndroidInterface")
            isClickable = true
            settings.setSupportMultipleWindows(true)
            // Pages are always fetched from the network and never served from the HTTP cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            // On television devices, media may autoplay without a user gesture, zoom is allowed
            // without on-screen controls, and the WebView takes initial focus.
            if (WebPlayerHelper.isTelevision(requireContext())) {
                with(settings) {
                    mediaPlaybackRequiresUserGesture = false
                    fitsSystemWindows = true
                    loadWithOverviewMode = true
                    setSupportZoom(true)
                    builtInZoomControls = true
                    displayZoomControls = false
                    setNeedInitialFocus(true)
                }
            }
        }

        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookies are accepted for this WebView only, and first-party cookies
            // app-wide.
            setAcceptThirdPartyCookies(webView, true)
        }

        // Seeds the history with the initial URL in bookmark mode, or when the drawer list is
        // empty. Otherwise onViewCreated loads the existing last drawer entry instead.
        if (tabViewModel.drawerGroups.isEmpty() || fromBookmark) {
            addToHistory(initialUrl)
        }
        webViewModel.currentUrl = initialUrl

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBottomNavListener()
        observeUiEvents()
        binding.refresh.setColorSchemeResources(ColorResources.colorPrimary)
        binding.refresh.setDistanceToTriggerSync(400)
        binding.refresh.setOnRefreshListener { onSwipeRefresh() }

        // Loads the last history entry, which onCreateView seeded; last() throws if the list is
        // still empty.
        if (fromBookmark)
           loadPage(tabViewModel.tabItems.last().url)
       else
            loadPage(tabViewModel.drawerGroups.last().url)

        if (WebPlayerHelper.isTelevision(requireContext()))
            ViewCompat.setOnApplyWindowInsetsListener(webView) { view, insets -> applyWindowInsets(view, insets) }

        observeViewEvents()

        // When handleBackPress declines the press, this callback disables itself and redispatches,
        // so the next handler or the activity default runs. It stays disabled until
        // onHiddenChanged enables it again.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (handleBackPress(webView)) return
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * pauseTimers in onPause acts on all WebViews in the process, so resumeTimers here is its
     * required pair. The fragment tag becomes the page title.
     */
    override fun onResume() {
        super.onResume()
        webView.onResume()
        webView.resumeTimers()
        tabViewModel.pageTitle.value = tag

        if (isVisible) AppUtils.setLightStatusBar(requireActivity(), requireContext())
    }

    /**
     * Pull-to-refresh is off while in picture-in-picture. On television devices, leaving
     * picture-in-picture pauses the media.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        binding.refresh.isEnabled = !isInPictureInPictureMode

        if (!isInPictureInPictureMode && WebPlayerHelper.isTelevision(requireContext())) {
            WebPlayerHelper.pauseMedia(webView)
        }
    }

    /**
     * While a video plays on a device that supports picture-in-picture, the WebView is left
     * running so playback continues, entering picture-in-picture if not already in it. Otherwise
     * media is paused on TV, and the timers and WebView are paused.
     */
    override fun onPause() {
        val activity = activity
        if (videoPlaying && requireContext().isPictureInPictureSupported()) {
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode) {
                super.onPause()
                return
            }
            enterPip()
            super.onPause()
            return
        }
        if (WebPlayerHelper.isTelevision(requireContext())) WebPlayerHelper.pauseMedia(webView)
        webView.pauseTimers()
        webView.onPause()
        super.onPause()
    }

    /**
     * The WebView is destroyed before the binding is dropped, and the back callback is removed
     * explicitly along with it.
     */
    override fun onDestroyView() {
        webView.destroy()
        _binding = null
        super.onDestroyView()
        onBackPressedCallback.remove()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The guard is needed because this can run before onViewCreated creates the callback. Back
        // handling is active only while shown and resumed.
        if (::onBackPressedCallback.isInitialized)
            onBackPressedCallback.isEnabled = !hidden && isResumed
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally saves no state
    }

    /**
     * Throws outside the span between onCreateView and onDestroyView.
     */
    val binding get() = _binding!!
    /**
     * Gives the last entry of the active history list, or an empty string when that list is empty.
     */
    val currentUrl: String get() = if (fromBookmark) tabViewModel.tabItems.lastOrNull()?.url ?: "" else tabViewModel.drawerGroups.lastOrNull()?.url ?: ""
}
