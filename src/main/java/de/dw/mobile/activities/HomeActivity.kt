/*
 * Hosts the app's main content area and picks the fragment to show there for a navigation index: a
 * structure section, the EPG, settings, the offline back stack or proxy access. onCreate works out
 * the starting index from intent extras, a matching structure URL or saved state. It then
 * registers the event bus and a connectivity receiver, schedules a delayed sync and checks for an
 * app update, and onDestroy undoes the registrations. The fullscreen flag is shared by
 * setFullscreen, onBackPressed, lockPortraitOrientation and the saved state, and it decides how a
 * back press is routed. structurePageShown makes onResume select an item only while no fragment
 * has been committed yet.
 */
package de.dw.mobile.activities

import accessproxy.AccessProxyController
import analytics.Analytics
import app.common.NetworkUtils
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.GoogleApiAvailability
import com.idmedia.android.newsportal.R
import com.pelrivo.breakingpush.BreakingPush
import config.ActivityTracker
import config.AppConfig
import de.dw.mobile.DTWelleApp
import de.dw.mobile.classic.activities.BaseActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.config.AppUpdateType
import de.dw.mobile.classic.data.navigation.NavigationType
import de.dw.mobile.classic.data.teaser.Teaser
import de.dw.mobile.classic.fragments.EpgFragment
import de.dw.mobile.classic.fragments.MySectionDrawerFragment
import de.dw.mobile.classic.fragments.NavigationFragment
import de.dw.mobile.classic.receiver.ConnectivityReceiver
import de.dw.mobile.classic.utils.PlayServicesHelper
import de.dw.mobile.classic.views.NotificationHeadersView
import de.dw.mobile.fragments.settings.BackStackFragment
import de.dw.mobile.fragments.settings.ProxyAccessFragment
import de.dw.mobile.fragments.settings.SettingsFragment
import events.ConnectivityEvent
import events.SlidingTabLayoutEvent
import fragments.BaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.FragmentListener
import listeners.NavigationListener
import listeners.ScreenListener
import listeners.SettingsFragmentListener
import listeners.SyncStateListener
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.Preferences
import startup.StartupController
import sync.SyncService
import java.util.Locale

/**
 * Implements the fragment, navigation, sync-state, click and screen callbacks, so child fragments,
 * views and the sync layer call back into this activity.
 */
class HomeActivity : BaseActivity(), FragmentListener, NavigationListener, SyncStateListener,
        View.OnClickListener, ScreenListener {

    /**
     * Resolved lazily as a view model and started as the last step of a full onCreate.
     */
    private val startupController by viewModel<StartupController>()

    /**
     * Changed through setFullscreen, cleared at the start of every back press, saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private var fullscreen: Boolean = false
    /**
     * Stays true until the first fragment is committed. That keeps the first transaction off the
     * back stack and stops the early return in selectNavigationItem from skipping the initial
     * selection.
     */
    private var isFirstSelection = true
    /**
     * Registered in onCreate, then unregistered and set to null in onDestroy.
     */
    private var connectivityReceiver: ConnectivityReceiver? = ConnectivityReceiver.create()
    private var mediaRouteMenuItem: MenuItem? = null
    /**
     * Count badge inside the my-section action view. It is null until onCreateOptionsMenu finds
     * it, and updateActionCount does nothing while it is null.
     */
    private var actionCountView: TextView? = null
    /**
     * Stops a second LiveData observer from being added when the options menu is inflated again;
     * later inflations only read the current value.
     */
    private var teasersObserved = false

    /**
     * Set after a fragment commit and carried across recreation, so onResume does not select the
     * intent's item a second time.
     */
    private var structurePageShown: Boolean = false
    /**
     * Consulted only while fullscreen: onBackPressed asks each value in turn and stops at the
     * first one that returns true. A hash map gives no fixed order for that.
     */
    private var settingsFragmentListeners: MutableMap<String, SettingsFragmentListener> = hashMapOf()

    companion object {
        private val TAG = HomeActivity::class.java.simpleName
    }

    /**
     * Fragment last placed in content_frame; it is set to null before every non-skipped selection.
     */
    private var currentFragment: Fragment? = null
        private val prefs: Preferences by inject()
        private val syncService: SyncService by inject()
        private val accessProxy: AccessProxyController by inject()
    private val appConfig: AppConfig by inject()

    /**
     * Builds a dialog that the back key cannot dismiss. OK opens the store page through the market
     * scheme and falls back to the web page with the app language when no activity handles that
     * intent. Only the OPTIONAL type adds Later and Cancel, which record remindLater as true and
     * false. Any other type except IGNORE shows a dialog with OK alone.
     */
    private fun showAppUpdateDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(getString(R.string.app_update_dialog_title))
        builder.setMessage(getString(R.string.app_update_dialog_message))

        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (activityNotFound: ActivityNotFoundException) {
                val lang = appConfig.language.languageCode
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName&hl=$lang")))
            }

            dialog.dismiss()
        }

        // Uppercasing with Locale.US keeps the match against enum names independent of the device
        // locale, where case rules for letters such as i can differ.
        val updateType = prefs.configAppUpdateType.uppercase(Locale.US)
        if (AppUpdateType.OPTIONAL.name == updateType) {
            builder.setNeutralButton(R.string.later) { dialog, _ ->
                prefs.remindLater = true
                dialog.dismiss()
            }
            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                prefs.remindLater = false
                dialog.dismiss()
            }
        }

        if (AppUpdateType.IGNORE.name != updateType) {
            builder.show()
        }
    }

    /**
     * Sets both the visible number and the spoken description. For a count of 3, the text is "3"
     * and the description is the my-section label followed by the pattern formatted with 3.
     */
    private fun updateActionCount(count: Int) {
        if (actionCountView != null) {
            val actionMySection = applicationContext.getString(R.string.action_my_section)
            val pattern = applicationContext.getString(R.string.action_number_of_entries)
            var content = String.format(pattern, count)
            content = actionMySection + content
            actionCountView!!.contentDescription = content
            actionCountView!!.text = count.toString()
        }
    }

    private fun checkAppUpdate() {
        // Dots are removed before parsing, so a dotted version string becomes a plain integer; the
        // literal here yields 3300.
        val currentVersion = "3300".replace(".", "").toInt()

        // Only a newer stored version triggers the dialog. While a reminder applies, it shows only
        // when updateRemindCount is exactly 5; otherwise it shows on every call.
        if (prefs.latestVersion > currentVersion) {
            if (prefs.shouldRemindUpdate()) {
                if (prefs.updateRemindCount == 5) {
                    showAppUpdateDialog()
                }
            } else {
                showAppUpdateDialog()
            }
        }
    }

    /**
     * Passes the whole list plus the tapped position so the detail screen gets both. The comments
     * flag is added only when it is requested.
     */
    override fun onTeasersSelected(teasers: List<Teaser>, itemPosition: Int, showComment: Boolean) {
        val detailPage = Intent(this, DetailActivity::class.java)
        val rawTeasers = ArrayList(teasers)

        detailPage.putExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION", rawTeasers)
        detailPage.putExtra("selected.menu.item", selectedMenuItem)
        detailPage.putExtra("de.dw.mobile.EXTRAS.POSITION", itemPosition)
        if (showComment) {
            detailPage.putExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS", true)
        }

        startActivity(detailPage)
    }

    @SuppressLint("CommitTransaction")
    override fun selectNavigationItem(index: Int, subIndex: Int, reselectTabs: Boolean) {
        // Returns without work when the same index is already shown, unless reselectTabs forces a
        // rebuild or no fragment has been shown yet.
        if (!reselectTabs && selectedMenuItem == index && !isFirstSelection) {
            return
        }

        updateSelection(index)

        val navItems = (application as DTWelleApp).menuItems

        currentFragment?.let {
            supportFragmentManager.beginTransaction().remove(it)
        }

        currentFragment = null

        // An index inside menuItems builds an EPG fragment or a navigation fragment, and the last
        // argument marks the HOME type. The values 4711, 4713 and 4714 pick the settings,
        // back-stack and proxy-access fragments, each with its own analytics event. Any other
        // index, including a negative one, one past the list or one used while the list is null,
        // leaves currentFragment null. In that case nothing is committed and isFirstSelection
        // stays true.
        if (index != 4711 && index >= 0 && navItems != null && index < navItems.size) {
            val navItem = navItems[index].item
            currentFragment = if (navItem.type == NavigationType.EPG) {
                EpgFragment.newInstance(this, navItem, index)
            } else {
                NavigationFragment.newInstance(this, navItem, index, subIndex, navItem.type == NavigationType.HOME)
            }
        } else if (index == 4711) {
            currentFragment = SettingsFragment.newInstance(this)
            slidingMenu.setSelectedPosition(4711)
            analytics.track(Analytics.TrackerEvent.SETTINGS.eventName)
        } else if (index == 4713) {
            // A positive subIndex is passed through; zero or a negative value uses the default
            // factory.
            currentFragment = if (subIndex > 0) {
                BackStackFragment.newInstance(this, subIndex)
            } else {
                BackStackFragment.newInstance(this)
            }
            slidingMenu.setSelectedPosition(4713)
            analytics.track(Analytics.TrackerEvent.OFFLINE_MODE_ENABLED.eventName)
        } else if (index == 4714) {
            currentFragment = ProxyAccessFragment.newInstance(this)
            slidingMenu.setSelectedPosition(4714)
            analytics.track(Analytics.TrackerEvent.PROXYACCESS.eventName)
        }

        // Later commits get back-stack names built from the index, for example "BaseFragment2" for
        // index 2. Both flags change only when a fragment was actually committed.
        currentFragment?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, it).apply {
                        if (!isFirstSelection) {
                            addToBackStack("${BaseFragment::class.java.simpleName}$index")
                        }
                    }.commit()

            isFirstSelection = false
            structurePageShown = true
        }

    }

    /**
     * Runs the base refresh and then resets navigation; onResume calls this as its last step.
     */
    override fun onRefreshState() {
        super.onRefreshState()
        resetNavigation()
    }

    /**
     * Forces portrait only on non-tablet devices outside fullscreen, and it assigns only when the
     * value differs so the same orientation is not requested again.
     */
    override fun lockPortraitOrientation() {
        if (!isTabletMode && !fullscreen && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Turns drawer swiping off whenever a child fragment changes; onFragmentSelected turns it back
     * on.
     */
    override fun onFragmentChanged(fragment: Fragment) {
        slidingMenu.setSwipeEnabled(false)
    }

    /**
     * Every press first leaves fullscreen and reapplies the portrait lock. If the screen was
     * fullscreen, only the settings listeners are asked, and nothing else happens even when none
     * handles the press. Otherwise an open menu closes, item 0 finishes the task's activities, and
     * tablets go to home index 0. On phones, a current fragment that is a SettingsFragmentListener
     * can consume the press first. super is never called, so the default back handling does not
     * run here.
     */
    override fun onBackPressed() {
        var handled = false
        val wasFullscreen = fullscreen
        fullscreen = false
        setFullscreen(fullscreen)
        lockPortraitOrientation()

        if (wasFullscreen) {
            for (listener in settingsFragmentListeners.values) {
                val handledByListener = listener.handleBackPressed()
                if (handledByListener) {
                    handled = true
                    break
                }
            }
        } else {
            if (slidingMenu.isMenuOpen()) {
                slidingMenu.closeMenu()
            } else if (selectedMenuItem == 0) {
                finishAffinity()
            } else if (isTabletMode) {
                navigator.navigate(this, HomeActivity::class.java, 0)
            } else {
                val fragment = currentFragment
                if (fragment is SettingsFragmentListener) {
                    handled = fragment.handleBackPressed()
                    if (!handled) {
                        navigator.navigate(this, HomeActivity::class.java, 0)
                    }
                } else {
                    navigator.navigate(this, HomeActivity::class.java, 0)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.my_section_action_count_tv -> openMySection()
        }
    }

    @Subscribe
    fun onConnectivityChanged(ev: ConnectivityEvent) {
        // When the connection returns, the offline headers are hidden, and a RuntimeException from
        // that lookup is only logged. The online flag in prefs follows the event either way.
        if (ev.isConnected) {
            try {
                findViewById<NotificationHeadersView>(R.id.notification_headers)?.hideHeaders()
            } catch (e: RuntimeException) {
                Logger.LogInstance.w(e.message)
            }

            prefs.isOnline = true
        } else {
            prefs.isOnline = false
        }
    }

    /**
     * The order matters: the content view must exist before any fragment is selected, and the bus
     * is registered before events can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        analytics.start()
        accessProxy.attach(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        BusProvider.getBus().register(this)

        val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // The dialog shows only when prefs allow the check, Play services do not report SUCCESS,
        // and the activity is not finishing.
        if (prefs.shouldCheckPlayServices() && ConnectionResult.SUCCESS != available && !isFinishing) {
            PlayServicesHelper.showDialog(this, appConfig.language)
        }

        // Explicit item and subposition extras win and return at once. That skips saved-state
        // restore, receiver registration, the delayed sync, the update check and the startup
        // controller.
        if (intent.hasExtra("selected.menu.subposition") && intent.hasExtra("selected.menu.item")) {
            val subIndex = intent.getIntExtra("selected.menu.subposition", 0)
            val index = intent.getIntExtra("selected.menu.item", 0)
            selectNavigationItem(index, subIndex, false)
            return
        } else if (intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL")) {
            val structureURL = intent.getStringExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL")
            val navItems = (application as DTWelleApp).menuItems
            val iSize = navItems?.size ?: 0
            for (i in 0 until iSize) {
                val navItem = navItems!![i].item
                if (navItem.url != null) {
                    if (structureURL == navItem.url.toString()) {
                        selectNavigationItem(i, 0, false)
                        return
                    }
                } else if (navItem.subNavItems != null) {
                    val jSize = navItem.subNavItems.size
                    for (j in 0 until jSize) {
                        val subNavItem = navItem.subNavItems[j]
                        if (subNavItem.url != null && structureURL == subNavItem.url.toString()) {
                            selectNavigationItem(i, j, false)
                            return
                        }
                    }
                }
            }
        }

        var menuId = 0
        // A restored instance brings back the index, the shown flag and fullscreen without
        // selecting anything. A fresh start uses the intent's index, which defaults to 0, and
        // selects it now only when a structure URL is stored. Otherwise onResume makes the
        // selection.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected.menu.item")) {
            menuId = savedInstanceState.getInt("selected.menu.item")
            structurePageShown = savedInstanceState.getBoolean("de.dw.mobile.KEY_STRUCTURE_PAGE_SHOWN")
            setFullscreen(savedInstanceState.getBoolean("de.dw.mobile.EXTRA_IS_IN_FULLSCREEN", false))
        } else {
            menuId = intent.getIntExtra("selected.menu.item", menuId)

            if (!TextUtils.isEmpty(prefs.structureUrl)) {
                selectNavigationItem(menuId, 0, false)
            }
        }

        slidingMenu.setSelectedPosition(menuId)

        // Listens for the platform connectivity broadcast; the receiver is unregistered in
        // onDestroy.
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectivityReceiver, intentFilter)

        // Only when a network is present at creation: the refresh runs 20 seconds later in
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        if (NetworkUtils.isNetworkAvailable(this)) {
            lifecycleScope.launch {
                delay(20000)
                syncService.refresh()
            }
        }

        checkAppUpdate()

        startupController.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)

        // The action view and its badge may be missing; the safe calls leave actionCountView null
        // in that case.
        val mySectionActionView = menu.findItem(R.id.action_my_section).actionView
        actionCountView = mySectionActionView?.findViewById(R.id.my_section_action_count_tv)
        actionCountView?.setOnClickListener(this)
        val menuItem = menu.findItem(R.id.menu_search_icon)
        // A tap on search updates the menu, disables drawer swiping and returns true, which
        // consumes the click.
        menuItem.setOnMenuItemClickListener { item ->
            updateMenu(menu)
            slidingMenu.setSwipeEnabled(false)
            true
        }

        // The first inflation observes teasers for live badge updates. Later inflations only push
        // the current size, because the observer is already attached.
        if (!teasersObserved) {
            teasersObserved = true
            sectionViewModel.teasers.observe(this, {
                it?.let {
                    updateActionCount(it.size)
                }
            })
        } else {
            sectionViewModel.teasers.value?.let { updateActionCount(it.size) }
        }

        // Get the media route menu item.
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {

        // Clears the refreshing indicator before teardown.
        setRefreshing(false)

        // Analytics stops only when this activity is the task root.
        if (isTaskRoot) {
            Logger.LogInstance.i(TAG, "Shutting down AT tracking service")
            analytics.stop()
        }

        BusProvider.getBus().unregister(this)

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for example after an early return in onCreate. That case is only logged.
        try {
            unregisterReceiver(connectivityReceiver)
            if (connectivityReceiver != null) {
                connectivityReceiver = null
            }
        } catch (e: IllegalArgumentException) {
            Logger.LogInstance.w(TAG, "IllegalArgumentException at unregisterConChangeReceiver " + e.message)
        }

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Of a new intent's extras, only the settings index 4711 triggers a selection; other
        // values are ignored here.
        val selectedItemID = intent.getIntExtra("selected.menu.item", 0)

        if (selectedItemID == 4711) {
            selectNavigationItem(selectedItemID, 0, false)
            slidingMenu.setSelectedPosition(selectedItemID)
        }
    }

    override fun onResume() {
        super.onResume()

        // Starts the access proxy on resume when the preference enables it and it is not already
        // running.
        val isAccessProxyEnabled = prefs.isAccessProxyEnable
        if (isAccessProxyEnabled && !accessProxy.isRunning()) {
            accessProxy.start()
        }

        // Selects the intent's item, which defaults to 0, only until some fragment has been
        // committed.
        if (!structurePageShown) {
            val selectedItemID = intent.getIntExtra("selected.menu.item", 0)
            selectNavigationItem(selectedItemID, 0, false)
        }

        lockPortraitOrientation()

        onRefreshState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the keys that onCreate reads back, plus a splash flag that is always stored as
        // false.
        outState.putInt("selected.menu.item", selectedMenuItem)
        outState.putBoolean("de.dw.mobile.KEY_STRUCTURE_PAGE_SHOWN", structurePageShown)
        outState.putBoolean("de.dw.mobile.EXTRA_ANIMATE_SPLASH", false)
        outState.putBoolean("de.dw.mobile.EXTRA_IS_IN_FULLSCREEN", fullscreen)

        super.onSaveInstanceState(outState)
    }

    @Subscribe
    fun onSlidingTabLayoutDone(ev: SlidingTabLayoutEvent) {

        // The cast fails with an exception unless the my-section drawer fragment is present in the
        // layout.
        val mySectionFragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer_my_section) as MySectionDrawerFragment
        setMySectionDrawer(mySectionFragment)

        // Calculate ActionBar height
        var actionBarHeight = 0
        val tv = TypedValue()
        // The toolbar height is the action bar size plus the tab layout height. For example, 168
        // px and 144 px give 312 px, and a missing tab layout adds 0.
        if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

        val slidingTabLayout = findViewById<View>(R.id.category_sliding_tabs)
        val slidingTabLayoutHeight = slidingTabLayout?.height ?: 0
        var layoutParams = mainFragment
                .view?.findViewById<View>(R.id.fragment_toolbar_transparent)?.layoutParams
        layoutParams?.height = actionBarHeight + slidingTabLayoutHeight

        // The cast requires the main fragment's view to carry MarginLayoutParams, and the top
        // margin is set to the stroke height.
        layoutParams = mainFragment.view?.layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = resources.getDimensionPixelSize(R.dimen.actionbar_stroke_height)
    }

    override fun onStart() {
        super.onStart()
        // Start and stop notify the push library's singleton, one call on each.
        BreakingPush.getInstance().onMainActivityStart()
    }

    override fun onStop() {
        super.onStop()
        BreakingPush.getInstance().onApplicationClose()
    }

    override fun onTeaserClicked(teaser: Teaser) {
        val ref = teaser.reference

        // Opens the detail screen only when the reference has a type and a non-empty URL;
        // otherwise the tap does nothing.
        if (ref.type != null && !TextUtils.isEmpty(ref.url)) {
            val detailPage = Intent(this, DetailActivity::class.java)
            detailPage.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", ref.url)
            detailPage.putExtra("de.dw.mobile.EXTRAS.ARTICLE_REF_TYPE", ref.type)
            startActivity(detailPage)
        }
    }

    /**
     * Tab selection syncs the menu highlight and the selected index, and re-enables swiping that
     * onFragmentChanged disabled.
     */
    override fun onFragmentSelected(position: Int, fragment: Fragment) {
        slidingMenu.setSelectedPosition(position)
        updateSelection(position)
        slidingMenu.setSwipeEnabled(true)
    }

    /**
     * Locks both drawers and hides the blue stroke in fullscreen mode,
     * unlocks them and shows the stroke otherwise.
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END)
        }

        if (!fullscreen) {
            findViewById<View>(R.id.blue_stroke).visibility = View.VISIBLE
            // The action bar is shown when fullscreen ends, but this method does not hide it when
            // fullscreen starts.
            val mActionBar = supportActionBar
            mActionBar?.show()
        } else {
            findViewById<View>(R.id.blue_stroke).visibility = View.GONE
        }

        // Qualified with the class, because the parameter shadows the field of the same name.
        this@HomeActivity.fullscreen = fullscreen
    }

    /**
     * The three sync-state callbacks do their work on the UI thread. Each refreshes sync when a
     * network is present and then enables, disables or resets activity tracking.
     */
    override fun onClickStart() {
        runOnUiThread {
            if (NetworkUtils.isNetworkAvailable(this@HomeActivity)) {
                get<SyncService>().refresh()
            }
            ActivityTracker.setTrackingEnabled(this@HomeActivity, true)
        }
    }

    override fun onClickStop() {
        runOnUiThread {
            if (NetworkUtils.isNetworkAvailable(this@HomeActivity)) {
                get<SyncService>().refresh()
            }
            ActivityTracker.setTrackingEnabled(this@HomeActivity, false)
        }
    }

    override fun onStateReset() {
        runOnUiThread {
            if (NetworkUtils.isNetworkAvailable(this@HomeActivity)) {
                get<SyncService>().refresh()
            }
            ActivityTracker.resetTracking(this@HomeActivity)
        }
    }

    /**
     * Lets fragments read the fullscreen state kept by setFullscreen.
     */
    override fun isFullscreen(): Boolean {
        return fullscreen
    }
}
