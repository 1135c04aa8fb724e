/*
 * Shows the navigation menu in a drawer and turns taps on its rows into navigation requests that
 * the hosting activity carries out later, from inside the drawer toggle's b override. The menu
 * list comes from the application object or, when that is null, from saved state. setUp then binds
 * it to the list, appends footer entries and builds the drawer toggle. onItemClick only records a
 * menu code and a pending flag, which the toggle consumes once. The list has a blank header row,
 * so list positions run one higher than indices into menuItems. The host must implement both
 * callback interfaces and call setUp after onCreateView and before any method that touches
 * drawerLayout, drawerToggle or the footer items.
 */
package de.dw.mobile.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ListView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import de.dw.mobile.DTWelleApp
import de.dw.mobile.activities.BaseActivity
import de.dw.mobile.adapter.MenuAdapter
import de.dw.mobile.data.BusProvider
import de.dw.mobile.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.data.navigation.HierarchyDrawerMenuToggleItem
import de.dw.mobile.data.navigation.NavigationItem
import de.dw.mobile.data.navigation.NavigationType
import de.dw.mobile.events.TextModeChangedEvent
import de.dw.mobile.fragments.nested.NestedPageFragment
import de.dw.mobile.fragments.nested.NestedSectionFragment
import de.dw.mobile.utils.AppPreferences
import de.dw.mobile.utils.LocaleHelper
import de.dw.mobile.utils.OfflinePrefs
import de.dw.mobile.utils.Tracker
import de.dw.mobile.utils.Util
import org.koin.android.ext.android.inject
import java.net.URL

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
class NavigationDrawerFragment : Fragment(), AdapterView.OnItemClickListener {
    /**
     * Index in menuItems of the access footer entry, set by addFooterItems; onItemClick turns this
     * index into code 4714, and selectMenuItem turns 4714 back into its row.
     */
    private var proxyAccessIndex: Int = 0
    private var cache: HashMap<*, *>? = null

    private val prefs: AppPreferences by inject()


    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * Assigned only in setUp, so isLeftDrawerOpen, closeDrawer, toggleDrawer and
     * isFragmentDrawerOpen must not run before it.
     */
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Assigned in onCreateView; its first row is a blank header view, so each menu entry sits at
     * list position index + 1.
     */
    private lateinit var drawerListView: ListView
    /**
     * Looked up in the activity by the id given to setUp and passed to drawerLayout.D by
     * isFragmentDrawerOpen.
     */
    private lateinit var fragmentContainerView: View
    private lateinit var progressView: View
    /**
     * A callback interface that all activities containing this fragment must implement. This mechanism allows activities to be
     * notified of item selections.

     */
    interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        fun onNavigationItemSelected(state: Int, pView: Int, noItemSelected: Boolean)
    }

    /**
     * Host hooks, called from the drawer toggle only when the drawer view it receives has the id
     * navigation_drawer_my_section.
     */
    interface MySectionDrawerCallbacks {
        fun onMySectionDrawerClosed()

        fun onMySectionDrawerOpened()
    }

    /**
     * Set from the context in onAttach and nulled in onDetach, which is why the toggle code
     * reaches both of them through ?.let.
     */
    private var drawerCallbacks: NavigationDrawerCallbacks? = null
    private var sectionCallbacks: MySectionDrawerCallbacks? = null

    /**
     * Restored from saved state and refreshed in onSaveInstanceState; updateMenu searches the new
     * list for an equal NavigationItem to check its row again.
     */
    private var selectedItem: NavigationItem? = null
    /**
     * Index into menuItems (list position minus one), with -1 for none; setCheckedPosition keeps
     * this offset.
     */
    private var selectedPosition = -1
    /**
     * Set by updateMenu when selectedItem is not in the new list, passed as noItemSelected on the
     * next pending navigation, then reset.
     */
    private var selectionMissing = false

    /**
     * Raised by onItemClick and cleared once the host has been told inside the toggle's b
     * override, so each tap is delivered once.
     */
    private var pendingNavigation: Boolean = false
    /**
     * Either a menu index or one of the footer codes 4711, 4713 or 4714; -1 means nothing chosen
     * yet, and then updateMenu skips selectMenuItem.
     */
    private var selectedMenuCode: Int = -1

    /**
     * Created on each addFooterItems run that does not return early; refreshTextOnlyToggle reads
     * onlyTextItem, so it must come after setUp.
     */
    private lateinit var offlineItem: HierarchyDrawerMenuItem
    private lateinit var onlyTextItem: HierarchyDrawerMenuToggleItem
    private lateinit var proxyAccessItem: HierarchyDrawerMenuItem
    private lateinit var settingsItem: HierarchyDrawerMenuItem
    private val tracker: Tracker by inject()

    /**
     * Set by addFooterItems only when the config is loaded; in the other mode onItemClick maps
     * every tap to 4714 without comparing against it.
     */
    private var settingsIndex: Int = 0

    private var offlineIndex: Int = 0

    /**
     * A copy of the application's menu; addFooterItems appends footer entries to it in place, and
     * onSaveInstanceState saves it with those entries included.
     */
    private var menuItems = ArrayList<HierarchyDrawerMenuItem>()

    /**
     * Caches the home categories for offline use when no offline categories are stored yet.
     */
    private fun cacheHomeCategories(menuList: ArrayList<HierarchyDrawerMenuItem>) {
        // Only HOME items are considered, and the stored offline set is read again for each one,
        // so a HOME item is cached only while that set is null or empty.
        for (item in menuList) {
            val navigationItem = item.item
            when {
                navigationItem.type === NavigationType.HOME -> {
                    val setOfHomes = OfflinePrefs.getInstance().offlineCategories
                    if (null == setOfHomes || setOfHomes.size == 0) {
                        cacheOfflineCategory(item)
                    }
                }
            }
        }
    }

    /**
     * Gives the support action bar of the hosting AppCompatActivity, or null while there is no
     * activity.
     */
    private fun getActionBarCompat(): ActionBar? {
        val pActivity = activity
        return if (pActivity as AppCompatActivity? != null) {
            (pActivity as AppCompatActivity).supportActionBar
        } else {
            null
        }
    }

    /**
     * Gives the first visible fragment in the fragment manager's list order, or null;
     * onOptionsItemSelected uses it to decide how the home button behaves.
     */
    private fun findVisibleFragment(): Fragment? {
        val pActivity = activity

        if (pActivity != null) {
            val fragmentManager = pActivity.supportFragmentManager
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible) {
                    return fragment
                }
            }
        }
        return null
    }

    fun isLeftDrawerOpen(): Boolean {
        return drawerLayout.C(Gravity.START)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needed so this fragment receives onOptionsItemSelected for the home button.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Both casts must succeed; a host lacking either interface fails at attach with the
            // message below.
            drawerCallbacks = context as NavigationDrawerCallbacks
            sectionCallbacks = context as MySectionDrawerCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement NavigationDrawerCallbacks and MySectionDrawerCallbacks.")
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is applied before super.onCreate, so resources read afterwards use the
        // language chosen in the preferences.
        context?.let { c ->
            val language = prefs.selectedLocale
            LocaleHelper.setLocale(c, language)
        }
        super.onCreate(savedInstanceState)
        val pActivity = activity
        if (pActivity != null) {
            if (savedInstanceState != null) {
                selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION)
                selectedItem = savedInstanceState.getParcelable(STATE_SELECTED_ITEM)
            }
            val application = pActivity.application as DTWelleApp
            // The application's menu takes precedence; the saved copy is used only when it is
            // null, and is then written back to the application.
            var l = application.navigationMenu
            // in case the navigation menu is null, use saved instance;
            // however, do not restore if navigation list is available
            if (l == null && savedInstanceState != null && savedInstanceState.containsKey(STATE_NAVIGATION_MENU)) {
                @Suppress("UNCHECKED_CAST")
                l = savedInstanceState.getSerializable(STATE_NAVIGATION_MENU) as ArrayList<HierarchyDrawerMenuItem>
                application.navigationMenu = l
            }
            // Copied so that the footer entries appended later do not go into the application's
            // list object.
            l?.let { menuItems = ArrayList(it) }
            resources.getBoolean(R.bool.is_tablet)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false)
        progressView = view.findViewById(R.id.loading_progress)
        drawerListView = view.findViewById<View>(R.id.drawer_listview) as ListView

        // A non-selectable header at position 0; onItemClick subtracts 1 and setCheckedPosition
        // and selectMenuItem add 1 to account for it.
        drawerListView.addHeaderView(View(activity), null, false)

        drawerListView.onItemClickListener = this
        return view
    }

    override fun onDetach() {
        super.onDetach()
        drawerCallbacks = null
        sectionCallbacks = null
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Converts the list position to a menuItems index, e.g. position 3 gives 2; with config
        // loaded, footer indices then become codes, e.g. settingsIndex 9 becomes 4711.
        var selectedItemType = position - 1
        val startMode = prefs.isConfigInitLoaded()
        if (startMode) {
            // 4711: settings, 4713: offline mode, 4714: proxy access
            when (selectedItemType) {
                settingsIndex -> selectedItemType = 4711
                offlineIndex -> selectedItemType = 4713
                proxyAccessIndex -> selectedItemType = 4714
            }
        } else {
            // Before the config is loaded, every tap, including the version row, becomes the
            // access code.
            selectedItemType = 4714
        }
        selectedMenuCode = selectedItemType
        // Navigation is deferred: the toggle's b override reads selectedMenuCode and this flag.
        pendingNavigation = true
        closeDrawer()
    }

    /**
     * Shows the progress view while the list is null and otherwise binds a new adapter, then
     * checks the saved selection again, appends the footer and applies any pending menu code.
     */
    private fun updateMenu(view: List<HierarchyDrawerMenuItem>?) {
        var selectionFound = false
        if (view == null) { // wait for list to be initialized
            progressView.visibility = View.VISIBLE
            drawerListView.visibility = View.INVISIBLE
        } else {
            progressView.visibility = View.GONE
            drawerListView.visibility = View.VISIBLE
            drawerListView.adapter = MenuAdapter(activity, view)
        }
        val item = selectedItem
        if (view != null && !view.isEmpty() && item != null) {
            val viewSize = view.size
            for (ix in 0 until viewSize) {
                val current = view[ix]
                val curItem = current.item
                // Matches by NavigationItem equality; with config loaded, ix 2 checks row 3 and
                // stores selectedPosition 2, otherwise ix itself is passed and ix - 1 is stored.
                if (curItem == item) {
                    val startMode = prefs.isConfigInitLoaded()
                    if (startMode) {
                        setCheckedPosition(ix+1)
                    } else {
                        setCheckedPosition(ix)
                    }
                    selectionFound = true
                    break
                }
            }
            selectionMissing = !selectionFound
        } else {
            // With no stored item or an empty list, it falls back to the saved list index.
            setCheckedPosition(selectedPosition)
        }
        // update footer buttons
        addFooterItems()
        if (selectedMenuCode != -1) {
            selectMenuItem(selectedMenuCode)
        }
    }

    /**
     * Takes a list position that counts the header and stores position minus one, so position 4
     * stores index 3.
     */
    private fun setCheckedPosition(position: Int) {
        selectedPosition = position - 1
        drawerListView.setItemChecked(position, true)
    }


    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.

     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout) {
        // Returns without doing anything when detached, which leaves drawerLayout and drawerToggle
        // uninitialized.
        if (activity == null) {
            return
        }

        fragmentContainerView = activity!!.findViewById(fragmentId)
        this.drawerLayout = drawerLayout

        // updateMenu uses drawerListView and progressView from onCreateView, so setUp must run
        // after the view exists.
        updateMenu(menuItems)
        cacheHomeCategories(menuItems)
        val actionBar = getActionBarCompat()
        if (actionBar != null) {
            actionBar.s(true)
            actionBar.z(true)
        }
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = object : ActionBarDrawerToggle(
                activity, /* host Activity */
                this.drawerLayout, /* DrawerLayout object */
                R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {
            override fun a(drawerView: View) {
                // hide keyboard
                val pView = view
                if (pView != null) {
                    val activity = activity
                    val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(pView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                when {
                    // Only the main drawer gets super.a and a NAVIGATION tracking event; the
                    // my-section drawer gets neither.
                    drawerView.id == R.id.navigation_drawer -> {
                        super.a(drawerView)
                        tracker.trackEvent(Tracker.Event.NAVIGATION.key)
                    }
                }
                // Once the fragment is no longer added, the host callbacks are not called.
                if (!isAdded) {
                    return
                }
                sectionCallbacks?.let {
                    when {
                        drawerView.id == R.id.navigation_drawer_my_section -> it.onMySectionDrawerOpened()
                    }
                }
            }

            override fun b(drawerView: View) {
                super.b(drawerView)

                if (!isAdded) {
                    return
                }

                drawerCallbacks?.let {
                    // Consumes the request from onItemClick: the activity refreshes its navigation
                    // state first, then the host gets the code and the missing-selection flag, and
                    // both flags reset.
                    if (pendingNavigation) {
                        val mBaseActivity = activity as BaseActivity?
                        mBaseActivity!!.refreshNavigationState()
                        it.onNavigationItemSelected(selectedMenuCode, 0, selectionMissing)
                        pendingNavigation = false
                        selectionMissing = false
                    }
                }
                sectionCallbacks?.let {
                    when {
                        drawerView.id == R.id.navigation_drawer_my_section -> it.onMySectionDrawerClosed()
                    }
                }
            }

            // Passing 0 instead of slideOffset keeps the indicator from following the drawer's
            // movement.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // the indicator ignores the slide offset
                super.onDrawerSlide(drawerView, 0f)
            }
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post{ kotlin.run { drawerToggle.l()  } }
        this.drawerLayout.a(drawerToggle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When f() returns true, home toggles the drawer and any other item returns false without
        // reaching the default handling.
        val drawerToggleLive = drawerToggle.f()
        if (drawerToggleLive) {
            if (item.itemId == android.R.id.home) {
                toggleDrawer()
                return true
            }
            return false
        } else if (item.itemId == android.R.id.home) {
            when {
                findVisibleFragment() != null
                        && findVisibleFragment() is NestedPageFragment ||
                        findVisibleFragment() is NestedSectionFragment -> {
                    activity?.onBackPressed()
                    return true
                }
            }
            val fragmentManager = fragmentManager
            fragmentManager?.F0()
            val mBaseActivity = activity as BaseActivity?
            mBaseActivity!!.refreshNavigationState()
            return true
        }
        // Non-home items in this branch go to the default fragment handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition)
        // The saved list includes any footer entries already appended, so a restored list can
        // already end in them, which addFooterItems detects.
        outState.putSerializable(STATE_NAVIGATION_MENU, menuItems)

        val size = menuItems.size
        // Guards the index: with selectedPosition 2 and at least three items, menuItems[2] is
        // saved.
        if (size > selectedPosition && selectedPosition >= 0) {
            val menuItem = menuItems[selectedPosition]
            selectedItem = menuItem.item
            outState.putParcelable(STATE_SELECTED_ITEM, selectedItem)
        }
    }

    fun setToggleIndicatorEnabled(enabled: Boolean) {
        drawerToggle.j(enabled)
    }

    /**
     * Reads the preference again so the switch matches a change made elsewhere; it needs
     * addFooterItems to have run.
     */
    fun refreshTextOnlyToggle() {
        onlyTextItem.setChecked(prefs.isTextOnlyMode())
    }

    fun closeDrawer() {
        drawerLayout.d(Gravity.START)
    }

    fun isFragmentDrawerOpen(): Boolean {
        return drawerLayout.D(fragmentContainerView)
    }

    /**
     * Codes below 4711 are menu indices: code 2 sets selectedPosition 3, then
     * setCheckedPosition(3) checks row 3 and stores 2. Footer codes check their stored index plus
     * one; 4712 and codes above 4714 only clear the checks.
     */
    fun selectMenuItem(menuCode: Int) {
        selectedMenuCode = menuCode
        clearCheckedItems()
        // 4711: settings, 4713: offline mode, 4714: proxy access
        if (menuCode < 4711) {
            selectedPosition = selectedMenuCode + 1
            setCheckedPosition(selectedPosition)
        } else if (menuCode == 4711) {
            setCheckedPosition(settingsIndex + 1)
        } else if (menuCode == 4713) {
            setCheckedPosition(offlineIndex + 1)
        } else if (menuCode == 4714) {
            setCheckedPosition(proxyAccessIndex + 1)
        }
    }

    private fun toggleDrawer() {
        if (drawerLayout.F(Gravity.START)) {
            drawerLayout.d(Gravity.START)
        } else {
            drawerLayout.K(Gravity.START)
            if (drawerLayout.F(Gravity.END)) {
                drawerLayout.d(Gravity.END)
            }
        }
    }

    /**
     * Unchecks every adapter row, header included, and does nothing before an adapter is set.
     */
    private fun clearCheckedItems() {
        if (drawerListView.adapter != null) {
            for (i in 0 until drawerListView.adapter.count) {
                drawerListView.setItemChecked(i, false)
            }
        }
    }

    private fun addFooterItems() {
        // Keeps the footer from being appended twice: a last item whose viewType is above
        // VIEWTYPE_TOGGLE means the footer entries are already there. Lists with 0 or 1 items
        // always get the footer.
        if (menuItems.size > 1) {
            val lastItem = menuItems[menuItems.size - 1]
            if (lastItem.viewType > HierarchyDrawerMenuItem.VIEWTYPE_TOGGLE) {
                p.a.a.a("footer items are already added")
                return // list is already popolated with additional items
            }
        }
        offlineItem = HierarchyDrawerMenuItem(NavigationItem("" + getString(R.string.offline_mode)), 6)
        onlyTextItem = HierarchyDrawerMenuToggleItem(NavigationItem("" + getString(R.string.textonly_mode)))
        val versionName = "" + getString(R.string.settings_title)
        settingsItem = HierarchyDrawerMenuItem(NavigationItem(versionName), 5)
        proxyAccessItem = HierarchyDrawerMenuItem(NavigationItem("" + resources.getString(R.string.dwaccess_mode_title)), 4)

        onlyTextItem.setChecked(prefs.isTextOnlyMode())
        // Saves the mode, posts TextModeChangedEvent on the bus, tracks an enabled or disabled
        // event, and sets the item's checked state again.
        onlyTextItem.setCheckedChangedListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(switchToggle: CompoundButton, isChecked: Boolean) {
                p.a.a.f("Toggle Text-Only-Mode: %s", isChecked)
                prefs.setTextOnlyMode(isChecked)
                BusProvider.getBus().post(TextModeChangedEvent(isChecked))
                var keycode = Tracker.Event.TEXTMODE_ENABLED.key
                if (!isChecked) {
                    keycode = Tracker.Event.TEXTMODE_DISABLED.key
                }
                tracker.trackEvent(keycode)
                onlyTextItem.setChecked(isChecked)
            }
        })
        // A tap anywhere on the row flips the switch, which fires the checked-change listener
        // above.
        onlyTextItem.setOnClickListener(TextOnlyClickListener)
        val startMode = prefs.isConfigInitLoaded()
        // With config loaded the order is text-only, access, offline, settings; with 6 menu items
        // the size is 10, so settings is 9, offline 8 and access 7.
        if (startMode) {
            menuItems.add(onlyTextItem)
            menuItems.add(proxyAccessItem)
            menuItems.add(offlineItem)
            menuItems.add(settingsItem)
            settingsIndex = menuItems.size - 1
            offlineIndex = menuItems.size - 2
            proxyAccessIndex = menuItems.size - 3
        } else {
            // Before the config is loaded only the access and version rows are added, and
            // proxyAccessIndex is fixed at 1 whatever the list length.
            val appv = prefs.appVersion
            val vcs = appv + " (368)"
            val versionName = "" + getString(R.string.settings_app_version_title) + "       " + vcs
            val versionItem = HierarchyDrawerMenuItem(NavigationItem(versionName), 7)
            menuItems.add(proxyAccessItem)
            menuItems.add(versionItem)
            proxyAccessIndex = 1
        }
    }

    /**
     * Adds the id of the item's category to the offline categories if not yet present.
     */
    private fun cacheOfflineCategory(drawerItem: HierarchyDrawerMenuItem) {
        // Items without a URL are skipped; any error while parsing the ID is caught and passed to
        // p.a.a.d.
        val rssUrl = drawerItem.item.url
        if (rssUrl != null) {
            val url = rssUrl.toString()
            try {
                val pURL = URL(url)
                val ixHome = Util.parseID(pURL)
                val offlinePrefs = OfflinePrefs.getInstance()
                val offlineCategoryIndexes = offlinePrefs.offlineCategories
                // The ID is added only if absent, by writing a new list instead of changing the
                // stored collection.
                if (!offlineCategoryIndexes.contains(ixHome)) {
                    val cacheList = ArrayList(offlineCategoryIndexes)
                    cacheList.add(ixHome)
                    val updatedPrefs = OfflinePrefs.getInstance()
                    updatedPrefs.setOfflineCategories(cacheList)
                }
            } catch (oopMalformedUrlEx: Throwable) {
                p.a.a.d(oopMalformedUrlEx)
            }

        }
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        /**
         * Bundle keys shared by onCreate and onSaveInstanceState; the two must stay identical.
         */
        private const val STATE_SELECTED_POSITION = "selected_navigation_drawer_position"
        private const val STATE_SELECTED_ITEM = "selected_navigation_drawer_item"
        private const val STATE_NAVIGATION_MENU = "navigation_menu"
    }
}
