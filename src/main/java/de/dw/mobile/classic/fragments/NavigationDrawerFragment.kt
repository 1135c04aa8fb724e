/*
 * Shows the app's navigation drawer as a list, adds footer entries such as text-only mode,
 * settings and access mode, and tells the host activity which entry was chosen once the drawer has
 * closed. The host activity must implement both callback interfaces; onCreate loads the menu
 * items, onCreateView inflates the list, and setUp must come after onCreateView, since it fills
 * the list and attaches the DrawerLayout toggle. A click in onItemClick turns the list position
 * into a menu index, or into one of the codes 4711, 4713 and 4714 for footer entries. It then
 * closes the drawer, and onDrawerClosed passes the stored selection to the host. checkedPosition,
 * selectedItemPosition and the footer indices are shared by these steps, and every list position
 * is one higher than its menu index because of the header view.
 */
package de.dw.mobile.classic.fragments

import analytics.Analytics
import analytics.Analytics.TrackerEvent
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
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
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.idmedia.android.newsportal.R
import config.ActivityTracker
import config.AppConfig
import de.dw.mobile.DTWelleApp
import de.dw.mobile.classic.activities.BaseActivity
import de.dw.mobile.classic.adapter.DrawerMenuAdapter
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuToggleItem
import de.dw.mobile.classic.data.navigation.NavigationItem
import de.dw.mobile.classic.data.navigation.NavigationType
import de.dw.mobile.fragments.TextOnlyClickListener
import de.dw.mobile.fragments.settings.BackStackFragment
import de.dw.mobile.fragments.settings.SettingsFragment
import events.TextOnlyModeEvent
import java.net.URL
import logging.Logger
import org.koin.android.ext.android.inject
import prefs.Preferences
import storage.CategoryStore

class NavigationDrawerFragment : Fragment(), AdapterView.OnItemClickListener {
    /**
     * Set by updateDrawerList when a restored selectedItem is not in the list; passed to the host
     * on the next click-driven close and then cleared.
     */
    private var pendingSelection: Boolean = false

    /**
     * Set by onItemClick and cleared in onDrawerClosed, so the host is only notified for a close
     * that follows a click, not for a swipe.
     */
    private var itemClicked: Boolean = false

    private var isTablet: Boolean = false

    private lateinit var offlineItem: HierarchyDrawerMenuItem

    private lateinit var onlytextItem: HierarchyDrawerMenuToggleItem

    private lateinit var proxyAccessItem: HierarchyDrawerMenuItem

    private lateinit var settingsItem: HierarchyDrawerMenuItem

    /**
     * lastItemIndex, secondLastItemIndex and thirdLastItemIndex are menu indices of footer
     * entries, filled by addFooterItems and compared in onItemClick and selectItem.
     */
    private var lastItemIndex: Int = 0

    private var secondLastItemIndex: Int = 0

    private var thirdLastItemIndex: Int = 0

    private lateinit var progressView: View

    /**
     * onCreate fills this with a new ArrayList, so footer entries appended here do not reach
     * app.menuItems.
     */
    private var menuItems: ArrayList<HierarchyDrawerMenuItem> = ArrayList()

    /**
     * Holds either a menu index or one of the footer codes 4711, 4713 or 4714; -1 until something
     * is selected.
     */
    private var selectedItemPosition: Int = -1

    private val preferences: Preferences by inject()

    private val tracker: Analytics by inject()

    private var callbacks: NavigationDrawerCallbacks? = null

    private var mySectionCallbacks: MySectionDrawerCallbacks? = null

    private lateinit var drawerToggle: ActionBarDrawerToggle

    private lateinit var drawerLayout: DrawerLayout

    private lateinit var drawerListView: ListView

    private lateinit var fragmentContainerView: View

    /**
     * Menu index, not list position: setCheckedItem stores the list position minus one for the
     * header; -1 means nothing checked.
     */
    private var checkedPosition: Int = -1

    private var selectedItem: NavigationItem? = null

    /**
     * Takes the id that ActivityTracker parses from the home item's URL and adds it to the
     * CategoryStore ids if it is absent; a malformed URL or null ids throws, and the error is
     * logged and not passed on.
     */
    private fun saveHomeCategory(homeItem: HierarchyDrawerMenuItem) {
        if (homeItem.item.url != null) {
            val homeUrl: String = homeItem.item.url.toString()
            try {
                val id: String = ActivityTracker.parseID(URL(homeUrl))
                val categorys: MutableList<String>? = CategoryStore.getInstance().ids
                if (!categorys!!.contains(id)) {
                    // setIds receives a new list holding the old ids plus the home id.
                    val categories: MutableList<String> = ArrayList(categorys)
                    categories.add(id)
                    CategoryStore.getInstance().setIds(categories)
                }
            } catch (t: Throwable) {
                Logger.LogInstance.error(t)
            }
        }
    }

    /**
     * Saves a HOME item only while the store has no ids, so after a successful save any later HOME
     * items are skipped.
     */
    private fun ensureHomeCategory(menuItems: ArrayList<HierarchyDrawerMenuItem>) {
        val iter: Iterator<HierarchyDrawerMenuItem> = menuItems.iterator()
        while (iter.hasNext()) {
            val hierarchyDrawerMenuItem: HierarchyDrawerMenuItem = iter.next()
            val item: NavigationItem = hierarchyDrawerMenuItem.getItem()
            if (item.type == NavigationType.HOME && CategoryStore.getInstance().ids.isNullOrEmpty()) {
                saveHomeCategory(hierarchyDrawerMenuItem)
            }
        }
    }

    /**
     * Returns the first visible fragment in the fragment manager's order, or null if detached or
     * none is visible.
     */
    private fun getVisibleFragment(): Fragment? {
        val activity: FragmentActivity? = activity
        if (activity == null) return null
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragments: MutableList<Fragment> = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible) {
                return fragment
            }
        }
        return null
    }

    /**
     * A null list shows the progress view instead of the list. When the remembered selectedItem is
     * found, its index is shifted by one for the header only if the classic config loaded, e.g.
     * index 2 gives setCheckedItem(3) and checkedPosition 2.
     */
    private fun updateDrawerList(items: List<HierarchyDrawerMenuItem>?) {
        var selected = false
        if (items == null) {
            progressView.visibility = View.VISIBLE
            drawerListView.visibility = View.INVISIBLE
        } else {
            progressView.visibility = View.GONE
            drawerListView.visibility = View.VISIBLE
            drawerListView.adapter = DrawerMenuAdapter(activity, items)
        }
        if (items != null && items.isNotEmpty() && selectedItem != null) {
            val length = items.size
            for (i in 0 until length) {
                if (items[i].item == selectedItem) {
                    if (preferences.isClassicConfigLoadedSuccessfully) {
                        setCheckedItem(i + 1)
                    } else {
                        setCheckedItem(i)
                    }
                    selected = true
                    break
                }
            }
            // True when selectedItem was not found in the new list.
            pendingSelection = !selected
        } else {
            setCheckedItem(checkedPosition)
        }
        // Footer entries are appended before selectItem re-checks, so footer codes can resolve
        // through the new indices.
        addFooterItems()
        selectItem(selectedItemPosition)
    }

    /**
     * Takes a ListView position, where the header is 0, and stores the matching menu index; e.g.
     * position 3 stores checkedPosition 2.
     */
    private fun setCheckedItem(position: Int) {
        checkedPosition = position - 1
        drawerListView.setItemChecked(position, true)
    }

    private fun syncDrawerToggle() {
        drawerToggle.syncState()
    }

    /**
     * Opening the start drawer also closes the end drawer if it is open, so both are never left
     * open by this call.
     */
    private fun toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            drawerLayout.openDrawer(GravityCompat.START)
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) drawerLayout.closeDrawer(
                    GravityCompat.END
            )
        }
    }

    private fun clearCheckedItems() {
        if (drawerListView.adapter != null) {
            for (i in 0 until drawerListView.adapter.count) {
                drawerListView.setItemChecked(i, false)
            }
        }
    }

    private fun addFooterItems() {
        // If the last item's viewType is above VIEWTYPE_TOGGLE, the footer is taken to be present
        // already, which keeps repeated calls from adding it twice.
        if (menuItems.size > 1 && menuItems[menuItems.size - 1].viewType > HierarchyDrawerMenuItem.VIEWTYPE_TOGGLE) {
            Logger.LogInstance.info("footer items are already added")
        } else {
            offlineItem = HierarchyDrawerMenuItem(NavigationItem(getString(R.string.offline_mode)), 6)
            onlytextItem = HierarchyDrawerMenuToggleItem(NavigationItem(getString(R.string.textonly_mode)))
            settingsItem = HierarchyDrawerMenuItem(NavigationItem(getString(R.string.settings_title)), 5)
            proxyAccessItem = HierarchyDrawerMenuItem(NavigationItem(resources.getString(R.string.dwaccess_mode_title)), 4)
            onlytextItem.isChecked = preferences.isTextOnlyMode
            // Routes the switch's changes to onTextOnlyToggled.
            onlytextItem.setCheckedChangedListener { buttonView, isChecked -> onTextOnlyToggled(buttonView, isChecked) }
            onlytextItem.setOnClickListener(TextOnlyClickListener)
            // The order sets the footer indices: settings is last, offline second last, proxy
            // access third last. With five menu items, for example, the indices are 8, 7 and 6.
            if (preferences.isClassicConfigLoadedSuccessfully) {
                if (!menuItems.contains(onlytextItem)) menuItems.add(onlytextItem)
                if (!menuItems.contains(proxyAccessItem)) menuItems.add(proxyAccessItem)
                if (!menuItems.contains(offlineItem)) menuItems.add(offlineItem)
                if (!menuItems.contains(settingsItem)) menuItems.add(settingsItem)
                lastItemIndex = menuItems.size - 1
                secondLastItemIndex = menuItems.size - 2
                thirdLastItemIndex = menuItems.size - 3
            } else {
                val buildNumber = preferences.appVersion + " (579)"
                val versionItemModel = HierarchyDrawerMenuItem(NavigationItem(getString(R.string.settingsAppVersion) + "       " + buildNumber), 7)
                menuItems.add(proxyAccessItem)
                menuItems.add(versionItemModel)
                thirdLastItemIndex = 1
            }
        }
    }

    /**
     * Saves the mode, posts TextOnlyModeEvent on the bus, tracks an enabled or disabled event and
     * mirrors the state on the footer item.
     */
    private fun onTextOnlyToggled(buttonView: CompoundButton, isChecked: Boolean) {
        Logger.LogInstance.debug("Toggle Text-Only-Mode: %s", isChecked)
        preferences.setTextOnlyMode(isChecked)
        BusProvider.getBus().post(TextOnlyModeEvent(isChecked))
        var event = TrackerEvent.TEXTMODE_ENABLED.eventName
        if (!isChecked) event = TrackerEvent.TEXTMODE_DISABLED.eventName
        tracker.track(event)
        onlytextItem.isChecked = isChecked
    }

    // footer entries are selected through the fixed positions 4711, 4713 and 4714
    fun selectItem(position: Int) {
        // Below 4711 the value is a menu index; each code maps back through its stored index plus
        // one for the header, e.g. 4713 with secondLastItemIndex 7 checks list position 8. Any
        // other value leaves all items unchecked.
        selectedItemPosition = position
        clearCheckedItems()
        if (position < 4711) {
            setCheckedItem(position + 1)
        } else if (position == 4711) {
            setCheckedItem(lastItemIndex + 1)
        } else if (position == 4713) {
            setCheckedItem(secondLastItemIndex + 1)
        } else if (position == 4714) {
            setCheckedItem(thirdLastItemIndex + 1)
        }
    }

    /**
     * Returns early when detached; progressView and drawerListView must already exist from
     * onCreateView. The list is filled before ensureHomeCategory so that the footer is in place.
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout) {
        if (activity == null) return
        this.fragmentContainerView = requireActivity().findViewById(fragmentId)
        this.drawerLayout = drawerLayout
        updateDrawerList(menuItems)
        ensureHomeCategory(menuItems)
        val actionBar: ActionBar? = actionBarCompat
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        drawerToggle = object : ActionBarDrawerToggle(activity, this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerOpened(drawerView: View) {
                val v: View? = view
                if (v != null) {
                    // Hides the soft keyboard whenever a drawer opens.
                    val inputManager: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(v.windowToken, 2)
                }
                // Only the main drawer's opening is passed on to the toggle.
                if (drawerView.id == R.id.navigation_drawer) {
                    super.onDrawerOpened(drawerView)
                }
                // The callback fields may already be null once the fragment is detached.
                if (!isAdded) return
                val mySectionCallbacks: MySectionDrawerCallbacks? = this@NavigationDrawerFragment.mySectionCallbacks
                if (mySectionCallbacks != null && drawerView.id == R.id.navigation_drawer_my_section) {
                    mySectionCallbacks.onMySectionDrawerOpened()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                if (!isAdded) return
                // The host gets the stored position with section 0; both flags are reset so a
                // later close does not send it again.
                if (callbacks != null && itemClicked) {
                    (activity as BaseActivity).updateActionBar()
                    callbacks!!.onNavigationDrawerItemSelected(selectedItemPosition, 0, pendingSelection)
                    itemClicked = false
                    pendingSelection = false
                }
                val mySectionCallbacks: MySectionDrawerCallbacks? = this@NavigationDrawerFragment.mySectionCallbacks
                if (mySectionCallbacks != null && drawerView.id == R.id.navigation_drawer_my_section) {
                    mySectionCallbacks.onMySectionDrawerClosed()
                }
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Passes 0 as the offset so the indicator is drawn as if the drawer were closed
                // while it slides.
                super.onDrawerSlide(drawerView, 0f)
            }
        }
        // Posting defers syncState until after the DrawerLayout's pending layout.
        drawerLayout.post(Runnable { syncDrawerToggle() })
        drawerLayout.addDrawerListener(drawerToggle)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Both casts must succeed; a host missing either interface fails here with a combined
            // message.
            callbacks = context as NavigationDrawerCallbacks
            mySectionCallbacks = context as MySectionDrawerCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement NavigationDrawerCallbacks and MySectionDrawerCallbacks.")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCreate(inState: Bundle?) {
        // The locale is applied before super.onCreate so resources resolved later use the selected
        // language.
        context?.let { AppConfig.applyLocale(it, preferences.selectedLocale) }
        super.onCreate(inState)
        if (activity == null) return
        if (inState != null) {
            checkedPosition = inState.getInt("selected_navigation_drawer_position")
            selectedItem = inState.getParcelable("selected_navigation_drawer_item")
        }
        val app = activity!!.application as DTWelleApp
        // The application's in-memory list comes first; saved state is used only when it is null,
        // and the restored list is written back to the app.
        var items: ArrayList<HierarchyDrawerMenuItem>? = app.menuItems?.let { ArrayList(it) }
        if (items == null && inState != null && inState.containsKey("navigation_menu")) {
            items = inState.getSerializable("navigation_menu") as ArrayList<HierarchyDrawerMenuItem>
            app.menuItems = items
        }
        if (items != null) {
            menuItems = ArrayList(items)
        }
        isTablet = resources.getBoolean(R.bool.is_tablet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        progressView = rootView.findViewById<View>(R.id.loading_progress)
        drawerListView = rootView.findViewById(R.id.drawer_listview)
        // An empty header at list position 0 that cannot be selected; it is why positions and menu
        // indices differ by one.
        val headerView: View = View(activity)
        drawerListView.addHeaderView(headerView, null, false)
        drawerListView.onItemClickListener = this
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
        mySectionCallbacks = null
    }

    /**
     * The list position minus one gives the menu index; with the classic config and lastItemIndex
     * 8, a click at position 9 gives 8 and then 4711. Without the config every click becomes 4714.
     * The host is told in onDrawerClosed.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        selectedItemPosition = position - 1
        if (preferences.isClassicConfigLoadedSuccessfully) {
            if (selectedItemPosition == lastItemIndex) {
                selectedItemPosition = 4711
            } else if (selectedItemPosition == secondLastItemIndex) {
                selectedItemPosition = 4713
            } else if (selectedItemPosition == thirdLastItemIndex) {
                selectedItemPosition = 4714
            }
        } else {
            selectedItemPosition = 4714
        }
        itemClicked = true
        closeDrawer()
    }

    /**
     * While the drawer indicator is shown, item id 16908332 toggles the drawer. Otherwise it pops
     * the back stack, unless a SettingsFragment or BackStackFragment is visible, in which case the
     * activity's onBackPressed runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (drawerToggle.isDrawerIndicatorEnabled) {
            if (item.itemId == 16908332) {
                toggleDrawer()
                return true
            }
            return false
        } else if (item.itemId == 16908332) {
            val visibleFragment: Fragment? = getVisibleFragment()
            if (visibleFragment !is SettingsFragment && visibleFragment !is BackStackFragment) {
                fragmentManager?.popBackStackImmediate()
                (activity as BaseActivity).updateActionBar()
                return true
            }
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_navigation_drawer_position", checkedPosition)
        // The full menu, footer entries included, is saved so onCreate can restore it if the
        // application has lost its list.
        outState.putSerializable("navigation_menu", menuItems)
        // The menu item is saved only when checkedPosition is a valid index into menuItems.
        if (menuItems.size > checkedPosition && checkedPosition >= 0) {
            selectedItem = menuItems[checkedPosition].item
            outState.putParcelable("selected_navigation_drawer_item", selectedItem)
        }
    }

    private val actionBarCompat: ActionBar?
        get() = (activity as AppCompatActivity?)?.supportActionBar

    /**
     * Flips the SwitchCompat with id toggleswitch inside the given view.
     */
    private fun toggleSwitch(view: View) {
        val switchCompat: SwitchCompat = view.findViewById<View>(R.id.toggleswitch) as SwitchCompat
        switchCompat.toggle()
    }

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Checks the drawer that holds the container view found in setUp.
     */
    fun isDrawerOpenForContainer(): Boolean {
        return drawerLayout.isDrawerVisible(fragmentContainerView)
    }

    fun isDrawerOpen(): Boolean {
        return drawerLayout.isDrawerVisible(GravityCompat.START)
    }

    /**
     * Needs addFooterItems to have run, since onlytextItem is only set there.
     */
    fun syncTextOnlyToggle() {
        onlytextItem.isChecked = preferences.isTextOnlyMode
    }

    /**
     * With the indicator off, onOptionsItemSelected switches to its back-navigation branch.
     */
    fun setDrawerIndicatorEnabled(enabled: Boolean) {
        drawerToggle.isDrawerIndicatorEnabled = enabled
    }

    companion object

    /**
     * position is a menu index or one of the footer codes; this fragment always passes 0 as
     * section.
     */
    interface NavigationDrawerCallbacks {
        fun onNavigationDrawerItemSelected(position: Int, section: Int, pendingSelection: Boolean)
    }

    /**
     * Called only for the drawer whose id is navigation_drawer_my_section, and only while the
     * fragment is added.
     */
    interface MySectionDrawerCallbacks {
        fun onMySectionDrawerClosed()

        fun onMySectionDrawerOpened()
    }
}
