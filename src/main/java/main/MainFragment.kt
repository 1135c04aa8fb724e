/*
 * Hosts a tab strip and one web view child fragment, building tabs from the activity-scoped view
 * model's focus nav items and routing tab clicks and outside calls into that web view. Each
 * non-empty item list rebuilds every tab, sizes each tab's arrow to its title, and places a new
 * web view fragment on the first item's URL. URL loads run on the main dispatcher and select tab 0
 * afterward, while the loading flag from the view model decides tab visibility. It also shows an
 * offline banner, places an onboarding child and refreshes the tabs every 30 minutes while the
 * view lives. tabLayout is lateinit and binding is null after onDestroyView, so calls that use
 * them need a live view.
 */
package main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.TabsBinding
import common.DisplayUtils
import app.fragment.TrackedFragment
import app.logging.AppLogger
import viewmodel.AppViewModel
import app.main.viewmodel.MainActivityViewModel
import app.queries.LayoutIds
import app.queries.ViewIds
import app.rating.RateAppDialogFragment
import app.utils.parseTrailingId
import com.google.android.material.tabs.TabLayout
import de.dw.mobile.road.main.model.FocusNavItem
import de.dw.mobile.road.main.ui.activity.ActivityEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import onboarding.OnboardingFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import webview.WebViewFragment
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class MainFragment : TrackedFragment() {

    /**
     * Scoped to this fragment, whereas mainViewModel is shared with the hosting activity.
     */
    private val appViewModel: AppViewModel by viewModel()
    private val mainViewModel: MainActivityViewModel by activityViewModel()

    companion object {
        fun newInstance() = MainFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! uses elsewhere throw if
     * reached outside that window.
     */
    private var binding: TabsBinding? = null
    /**
     * Holds the latest non-empty item list; index i matches tab position i, which onTabClicked and
     * the first tab's special handling rely on.
     */
    private val focusNavItems: MutableList<FocusNavItem> = mutableListOf()
    /**
     * The fragment last placed by showWebAppFragment, used by resetActiveWebView instead of the
     * page-title lookup.
     */
    private var webAppFragment: WebViewFragment? = null
    /**
     * Set by a tab's click listener, then read and cleared by onTabSelected to tell a click from a
     * swipe.
     */
    private var tabClicked = false

    private lateinit var tabLayout: TabLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        updateOfflineBanner()
        if (appViewModel.shouldShowUpdateDialog()) {
            RateAppDialogFragment().show(childFragmentManager, "UpdateDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initializeTabLayout assigns tabLayout and registers onFocusItemsLoaded, which uses
        // tabLayout without a guard.
        observeViewModels()
        initializeTabLayout()
        replaceTabContent()
        updateFocusTabsPeriodically()
        mainViewModel.emitBackEvent()
    }

    private fun observeViewModels() {
        mainViewModel.kickerLoading.observe(viewLifecycleOwner, ::onTabVisibilityChanged)
        appViewModel.focusTabEvents.observe(viewLifecycleOwner, ::onUiEvent)
    }

    private fun onUiEvent(focusTabEvent: FocusTabEvent) {
        // Only one event kind exists, so every event opens a structure page.
        when (focusTabEvent) {
            is FocusTabEvent.HandleStructurePageInInFocusTab -> {
                openStructurePage(focusTabEvent)
            }
        }
    }

    private fun onTabVisibilityChanged(isLoading: Boolean) {
        updateTabVisibility(isLoading)
    }

    private fun onFocusItemsLoaded(it: List<FocusNavItem>?) {
        // Null or empty lists leave the existing tabs and fragment in place; only the log and the
        // banner update.
        if (!it.isNullOrEmpty()) {
            focusNavItems.clear()
            // Clearing both lists together keeps tab positions aligned with focusNavItems.
            tabLayout.removeAllTabs()
            focusNavItems.addAll(it)
            focusNavItems.forEach { navItem ->
                tabLayout.addTab(tabLayout.newTab().setText(navItem.name))
            }
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (tab != null) {
                    // the first tab gets its own custom layout
                    if (i == 0) {
                        // onTabClicked returns early for index 0, so a click on the first tab
                        // never loads a URL.
                        tab.setCustomView(LayoutIds.firstTab)
                        tab.view.isClickable = false
                        tab.view.isFocusableInTouchMode = false
                    } else {
                        tab.setCustomView(LayoutIds.tab)
                    }
                    val textView = tab.customView?.findViewById<TextView>(ViewIds.tabTitle)
                    focusNavItems[i].name?.let { title ->
                        textView?.text = title
                    }
                    // Measuring with UNSPECIFIED gives the text's natural width before layout, so
                    // a title 120 px wide gets a 120 px arrow beneath it.
                    textView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val textWidth = textView?.measuredWidth
                    if (textWidth != null) {
                        val iconView = tab.customView?.findViewById<ImageView>(ViewIds.tabArrow)
                        // Both tab layouts must contain the arrow inside a RelativeLayout, or this
                        // cast throws.
                        val layoutParams = iconView?.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = textWidth
                        iconView!!.layoutParams = layoutParams
                    }
                }
            }
            // Falls back to an empty URL when the first item's namedUrl is null.
            val firstUrl = focusNavItems.firstOrNull()?.namedUrl ?: ""
            // Each reload creates a new web view fragment that replaces the previous one and adds
            // a back stack entry.
            showWebAppFragment(firstUrl, 0)
            // modify tabs
            for (i in 0 until tabLayout.tabCount) {
                // TabLayout's first child is its internal strip, holding one view per tab in tab
                // order.
                val tabStrip = tabLayout.getChildAt(0) as ViewGroup
                val tabView = tabStrip.getChildAt(i)


                val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
                // Negative 4 px side margins make neighbouring tabs overlap by 8 px.
                layoutParams.setMargins(-4, 0, -4, 0)
                tabView.layoutParams = layoutParams

                // we remove the minimum width forced on every tab
                tabView.minimumWidth = 0
                tabView.requestLayout()

                // a click on a tab loads its url in the first web view
                tabView.setOnClickListener {
                    // i is fixed per iteration, so each listener reports its own tab index.
                    onTabClicked(i, it)
                }
            }
        } else {
            AppLogger.logInfo("MainFragment", "focus items is null or empty")
        }
        // Runs on every emission, empty or not.
        setConnectionState(mainViewModel.isConnected())
    }

    private fun onTabClicked(i: Int, it: View) {
        // Set before anything else so the selection that follows the click is tracked as a click.
        tabClicked = true
        if (i == 0) {
            return
        }
        val url = focusNavItems[i].namedUrl
        loadWebAppUrlSilently(url)
    }

    private fun initializeTabLayout() {
        tabLayout = binding!!.tabs
        tabLayout.setBackgroundColor(Color.TRANSPARENT)

        // LiveData delivers the current value and later ones to onFocusItemsLoaded while the view
        // lifecycle is at least started.
        mainViewModel.refreshFocusTabs()
        mainViewModel.focusNavItemsLiveData.observe(viewLifecycleOwner, ::onFocusItemsLoaded)

        // On tablets without the live channel the end margin is 56 dp; updateTabMargin applies 240
        // dp when the channel is active.
        if (mainViewModel.isTabletDevice() && mainViewModel.liveChannelActive.value != true) {
            val layoutParams = tabLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = DisplayUtils.dpToPx(requireContext(), 56).roundToInt()
            tabLayout.layoutParams = layoutParams
        }

        tabLayout.setTabRippleColor(null)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tabClicked) {
                    mainViewModel.trackOpenedBy("tab_click")
                } else {
                    mainViewModel.trackOpenedBy("tab_swipe")
                }
                // Reset so a later swipe or programmatic selection is not counted as a click.
                tabClicked = false

                mainViewModel.selectedTab = tab.position
                // not first tab = we show the Arrow
                if (tab.position != 0) {
                    val imageView = tab.customView?.findViewById<ImageView>(ViewIds.tabArrow)
                    imageView?.visibility = View.VISIBLE
                }
                // we will have to figure this out if i have other tabs to show at all times
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // we return the arrow to invisible
                val imageView = tab.customView?.findViewById<ImageView>(ViewIds.tabArrow)
                imageView?.visibility = View.INVISIBLE
            }
        })

        mainViewModel.liveChannelActive.observe(viewLifecycleOwner, ::updateTabMargin)
    }

    private fun updateTabMargin(it: Boolean?) {
        // Applies only on tablets while the live channel is active.
        if (mainViewModel.isTabletDevice() && it == true) {
            val layoutParams = tabLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = DisplayUtils.dpToPx(requireContext(), 240).roundToInt()
            tabLayout.layoutParams = layoutParams
        }
    }

    fun openWebAppUrl(url: String) {
        // Navigation mode loads the page and also reports a structure page to the activity.
        loadWebAppUrlInFirstWebView(url, isNavigation = true)
    }

    fun loadUrlInActiveWebView(url: String) {
        // Targets the fragment whose tag equals the current page title, which may not be
        // webAppFragment; does nothing if none matches or it is not a web view.
        val webViewFragment = getActiveFragment()
        if (webViewFragment is WebViewFragment) {
            webViewFragment.navigateTo(url)
        }
    }

    fun loadWebAppUrlSilently(url: String) {
        loadWebAppUrlInFirstWebView(url, isNavigation = false)
    }

    fun loadWebAppUrlInFirstWebView(url: String, isNavigation: Boolean) {
        // The scope is not tied to this fragment's lifecycle; isAdded is checked once, when the
        // coroutine starts.
        CoroutineScope(Dispatchers.Main).launch {
            if (isAdded) {
                // Passing true shows the tabs, except on phones with fewer than two items.
                updateTabVisibility(true)
            } else {
                // we ignore updates until we are active again
                return@launch
            }

            // Acts on whatever showWebAppFragment last placed in the container.
            val page = childFragmentManager.findFragmentById(ViewIds.webViewContainer) ?: return@launch
            if (page is WebViewFragment) {
                if (isNavigation) {
                    page.loadPage(url)

                    // Tells the activity a structure page is showing, with the id parsed from the
                    // URL's end.
                    mainViewModel.activityEvents.value =  ActivityEvent.CurrentLayoutIsStructurePage(true, url.parseTrailingId())
                } else {
                    page.navigateTo(url)
                }
                // Either way tab 0 is selected afterward, since the single web view belongs to the
                // first tab.
                scrollToTab(0)
            }
        }
    }

    fun scrollToTab(tabIndex: Int) {
        if (!this::tabLayout.isInitialized) {
            return
        }

        tabLayout.scrollX = tabLayout.width
        val tab = tabLayout.getTabAt(tabIndex)
        // Selecting fires onTabSelected, which stores the position and tracks it as a swipe unless
        // tabClicked is set.
        tab?.select()
    }

    fun selectTabByTitle(tabTitle: String) {
        // Picks the first item whose name contains the text; no match gives -1, which is coerced
        // to tab 0.
        val index = focusNavItems.indexOfFirst {
            it.name?.contains(tabTitle) == true
        }
        scrollToTab(index.coerceAtLeast(0))
    }

    /**
     * Counts drawer groups, not focus items.
     */
    fun hasMultipleFocusItems() = mainViewModel.drawerGroups.size > 1

    private fun getActiveFragment(): Fragment? {
        // The page title doubles as the child fragment's tag.
        val tabTitle = mainViewModel.pageTitle.value as String?
        return childFragmentManager.findFragmentByTag(tabTitle)
    }

    fun reloadActiveWebView() {
        (getActiveFragment() as? WebViewFragment)?.emitCurrentUrl()
    }

    private fun updateTabVisibility(isLoading: Boolean) {
        if (!this::tabLayout.isInitialized) return

        // Loading with two or more items shows tabs; with fewer, tablets show them and phones hide
        // them. Not loading hides them, keeping their space on tablets (INVISIBLE) and collapsing
        // it on phones (GONE).
        if (isLoading) {
            if (focusNavItems.size < 2) {
                tabLayout.visibility = if (appViewModel.isTablet()) View.VISIBLE else View.GONE
            } else {
                tabLayout.visibility = View.VISIBLE
            }
        } else {
            if (appViewModel.isTablet()) {
                tabLayout.visibility = View.INVISIBLE
            } else {
                tabLayout.visibility = View.GONE
            }
        }
    }

    private fun updateOfflineBanner() {
        // Same rule as setConnectionState, with the state read from the view model.
        binding!!.title.visibility = if (! mainViewModel.isConnected())  View.VISIBLE else View.GONE
    }

    private fun updateFocusTabsPeriodically() {
        // The first refresh comes 30 minutes after start and only runs while the app process is
        // not started. The loop ends once the fragment is detached, and the view's lifecycleScope
        // cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!isAdded) return@launch
            delay(TimeUnit.MINUTES.toMillis(30))
            while (true) {
                if (!isAppStarted()) {
                    Timber.d("updating focus tabs")
                    mainViewModel.refreshFocusTabs()
                }
                if (!isAdded) break
                delay(TimeUnit.MINUTES.toMillis(30))
            }
        }
    }

    /**
     * True while the process lifecycle is STARTED or RESUMED, that is, while some activity of the
     * app is started.
     */
    private fun isAppStarted() = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun resetActiveWebView() {
        // Uses the last fragment from showWebAppFragment, regardless of the page title.
        webAppFragment?.emitCurrentUrl()
    }

    private fun replaceTabContent() {
        // Runs on every view creation, so a new onboarding fragment replaces any existing one in
        // that container.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.onboardingContainer, OnboardingFragment()).commit()
    }

    private fun openStructurePage(focusTabEvent: FocusTabEvent.HandleStructurePageInInFocusTab) {
        loadWebAppUrlSilently(focusTabEvent.structurePageUrl) // navigation just to make sure the webview active
        // After the silent load, tabs beyond the first look up their fragment by tag f plus
        // position plus one (position 2 looks up f3), which must be a WebViewFragment or absent,
        // else the cast throws.
        if (focusTabEvent.tabPosition == 0) return // if this is the first tab, we don't want to do anything

        (childFragmentManager.findFragmentByTag("f${focusTabEvent.tabPosition + 1}") as WebViewFragment?)?.let { tabContent -> // we just navigate to the event content url in the tab
            tabContent.navigateTo(focusTabEvent.baseTabUrl)
        }
    }

    fun setConnectionState(isConnected: Boolean) {
        // Banner visibility is the inverse of connectivity.
        binding!!.title.isVisible = !isConnected
    }

    private fun showWebAppFragment(url: String, tabPosition: Int) {
        webAppFragment = WebViewFragment.newInstance(url, tabPosition)

        childFragmentManager.beginTransaction().apply {
            // A fragment's tag is null until it is added, so a new instance is tagged f plus
            // tabPosition, which is f0 when called from onFocusItemsLoaded.
            replace(ViewIds.webViewContainer, webAppFragment!!, webAppFragment!!.tag ?: "f$tabPosition")
            // Each call adds a back stack entry, so back steps through earlier web view fragments.
            addToBackStack(null)
        }.commit()
    }
}
