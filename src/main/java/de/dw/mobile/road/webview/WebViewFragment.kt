/*
 * Shows one web page per fragment instance in a NestedWebView and keeps its navigation history in
 * the shared TabViewModel, in either the bookmark list or the tab list depending on the
 * fromBookmark argument. newInstance stores the arguments, and the lazy properties read them on
 * first use. onCreate makes sure the active list exists, onCreateView configures the web view and
 * seeds the history with the initial URL, and onViewCreated loads the last history entry. As the
 * page navigates, onUrlChanged from the web view client appends new URLs; back presses pop entries
 * and then either step the web view back or dispatch a JavaScript history-push event. Scroll
 * positions stored on history items are restored after a delay, a bridge script is injected once
 * for pages on the own host, and load errors or presenter states lead to an error screen that
 * retries through the presenter.
 */
package de.dw.mobile.road.webview

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.idmedia.android.newsportal.R
import databinding.FragmentWebViewBinding
import de.dw.mobile.DTWelleApp
import de.dw.mobile.road.customviews.NestedWebView
import errorview.ErrorScreen
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import presenter.WebViewPresenter
import presenter.WebViewState
import settings.AppSettings
import textutil.countOccurrences
import util.AssetReader
import util.isPd
import util.isPdNeedFullScreen
import viewmodel.HistoryItem
import viewmodel.TabViewModel
import viewmodel.WebViewModel
import web.AppWebChromeClient
import web.AppWebViewClient
import web.ContextConfigurator
import web.WebAppJsInterface

/**
 * Bundle keys written by newInstance and read by the lazy properties below.
 */
private const val ARG_FROM_BOOKMARK = "FROM_BOOKMARK"

private const val ARG_TAB_POSITION = "TAB_POSITION"
private const val ARG_WEB_URL = "WEB_URL"

class WebViewFragment : Fragment(), AppWebViewClient.Listener {
  /** Tab position (or -1 without arguments) */
  private val tabPosition: Int by lazy {
    // getInt returns 0 when a bundle lacks the key, so -1 appears only when no arguments are set
    // at all; -1 turns off both the ignoreNextUrl skip and PD-link interception.
    arguments?.getInt(ARG_TAB_POSITION) ?: -1
  }

  /** Get initial URL from arguments */
  private val initialUrl: String by lazy {
    withMobileParam(
        arguments?.getString(ARG_WEB_URL) ?: ""
    )
  }


  /** Return if this fragment was opened from bookmarks */
  private val fromBookmark: Boolean by lazy {
    // Chooses which list, bookmarkHistory or tabHistory, every history read and write in this
    // fragment uses.
    arguments?.getBoolean(ARG_FROM_BOOKMARK) ?: false
  }

  /** Web view ViewModel */
  private val presenter: WebViewPresenter by viewModel()

  /** Main tab ViewModel */
  private val tabViewModel: TabViewModel by sharedViewModel()

  /**
   * Shared Koin view model that receives PD-link clicks from the JavaScript interface.
   */
  private val webViewModel: WebViewModel by sharedViewModel()

  /** App settings */
  private val appSettings: AppSettings by inject()

  /** Binding for views */
  private var _binding: FragmentWebViewBinding? = null

  /**
   * Valid only between onCreateView and onDestroyView; any access outside that window throws
   * through the !! operator.
   */
  private val binding: FragmentWebViewBinding
    get() = _binding!!

  /** NestedWebView instance */
  private lateinit var webView: NestedWebView

  /** Scroll position saved by the chrome client listener, restored after a delay */
  private var scrollY = 0

  /** Chrome client for handling browser dialogs/events */
  private val webChromeClient: AppWebChromeClient = AppWebChromeClient(this)

  /** Indicates that next loaded URL should be ignored */
  private var ignoreNextUrl = false

  /** Whether jsBridge.js was already injected into the page */
  private var jsBridgeInjected = false

  // CoroutineScope for bridging
    private val parentJob = Job()
    /**
     * Main-dispatcher scope for the JavaScript interface callback, so its view model and
     * navigation work runs on the main thread whatever thread delivers the event.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(parentJob + Dispatchers.Main)

  override fun onUrlChanged(url: String) {
    // Decoding lets percent-encoded URLs compare against the plain URLs stored in history.
    val decodedUrl = Uri.decode(url)
    if (!decodedUrl.endsWith("?mobileApp=true")) {
      "$decodedUrl?mobileApp=true"
    }
    // The navigation UI state is updated only when this fragment's tag matches visibleFragmentTag,
    // so URL changes in other fragments don't reach it.
    if (tag == tabViewModel.visibleFragmentTag.f()) {
      tabViewModel.navigationEvent.o(url.toPdLinkDesiredUi())
    }
    // ignoreNextUrl is set by the JavaScript interface when a PD link goes to webViewModel; the
    // URL change that follows is consumed once and not recorded.
    if (ignoreNextUrl && tabPosition != -1) {
      ignoreNextUrl = false
      return
    }

    // Skip repeated URLs and URLs that contain more than one "https://"
    if (fromBookmark) {
      if (tabViewModel.bookmarkHistory.isNotEmpty()) {
        val lastUrl = tabViewModel.bookmarkHistory.last().url
        if (lastUrl.contains(decodedUrl)) return
        // The scheme count runs on the raw url, while the containment checks use the decoded one.
        val schemeCount = countOccurrences(url, "https://")
        if (decodedUrl.contains(lastUrl) || schemeCount > 1) return
      }
    } else if (tabViewModel.tabHistory.isNotEmpty()) {
      val lastUrl = tabViewModel.tabHistory.last().url
      if (lastUrl.contains(decodedUrl)) return
      val schemeCount = countOccurrences(url, "https://")
      if (decodedUrl.contains(lastUrl) || schemeCount > 1) return
    }


    // addHistoryEntry checks for the suffix again, finds it already present and keeps the URL as
    // it is.
    addHistoryEntry(withMobileParam(decodedUrl))
  }

  /**
   * The receiver string is passed to isPd and isPdNeedFullScreen to build the PdLink event for the
   * UI that URL needs.
   */
  private fun String.toPdLinkDesiredUi(): NavigationEvent.PdLink =
    NavigationEvent.PdLink(isPd(), isPdNeedFullScreen())

      /**
       * Appends the parameter only when the URL does not already end with it, and an empty URL
       * stays empty, so calling this twice gives the same result as calling it once.
       */
      private fun withMobileParam(url: String): String {
          return if (url.isNotEmpty() && !url.endsWith("?mobileApp=true")) "$url?mobileApp=true" else url
      }
  /**
   * Add history entry to the bookmark or tab history
   */
  private fun addHistoryEntry(url: String?) {
    // A null URL adds nothing. Otherwise the current scroll position is first written onto the
    // previous last entry, so going back to it can restore where the user was.
    if (url != null) {
      tabViewModel.loadedUrl.o(url)
      val withParam = if (!url.endsWith("?mobileApp=true")) "$url?mobileApp=true" else url
      if (fromBookmark) {
        tabViewModel.bookmarkHistory.lastOrNull()?.scrollY = webView.scrollY
        // A URL equal to the last entry is not added twice, although the scroll update above still
        // happens.
        if (tabViewModel.bookmarkHistory.lastOrNull()?.url != withParam) {
          tabViewModel.bookmarkHistory.add(HistoryItem(0, tabViewModel.currentTab, withParam))
        }
      } else {
        tabViewModel.tabHistory.lastOrNull()?.scrollY = webView.scrollY
        if (tabViewModel.tabHistory.lastOrNull()?.url != withParam) {
          tabViewModel.tabHistory.add(HistoryItem(0, tabViewModel.currentTab, withParam))
        }
      }
    }
  }

  /** URL of the last history entry, or an empty string */
  private fun currentUrl(): String {
    // Returns an empty string when the active list is empty; the return inside the elvis branch
    // leaves the function at once. showFinishDialog and reportCurrentUrl use this value.
    return if (fromBookmark) {
      tabViewModel.bookmarkHistory.lastOrNull()?.url
          ?:
          return ""
    } else {
      tabViewModel.tabHistory.lastOrNull()?.url ?: return ""
    }
  }

  /**
   * Replaces the history list of this fragment's kind with a new one while it is empty.
   */
  private fun ensureHistoryList() {
    // Returns early when the fragment has no tag.
    if (this@WebViewFragment.tag == null) return
    val list = if (fromBookmark) tabViewModel.bookmarkHistory else tabViewModel.tabHistory
    // Only an empty list is replaced with a fresh ArrayList; a list that has entries is kept as it
    // is.
    if (list.isEmpty()) {
      if (fromBookmark) {
        tabViewModel.bookmarkHistory = ArrayList()
      } else {
        tabViewModel.tabHistory = ArrayList()
      }
    }
  }

  /* ---------------------------- Life-cycle ---------------------------- */

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before onCreateView, which seeds the same list and then reads it.
    ensureHistoryList()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = FragmentWebViewBinding.inflate(inflater, container, false)
    val rootView = binding.root

    // Chrome client callbacks: full progress marks the page as loaded in the presenter, and
    // showing or hiding a custom view saves and restores the scroll position.
    webChromeClient.setListener(
        object : AppWebChromeClient.Listener {
          override fun onProgressChanged(url: String, progress: Int) {
            // Only the 100 percent report counts as completion; other progress values are ignored.
            if (progress == 100) {
              presenter.onPageLoadCompleted()
              presenter.setPageLoaded(true)
            }
          }

          override fun onHideCustomView() {
            // A stored zero means there is nothing to restore; otherwise the scroll runs 700 ms
            // later instead of at once.
            if(scrollY != 0){
              webView.postDelayed(
                {
                  webView.scrollTo(0,scrollY)
                },700
              )
            }
          }

          override fun onShowCustomView() {
              // Writes the fragment's scrollY field, which onHideCustomView reads back.
              scrollY = webView.scrollY
          }
          override fun onReceivedTitle(
              view: WebView,
              url: String?
          ) {
          }

          override fun onJsAlert(
              view: WebView?,
              message: String?,
              defaultValue: String?,
              result: JsResult?
          ): Boolean { return false }

          // Windows that the page opens for URLs without the own site string go to a Custom Tab;
          // windows for own-site URLs are ignored here.
          override fun onOpenWindow(windowUrl: String) {
            if (!windowUrl.contains("https://www.news.example")) {
              openExternal(windowUrl)
            }
          }
        }
    )

    // Remote debugging of web contents is enabled only in debuggable builds.
    if ((requireActivity().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true)
    }

    val context = requireContext()

    val webViewClient = AppWebViewClient(context)

    // The fragment receives onUrlChanged, onPageLoaded and onLoadError from this client.
    webViewClient.setListener(this)

    val webView = binding.webview
    // The lateinit field is what every other method and listener uses; inside this method a local
    // variable of the same name shadows it.
    this.webView = webView

    webView.apply {
      isVerticalScrollBarEnabled = true
      settings.apply {
        javaScriptEnabled = true
        databaseEnabled = true
        allowContentAccess = true
      }
      setWebViewClient(webViewClient)
      setWebChromeClient(this@WebViewFragment.webChromeClient)
      // jsInterfaceName and webAppClickEventInterface are declared further down but are set during
      // construction, before onCreateView runs.
      addJavascriptInterface(WebAppJsInterface(webAppClickEventInterface), jsInterfaceName)
      isClickable = true
      settings.setSupportMultipleWindows(true)
      setLayerType(View.LAYER_TYPE_HARDWARE, null)
      this@WebViewFragment.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      // The cache is bypassed, so each load is fetched from the network.
      settings.cacheMode = WebSettings.LOAD_NO_CACHE
      settings.domStorageEnabled = true
      settings.useWideViewPort = true
      scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }

    // Seed history if empty
    if (tabViewModel.tabHistory.size < 1 || fromBookmark) addHistoryEntry(initialUrl)
    presenter.setInitialUrl(initialUrl)

    // Applies the custom configuration only when it is enabled in settings. It runs here and again
    // on every resume, so a setting changed while paused takes effect.
    applyDebugSettings()

    return rootView
  }

  private fun applyDebugSettings() {
    if (appSettings.isCustomConfigEnabled) {
      ContextConfigurator.configure(
          requireContext(),
          appSettings.customConfig
      )
    }
  }

  override fun onDestroyView() {
    // The web view is destroyed before the binding is cleared. The lateinit field keeps pointing
    // at the destroyed instance until the next onCreateView.
    webView.destroy()
    _binding = null
    super.onDestroyView()
  }

  override fun onPause() {
    // pauseTimers pauses the timers of all web views in the process; onResume resumes them.
    webView.pauseTimers()
    webView.onPause()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    applyDebugSettings()
    webView.onResume()
    webView.resumeTimers()
    tabViewModel.visibleFragmentTag.o(tag)
  }



  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)


    observeViewState()

    binding.pdSwipeRefresh?.setColorSchemeResources(R.color.blue)
    // The pull must travel 400 pixels before a refresh fires; pdSwipeRefresh is nullable in the
    // binding, so each call is guarded.
    binding.pdSwipeRefresh?.setDistanceToTriggerSync(
        400
    )
    binding.pdSwipeRefresh?.setOnRefreshListener { onRefreshRequested() }

    // Loads the last entry of the active list. onCreateView has seeded this list, or it already
    // had entries, so last() finds one.
    if (fromBookmark) {
      webView.loadUrl(tabViewModel.bookmarkHistory.last().url)
    } else {
      webView.loadUrl(tabViewModel.tabHistory.last().url)
    }
    if (fromBookmark.not()) tabViewModel.navigationEvent.o(NavigationEvent.TabPage)

  }

  /**
   * With fewer than two entries the caller's callback takes over. Otherwise the top entry is
   * popped, and the web view either goes back in its own history or is sent a history-push event
   * for the new last entry.
   */
  fun onBackPressedOrFinish(onFinishApp: (activityTag: String?) -> Unit) {
    // Injection runs first and does nothing after the first successful injection.
    injectJsBridge()
    if (fromBookmark) {
      // Fewer than two entries: let the caller finish
      if (tabViewModel.bookmarkHistory.size < 2) {
        onFinishApp(tag)
        return
      }
      tabViewModel.bookmarkHistory.removeLast()
      if (tabPosition != 0 && tabViewModel.bookmarkHistory.size < 1) {
        requireActivity().b0().e1()
        tabViewModel.navigationEvent.o(NavigationEvent.PopBack)
      }
      if (webView.canGoBack()) {
        webView.goBack()
      } else {
        loadUrlFor(tabViewModel.bookmarkHistory.last().url, false)

      }

    } else {
      if (tabViewModel.tabHistory.size < 2) {
        onFinishApp(tag)
        return
      }
      tabViewModel.tabHistory.removeLast()
      if (tabPosition != 0 && tabViewModel.tabHistory.size < 1) {
        requireActivity().b0().e1()
        tabViewModel.navigationEvent.o(NavigationEvent.PopBack)
      }
      if (webView.canGoBack()) {
        webView.goBack()
      } else {
        loadUrlFor(tabViewModel.tabHistory.last().url, false)
      }
    }


  }


  fun loadDeepLink(url: String) {
    xg.a_2.a.o("load Deeplink: $url")
    injectJsBridge()

    // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the fragment is
    // destroyed.
    lifecycleScope.launch {
        // Checks the presenter's page state up to five times before loading
        var retries = 5
        while (!presenter.isPageLoaded() && retries > 0) {
          retries--
        }
      // Uses contains rather than endsWith, so a URL with the parameter anywhere is loaded
      // unchanged.
      if (!url.contains("?mobileApp=true")) {
        loadUrlInWebView("$url?mobileApp=true")
      } else {
        loadUrlInWebView(url)
      }
    }
  }

  /**
   * Unlike loadUrlFor, this does a real WebView load, tells the presenter that loading started and
   * restores the entry's scroll 500 ms later.
   */
  fun loadUrlInWebView(url: String) {
    webView.loadUrl(url)
    presenter.onLoadStarted()
    restoreScrollDelayed()
  }

  /* ---------------------------- Helpers ---------------------------- */

  private fun injectJsBridge() {
    // Inject only once, and only on pages of the own host
      if (fromBookmark) {
        // Once jsBridgeInjected is set, no further injection happens for the life of this fragment
        // instance.
        if (tabViewModel.bookmarkHistory.isEmpty()) return
        // Only the host of the last history URL is compared with the own site's host; the scheme,
        // path and query are ignored.
        if (Uri.parse(tabViewModel.bookmarkHistory.lastOrNull()?.url).host == Uri.parse(
                "https://www.news.example"
            ).host && !jsBridgeInjected
          ) {
            val script = AssetReader.readAsset(
                requireContext(),
                "jsBridge.js"
            )
            webView.evaluateJavascript(script) { result ->

            }
            jsBridgeInjected = true
          }
        } else {
        if (tabViewModel.tabHistory.isEmpty()) return
        if (Uri.parse(tabViewModel.tabHistory.lastOrNull()?.url).host == Uri.parse(
                "https://www.news.example"
            ).host && !jsBridgeInjected
        ) {
            val script = AssetReader.readAsset(
                requireContext(),
                "jsBridge.js"
            )
            webView.evaluateJavascript(script) { result ->
          }
          jsBridgeInjected = true
        }
        }
        }


  /**
   * Maps presenter states to actions: no connection shows the error screen, a message goes back to
   * the presenter and a reload navigates to the URL it carries.
   */
  private fun handleViewState(state: WebViewState) {
    when (state) {
      WebViewState.NoConnection -> showFinishDialog()
      is WebViewState.Message -> {
        presenter.handleEvent(state.value)
      }
      is WebViewState.Reload -> {
        showError(state)
      }
    }
  }

  /**
   * Hides the dialog layout, shows the web view again and navigates through the page-level
   * history-push event.
   */
  private fun showError(state: WebViewState.Reload) {
    binding.webview.visibility = View.VISIBLE
    binding.dialogLayout.visibility = View.GONE
    loadUrlFor(state.url, false)
  }

  /**
   * Load given URL in webview and restore scroll
   */
  fun loadUrlFor(url: String, isRefresh: Boolean = false) {
    injectJsBridge()
    if (isRefresh) {
      webView.evaluateJavascript("window.location.reload();") { result ->
      }
    } else {
      val js = """
            window.dispatchEvent(new CustomEvent('history-push', { detail: { url: ${JSONObject.quote("/$url")} }}));
        """.trimIndent()
      webView.evaluateJavascript(js) { result ->
      }
    }
    restoreScrollDelayed()
  }

  /**
   * Restores the stored scroll position after a short delay, once the page is partly loaded.
   */
  private fun restoreScrollDelayed() {
    // After 500 ms the web view scrolls to the scrollY stored on the last entry of the active
    // list, or to 0 when the list is empty.
    if (fromBookmark) {
      webView.postDelayed({ restoreScrollBookmark() }, 500)
    } else {
      webView.postDelayed({ restoreScrollTab() }, 500)
    }
  }

  private fun restoreScrollBookmark() {
    val y = tabViewModel.bookmarkHistory.lastOrNull()?.scrollY ?: 0
    webView.scrollTo(0, y)
  }

  private fun restoreScrollTab() {
    val y = tabViewModel.tabHistory.lastOrNull()?.scrollY ?: 0
    webView.scrollTo(0, y)
  }

  /**
   * On confirm the presenter checks the connection for currentUrl; when connected, a Reload state
   * is posted, otherwise the same dialog is shown again.
   */
  private fun showFinishDialog() {
    ErrorScreen.show(
        binding.dialogLayout,
        binding.webview,
        null,
        childFragmentManager,
        onConfirm = {
          presenter.checkConnection(currentUrl()) {
            if (presenter.isConnected()) {
              reportCurrentUrl()
            } else {
              showFinishDialog()
            }
          }
        }
    )
  }

  companion object {
    fun newInstance(
        url: String,
        tabPosition: Int,
        fromBookmark: Boolean = false
    ): WebViewFragment = WebViewFragment().apply {
      // The fragment reads these values lazily on first use.
      arguments = Bundle().apply {
        putString(ARG_WEB_URL, url)
        putInt(ARG_TAB_POSITION, tabPosition)
        putBoolean(ARG_FROM_BOOKMARK, fromBookmark)
      }
    }
  }

  /* ---------------------------- JS bridge interface ---------------------------- */

  private val webAppClickEventInterface: WebAppJsInterface.EventListener = object : WebAppJsInterface.EventListener {
      // Empty URLs are ignored and off-site URLs open in a Custom Tab. An on-site PD link in a
      // fragment with a tab position sets ignoreNextUrl and goes to webViewModel on the main
      // thread; other on-site URLs are left to the page.
      override fun onEvent(
          eventName: String,
          url: String
      ) {
          if (url.isEmpty()) return

          if (!url.contains("https://www.news.example")) {
              openExternal(url)
          } else if (url.isPd() && tabPosition != -1) {
              ignoreNextUrl = true
              coroutineScope.launch {
                  webViewModel.onPdLinkClicked(url, initialUrl, tabPosition)
                  tabViewModel.navigationEvent.o(url.toPdLinkDesiredUi())
              }
          }
      }

      override fun onOpenNewFragment(url: String?) {
          xg.a_2.a.a("test open new fragment")
      }

      override fun onUrlClicked(url: String?) {
          xg.a_2.a.a("url $url clicked")
      }
  }

  /** Open other uri's in separate apps */
  fun openExternal(url: String) {
    // FLAG_ACTIVITY_NEW_TASK is needed because the intent is launched from the application
    // context, not from an activity.
    presenter.onExternalLinkOpened()
    val builder = CustomTabsIntent.Builder()
    val customTabsIntent = builder.build()
    customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    customTabsIntent.launchUrl(DTWelleApp.appContext(), Uri.parse(url))
  }


  /** Reload when pull-to-refresh event fired */
  private fun onRefreshRequested() {
    if (binding.pdSwipeRefresh?.j() == true) {
      binding.pdSwipeRefresh?.isRefreshing = false
    }
    // The reload branch of loadUrlFor does not use the URL it is given; the spinner is also turned
    // off in onPageLoaded.
    if (fromBookmark) {
      loadUrlFor(tabViewModel.bookmarkHistory.last().url, true)

    } else {

      loadUrlFor(tabViewModel.tabHistory.last().url, true)
    }

  }

  /* ---------------------------- Private helpers ---------------------------- */

  private val jsInterfaceName = "AndroidInterface"

  private fun observeViewState() {
    presenter.viewState.i(
        viewLifecycleOwner,
        Observer { state ->
          // state may be null
          state?.let { handleViewState(it) }
        }
    )

  }

  /** Return current vertical scroll position of webView */
  fun currentScrollY(): Int =
    webView.scrollY

  /** Called by the web view client when loading fails */
  override fun onLoadError() {
    // Shows the same error screen as the NoConnection view state.
    showFinishDialog()
  }

  override fun onPageLoaded(url: String) {
    // Page completion from the web view client injects the bridge, marks the page as loaded in the
    // presenter and ends the pull-to-refresh spinner.
    injectJsBridge()
    presenter.setPageLoaded(true)
    binding.pdSwipeRefresh?.isRefreshing = false
  }

  /** Posts a reload state for the current URL */
  fun reportCurrentUrl() {
    presenter.viewState
        .o(
            WebViewState.Reload(currentUrl())
        )

  }

  /** Restore scroll position stored in Tab ViewModel after page is loaded */
  fun restoreSavedScroll() {
    // Uses tabViewModel.savedScrollY, a single shared value separate from the per-entry scrollY
    // that restoreScrollDelayed uses.
    webView.scrollTo(
        0,
        tabViewModel.savedScrollY
    )
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Nothing is saved here
  }

  /** Animates the web view back to the top */
  fun animateScrollReset() {
    // Gracefully restore scroll to beginning of page
    ObjectAnimator.ofInt(
        webView,
        "scrollY",
        webView.scrollY,
        0
    ).apply { duration = 400; start() }
  }
}
