package de.dw.mobile.classic.activities

import analytics.Analytics
import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.data.BasicDO
import de.dw.mobile.classic.fragments.MySectionDrawerFragment
import de.dw.mobile.classic.fragments.NavigationDrawerFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.BookmarkManager

/**
 * The base of every classic screen: the toolbar, the category drawer (start) and the My Section
 * drawer (end) around the screen's own layout, which goes into content_frame.
 */
abstract class BaseActivity : AppCompatActivity(), NavigationDrawerFragment.NavigationDrawerCallbacks,
    NavigationDrawerFragment.MySectionDrawerCallbacks {

    val analytics: Analytics by inject()
    /** The saved articles, shared with the My Section drawer. */
    val sectionViewModel: BookmarkManager by viewModel()
    val navigator = Navigator()
    val slidingMenu = SlidingMenu()
    lateinit var drawerLayout: DrawerLayout
    var selectedMenuItem: Int = 0
        private set
    var optionsMenu: Menu? = null
        private set
    private var navigationDrawer: NavigationDrawerFragment? = null
    private var mySectionDrawer: MySectionDrawerFragment? = null
    private var fullscreenLandscape = false
    private val toolbarHelper = ToolbarHelper()

    val isTabletMode: Boolean get() = resources.getBoolean(R.bool.is_tablet)

    /** The page shown in content_frame. */
    val mainFragment: Fragment get() = supportFragmentManager.findFragmentById(R.id.content_frame)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullscreenLandscape = savedInstanceState?.getBoolean("de.dw.mobile.STATE_FULLSCREEN_LANDSCAPE") ?: false
    }

    /** The screen's layout goes inside the classic frame; the drawers are set up at once. */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.classic_base)
        layoutInflater.inflate(layoutResID, findViewById<ViewGroup>(R.id.content_frame))
        initViews()
    }

    open fun initViews() {
        if (::drawerLayout.isInitialized) return
        drawerLayout = findViewById(R.id.drawer_layout)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val fm = supportFragmentManager
        if (fm.findFragmentById(R.id.navigation_drawer) == null) {
            fm.beginTransaction().add(R.id.navigation_drawer, NavigationDrawerFragment())
                .add(R.id.navigation_drawer_my_section, MySectionDrawerFragment()).commitNow()
        }
        navigationDrawer = fm.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment
        setMySectionDrawer(fm.findFragmentById(R.id.navigation_drawer_my_section) as MySectionDrawerFragment)
    }

    /** The drawer fragments have their views once the screen has started: the category drawer is set up then. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        navigationDrawer?.let {
            it.setUp(R.id.navigation_drawer, drawerLayout)
            it.selectItem(selectedMenuItem)
        }
    }

    fun setupViews() = initViews()

    fun setupToolbar() = initViews()

    fun getToolbarHelper(): ToolbarHelper = toolbarHelper

    fun getToolbarController(): ToolbarHelper = toolbarHelper

    /** The screen's title (as the system shows it) becomes the given string. */
    fun updateTitle(titleId: Int) = setTitle(titleId)

    fun requireSupportActionBar(): ActionBar = supportActionBar!!

    fun isFullscreenLandscape(): Boolean = fullscreenLandscape

    fun setMySectionDrawer(fragment: MySectionDrawerFragment) {
        mySectionDrawer = fragment
        fragment.setDrawerLayout(Gravity.END, drawerLayout)
    }

    fun updateSelection(index: Int) {
        selectedMenuItem = index
    }

    /** Screens other than home open the picked category on the home screen. */
    open fun selectNavigationItem(index: Int, subIndex: Int, reselectTabs: Boolean) {
        navigator.navigate(this, HomeActivity::class.java, index)
    }

    override fun onNavigationDrawerItemSelected(position: Int, section: Int, pendingSelection: Boolean) {
        selectNavigationItem(position, section, pendingSelection)
    }

    /** One drawer at a time: opening My Section closes the categories. */
    override fun onMySectionDrawerOpened() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /** A saved article picked in My Section opens once its drawer has closed. */
    override fun onMySectionDrawerClosed() {
        mySectionDrawer?.startPendingIntent()
    }

    fun openMySection() {
        drawerLayout.openDrawer(GravityCompat.END)
    }

    /** The drawer marks the current category again and the text-only switch shows the stored mode. */
    fun resetNavigation() {
        navigationDrawer?.takeIf { it.view != null }?.let {
            it.syncTextOnlyToggle()
            it.selectItem(selectedMenuItem)
        }
    }

    open fun onRefreshState() {
        invalidateOptionsMenu()
    }

    fun setRefreshing(refreshing: Boolean) {
        findViewById<View>(R.id.toolbar_progress)?.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    /** The drawer icon shows on a screen's first page; deeper pages show the up arrow. */
    fun updateActionBar() {
        navigationDrawer?.setDrawerIndicatorEnabled(supportFragmentManager.backStackEntryCount == 0)
    }

    /** The search field: a submitted term opens the search screen with it, as a search intent. */
    fun createMenu(menu: Menu) {
        menuInflater.inflate(R.menu.search, menu)
        (menu.findItem(R.id.action_search)?.actionView as? SearchView)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                startActivity(Intent(this@BaseActivity, SearchActivity::class.java).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
                return true
            }

            override fun onQueryTextChange(newText: String) = false
        })
        optionsMenu = menu
    }

    /** Opens the search field in the toolbar. */
    fun updateMenu(menu: Menu?) {
        optionsMenu = menu ?: return
        if (menu.findItem(R.id.action_search) == null) createMenu(menu)
        menu.findItem(R.id.action_search)?.expandActionView()
    }

    open fun onContentSelected(content: BasicDO) {}

    inner class SlidingMenu {
        fun setSelectedPosition(position: Int) {
            navigationDrawer?.takeIf { it.view != null }?.selectItem(position)
        }

        fun setSwipeEnabled(enabled: Boolean) {
            drawerLayout.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
        }

        fun isMenuOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END)

        fun closeMenu() = drawerLayout.closeDrawers()
    }

    inner class ToolbarHelper {
        fun setTitleEnabled(enabled: Boolean) {
            supportActionBar?.setDisplayShowTitleEnabled(enabled)
        }

        /** The up arrow in the toolbar. */
        fun setBackEnabled(enabled: Boolean) {
            supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        }

        fun setTitle(titleId: Int) {
            supportActionBar?.setTitle(titleId)
        }
    }

    /** Opens a classic screen on a drawer item, replacing the screens above an earlier copy of it. */
    class Navigator {
        fun navigate(activity: Activity, target: Class<*>, menuItem: Int) {
            activity.startActivity(Intent(activity, target).putExtra("selected.menu.item", menuItem).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
}
