/*
 * Runs the app's main screen: a drawer, a toolbar whose custom view switches between a logo bar, a
 * back-title bar and per-tab bars, and three tab fragments kept in one container and switched by
 * hide and show. onCreate wires the views, drawer, toolbar and LiveData observers in a fixed
 * order, then creates or restores the fragments. Most later changes arrive as ActivityEvent values
 * from MainActivityViewModel and are routed to small UI helpers. currentFragment records the
 * visible tab and is shared by the bottom navigation listener, the back callback and state saving.
 * Error screens are TorveTro fragments whose retry lambdas call back into the view model.
 */
package de.dw.mobile.road.main.ui.activity

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import app.common.AppRatingManager
import app.common.LanguageManager
import prefs.AppPrefs
import app.utils.AppUtils
import app.utils.getDimensionFromAttr
import app.utils.isNightMode
import app.utils.withFragment
import app.binding.CardBinding
import app.binding.DrawerScreenBinding
import app.binding.ImageTextBinding
import app.main.viewmodel.MainActivityViewModel
import app.logging.AppLogger
import bookmark.ui.RoadBookmarkViewModel
import consent.manager.ConsentViewModel
import torvetro.TorveTroFragment
import torvetro.TorveTroWebFragment
import webview.WebViewFragment
import de.dw.mobile.road.R
import app.bookmark.BookmarkListFragment
import app.settings.SettingsFragment
import app.settings.SettingsViewModel
import main.MainFragment
import de.dw.mobile.road.main.ui.adapter.NavItemsAdapter
import de.dw.mobile.road.customviews.BottomNavScrollBehavior
import de.dw.mobile.road.language.LanguageListActivity

/**
 * Also acts as the click listener for the drawer list, so drawer taps reach onItemClick and are
 * forwarded to the view model together with the main fragment, toolbar and drawer.
 */
open class MainActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    private val mainViewModel: MainActivityViewModel by viewModel()
    private val menuManager : RoadBookmarkViewModel by viewModel()
    private val settingsStore : SettingsViewModel by viewModel()
    private val consentStore: AppPrefs by inject()
    private val reviewManager: AppRatingManager by inject()
    private val localeManager: LanguageManager by inject()

    /**
     * Holds the night bits of uiMode captured in onCreate; applyNightModeIfChanged compares the
     * current bits against this value, so the initial 1 is replaced before any comparison.
     */
    private var nightModeFlags : Int = 1
    private lateinit var binding: DrawerScreenBinding
    private lateinit var toolbar: Toolbar
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navView: NavigationView
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var mainFragment: MainFragment
    private lateinit var settingsFragment: SettingsFragment
    private lateinit var bookmarkListFragment: BookmarkListFragment

    /**
     * The tab fragment currently shown. replaceFragment and restoreFragments keep it in step with
     * the hide/show state, onSaveInstanceState saves its tag, and the back callback chooses its
     * action from its type.
     */
    private var currentFragment: Fragment? = null

    /**
     * Read from the launch intent on first access and then cached, so a later intent passed to
     * onNewIntent does not change it. A missing extra counts as false.
     */
    private val configLoaded: Boolean by lazy { intent.extras?.getBoolean("CONFIG_LOADED_SUCCESSFULLY", false) == true }

    /**
     * One shared MATCH_PARENT layout, reused for every custom view placed in the action bar.
     */
    private val actionBarLayoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
    private lateinit var actionBarLogoViewBinding: CardBinding
    private lateinit var actionBarBackButtonViewBinding: ImageTextBinding

    private val playerManager : ConsentViewModel by inject()
    private lateinit var exitAppCallback: OnBackPressedCallback

    override fun attachBaseContext(context: Context) {
        // The base context is wrapped with the chosen locale before anything else, so resources
        // loaded later in this activity use that language.
        super.attachBaseContext(LanguageManager.wrapContext(context, localeManager.getLocale()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before hideProgressImage, initViews and every later helper,
        // because they all reach views through it.
        binding = DrawerScreenBinding.inflate(layoutInflater)

        // Keeps only the night bits of uiMode, for example UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO,
        // for the later comparison in onResume.
        nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK


        hideProgressImage()
        AppUtils.setBackground(this@MainActivity)
        setContentView(binding.root)

        // On phones the activity stays in portrait; tablets keep the default orientation.
        lockPortraitOrientation()

        // initViews fills the lateinit view fields and inflates both action bar bindings.
        // setupDrawerToggle, setupDrawerAndBackNavigation and setupToolbar read those fields, so
        // it has to run before them.
        initViews()

        // The toggle is created before the drawer setup because setupDrawerAndBackNavigation
        // registers it as a drawer listener.
        setupDrawerToggle()
        setupDrawerAndBackNavigation()
        setupToolbar()
        adjustLogoTopMargin()

        // LiveData observers registered with this owner deliver only once the activity is started,
        // so handlers that use mainFragment run after restoreFragments below has assigned it.
        observeLiveData()

        // Shows the error screens when config loading failed and otherwise starts observing the
        // drawer source list.
        verifyConfigLoading()
        mainViewModel.fetchTopStories()

        // Runs in a coroutine because showConsentManagerLayerIfNeeded suspends; it is tied to the
        // activity lifecycle and ends with it.
        lifecycleScope.launch{ showConsentManagerLayerIfNeeded() }

        // Rating prompts are wired on every creation. The previous instance removes its observer
        // in onDestroy, so a configuration change does not register a second request path.
        observeRatingRequests()

        // A null bundle means a fresh start, so new fragments are added; otherwise the existing
        // ones are found by tag.
        restoreFragments(savedInstanceState)

        mainViewModel.checkSearchConfiguration()

        AppUtils.setLightStatusBar(this, this)

        // Copies the selected language code into the consent configuration so the consent layer
        // follows the app language.
        applyLanguage()

        // PiP support
        if (isPictureInPictureSupported()) {
            // The 16:9 ratio set here matches the one used when entering picture-in-picture in
            // onUserLeaveHint.
            try {
                setPictureInPictureParams(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(Rational(16, 9))
                        .build()
                )
            } catch (e: IllegalStateException) {
                // A failure is only logged, and setup continues without stored picture-in-picture
                // parameters.
                Timber.w(e, "PiP not supported on this device even though API >= 26")
            }
        }

        exitAppCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With entries on the back stack, this callback turns itself off and
                // re-dispatches, so the press reaches the next handler (the fragment manager's
                // pop) instead of re-entering here. It turns itself back on right after.
                if (supportFragmentManager.backStackEntryCount != 0) {

                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true

                } else {

                    // The current fragment decides first. A true result means the press is taken
                    // as handled and nothing else happens; an unknown fragment type counts as
                    // false.
                    val shouldExit : Boolean = when (currentFragment) {
                        is MainFragment -> (currentFragment as MainFragment).hasMultipleFocusItems()
                        is BookmarkListFragment -> (currentFragment as BookmarkListFragment).handleBackPressed()
                        is SettingsFragment -> (currentFragment as SettingsFragment).handleBackPressed()
                        else -> false
                    }


                    // When the tab does not handle the press, bookmarks and settings fall back to
                    // the home tab; on any other fragment, for example the main tab, the activity
                    // finishes.
                    if(!shouldExit) {
                        if (currentFragment is BookmarkListFragment || currentFragment is SettingsFragment) {
                            // Setting the selected id runs the bottom navigation listener, so the
                            // home branch there does the actual fragment switch.
                            binding.mainBar.bottomNav.selectedItemId = R.id.homeNavItem
                        } else {
                            finish()
                        }

                    }


                }
            }
        }

        // Registered with this activity as owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        this.onBackPressedDispatcher.addCallback(this, exitAppCallback)



    }

    private fun observeLiveData() {

        // Every ActivityEvent from the view model passes through this one when and is handed to a
        // single helper.
        mainViewModel.activityEvents.observe(this) { event ->
            when (event) {

                is ActivityEvent.InternetConnectionChanged -> {
                    applyTitleToFragments(event)
                }

                is ActivityEvent.ScrollToTop -> handleScrollToTop(event)

                is ActivityEvent.CurrentLayoutIsStructurePage -> showPage(event.isStructurePage, event.pageId)

                // Dismiss restores the logo bar, which also unlocks the drawer and resets the
                // toolbar background.
                ActivityEvent.Dismiss -> showLogoActionBar()

                ActivityEvent.Refresh -> hideProgressImage()

                is ActivityEvent.VerifyLegalNoticeUrl -> handleNetworkState(event)

                // Resume shows the drawer error with its default false flag, so its retry
                // refreshes the drawer items and does not reload the main content.
                ActivityEvent.Resume -> showNavDrawerError()

                // Idle shows the network error over the main content area.
                ActivityEvent.Idle -> showNetworkError()

                is ActivityEvent.ReloadConfig -> handleNavigationMode(event)

                is ActivityEvent.KickerTextFetched -> setBackTitle(event)

                is ActivityEvent.OnBoardingLanguageListClicked -> openLanguageList(event)

                is ActivityEvent.LiveUrlFetched -> showActionBarLogo(event)

                is ActivityEvent.Retry -> setMenuItemsVisible(false)
            }
        }

        // The non-empty and size below 2 checks together match exactly one focus item; only then
        // is the content frame hidden.
        mainViewModel.focusNavItemsLiveData.observe(this,
            { focusNavItems ->
                if (focusNavItems != null && focusNavItems.isNotEmpty() && focusNavItems.size < 2) {
                   binding.contentFrame?.visibility = View.GONE

                }
            })

        // Each true emission sets the search footer visible and replaces the badge click listener;
        // false or null leaves the footer as it is.
        mainViewModel.searchAvailable.observe(this){ available ->

            if(available == true) {

                actionBarLogoViewBinding.footerLayout.visibility = View.VISIBLE

                actionBarLogoViewBinding.badgeView.setOnClickListener{

                    // The search address is built from the selected language code each time the
                    // badge is tapped, so a language change takes effect without re-observing.
                    val searchUrl = "https://www.news.example/" + localeManager.getSelectedLanguage().languageCode() + "/search?mobileApp=true"

                    mainFragment.openWebAppUrl(searchUrl)
                }
            }

        }
    }

    /**
     * Starts an app-market comment screen through an explicit package intent. A result arrives in
     * onActivityResult under REQUEST_CODE, and a failure to start is only logged.
     */
    private fun openHuaweiRatingDialog() {
        try {
            val intent = Intent("com.huawei.appmarket.intent.action.guidecomment")
            intent.setPackage("com.huawei.appmarket")
            ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE, null)
        } catch (e: Exception) {
            Timber.e("openHuaweiRatingDialog: initInAppComment: " + e.message)
        }
    }

    /**
     * Hides the error container, marks a toolbar update as pending for the next drawer close, then
     * loads the address in the main fragment's active web view.
     */
    private fun openRoad(url: String) {
        binding.mainBar.torveTroContainer.visibility = View.GONE
        mainViewModel.setPendingToolbarUpdate(true)
        mainFragment.loadUrlInActiveWebView(url)
    }

    private fun applyLanguage(){

        val language = localeManager.getSelectedLanguage()
        playerManager.cmpConfig = playerManager.cmpConfig.copy(language = language.languageCode())

    }

    fun showBookmarks(){
        switchCustomView(UiState.Loading, R.layout.bookmarkActionBar)
        bookmarkListFragment.refreshAndClearDetail()
    }

    /**
     * A failed reload shows both the content and the drawer error screens; with the true flag, the
     * drawer retry reloads the main content instead of only the drawer items.
     */
    private fun handleNavigationMode(reloadConfig: ActivityEvent.ReloadConfig) {
        if (!reloadConfig.result) {
            showConfigError()
            showNavDrawerError(true)
        } else {
            mainViewModel.openChannel(this)
        }
    }

    /**
     * Looks up a child fragment tagged "f" followed by the position plus one, so position 0 looks
     * for "f1". Only a WebViewFragment is scrolled; a fragment of any other type is silently
     * ignored.
     */
    private fun handleScrollToTop(scrollToTop: ActivityEvent.ScrollToTop) {

        supportFragmentManager.withFragment {
            val fragment = childFragmentManager.findFragmentByTag("f" + (scrollToTop.position + 1))
            if (fragment != null) {
                if (fragment is WebViewFragment) {
                    fragment.animateScrollToTop()
                }

            }
            else{
                Timber.d("Scrolling to the top of the WebView failed because the fragment was not found.")
            }
        }
    }

    /**
     * Safe calls allow this to run before onCreateOptionsMenu has inflated the menu; the items are
     * then simply not found.
     */
    private fun setMenuItemsVisible(enabled : Boolean){

            toolbar.menu.findItem(R.id.shareItem)?.isVisible = enabled
            toolbar.menu.findItem(R.id.bookmarkItem)?.isVisible = enabled
    }

    /**
     * Despite the name, true unlocks the drawer and shows the hamburger indicator, and false locks
     * it closed and hides the indicator. syncState redraws the indicator after each change.
     */
    private fun setDrawerLocked(enable : Boolean){
        if(enable){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            toggle.isDrawerIndicatorEnabled = true
            toggle.syncState()

        }else{
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            toggle.isDrawerIndicatorEnabled = false
            toggle.syncState()

        }
    }

    /**
     * The drawer side is set through the layout params gravity, so the params are written back for
     * the change to take effect.
     */
    private fun setNavViewGravity(gravity : Int){
        val params = navView.layoutParams as DrawerLayout.LayoutParams
        params.gravity = gravity
        navView.layoutParams = params
    }



    //  onCreate() — Screen Orientation Setup
    private fun lockPortraitOrientation() {
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }





    private fun setupDrawerAndBackNavigation() {

        // The drawer opens from the left for left-to-right languages and from the right for RTL
        // ones, and toolbar clicks use the same rule.
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.scrimColor))
        with (mainViewModel.appLanguage){
            if (!isRtl()) {
                setNavViewGravity(Gravity.LEFT)
            } else {
                setNavViewGravity(Gravity.RIGHT)
            }
        }

        // Wire the logo click once the main fragment is attached
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                // The false argument limits this callback to fragments directly under the
                // activity's fragment manager. The logo click is wired only when the attached
                // fragment is mainFragment.
                override fun onFragmentAttached(
                    fm: FragmentManager,
                    fragment: Fragment,
                    context: Context,
                ) {
                    super.onFragmentAttached(fm, fragment, context)

                    if (fragment == mainFragment) {
                        val logoIcon = actionBarLogoViewBinding.iconView
                        logoIcon.setOnClickListener {

                            // A logo tap resets the navigation icon, hands the drawer to the view
                            // model and loads the language base address without a visible
                            // navigation.
                            mainViewModel.applyToolbarNavigationIcon(toolbar, R.drawable.navigationIcon)
                            mainViewModel.attachDrawerLayout(drawerLayout)
                            mainFragment.loadWebAppUrlSilently(mainViewModel.appLanguage.baseUrl())
                        }
                    }
                }
            },
            false
        )

        // The back arrow goes through the dispatcher, so it follows the same exitAppCallback path
        // as the system back button.
        actionBarBackButtonViewBinding.backIcon.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        val arrowView = actionBarBackButtonViewBinding.backIcon

        // Grows the arrow's touch area by 80 pixels on each side; a 40 by 40 arrow becomes a 200
        // by 200 target.
        expandTouchTarget(arrowView, 80)

        // The toggle listens first so the indicator stays in sync; the second listener lets the
        // view model update the toolbar on open and close.
        drawerLayout.addDrawerListener(toggle)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerOpened(drawerView: View) {
                mainViewModel.drawerItemSelected(toolbar)
            }

            override fun onDrawerClosed(drawerView: View) {
                mainViewModel.pendingToolbarUpdate(toolbar)
            }


            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerStateChanged(newState: Int) {}
        })


    }

    /**
     * In night mode only, the header logo is pushed down by the theme's action bar height so it
     * sits below the toolbar.
     */
    private fun adjustLogoTopMargin() {


        if (isNightMode()) {

            // Reads actionBarSize from the current theme; the typed array is recycled right after
            // the dimension is read.
            val typedValue = this.theme.obtainStyledAttributes(IntArray(1) { android.R.attr.actionBarSize })
            val result = typedValue.getDimension(0, 0f)
            typedValue.recycle()
            val logoImageView = binding.headerBinding.headerLogo as ImageView

            val layoutParams = logoImageView.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = result.toInt()
            logoImageView.layoutParams = layoutParams

        }


    }

    /**
     * setSupportActionBar must come before the supportActionBar calls. The title and home display
     * are turned off so the logo binding fills the bar as a custom view.
     */
    private fun setupToolbar() {

        setSupportActionBar(toolbar)
        toolbar.title = ""


            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowHomeEnabled(false)
                setDisplayShowCustomEnabled(true)
                setCustomView(actionBarLogoViewBinding.root, actionBarLayoutParams)
            }

        // Passes the width stored in the logo content layout params to the view model.
        mainViewModel.setLastPosition(actionBarLogoViewBinding.contentLayout.layoutParams.width)



        // A navigation tap opens the drawer when it is closed and closes it when it is open, on
        // the side chosen by the language direction.
        toolbar.setNavigationOnClickListener {
            val gravity = if (mainViewModel.appLanguage.isRtl()) Gravity.RIGHT else Gravity.LEFT
            mainViewModel.applyToolbarNavigationIcon(toolbar, R.drawable.navigationIcon)
            if (drawerLayout.isDrawerOpen(gravity)) drawerLayout.closeDrawer(gravity)
            else drawerLayout.openDrawer(gravity)
        }
    }

    /**
     * On tablets only: true pins the content top to the parent and drops its bottom anchor, and
     * false anchors its bottom to the top of the bottom nav container. The params are reassigned
     * so layout picks up the change.
     */
    private fun updateContentConstraints(isEnable: Boolean) {

        val contentFrameParams = binding.mainBar.frame.layoutParams as ConstraintLayout.LayoutParams

        if (mainViewModel.isTabletDevice()) {
            if(isEnable){
                contentFrameParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                contentFrameParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET

            }else{
                contentFrameParams.bottomToTop = binding.mainBar.bottomNavContainer.id
                contentFrameParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            }

            binding.mainBar.frame.layoutParams = contentFrameParams

        }
    }

    /**
     * Shows the bottom nav again when its CoordinatorLayout behavior is a BottomNavScrollBehavior;
     * any other behavior is left alone.
     */
    private fun attachBottomNavBehavior() {
        val layoutParams = binding.mainBar.bottomNav.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior

        (behavior as? BottomNavScrollBehavior)?.apply {
            show(binding.mainBar.bottomNav)
        }
    }

    /**
     * Slide animation is off, so the indicator does not morph while the drawer moves; the color
     * comes from resources so it matches the theme.
     */
    private fun setupDrawerToggle() {

        toggle = ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar, R.string.openDrawer,
                R.string.closeDrawer,
            )
            toggle.isDrawerSlideAnimationEnabled = false
            toggle.drawerArrowDrawable.color = ContextCompat.getColor(this@MainActivity, R.color.toggleColor)
            toggle.syncState()

    }




    /**
     * The bottom margin always becomes the action bar height. The error fragment and its retry
     * appear only when config loading failed, and the retry reloads content and sets the margin
     * back to 0.
     */
    private fun showConfigError() {

        binding.mainBar.run {
            contentRoot?.run {
                val p = layoutParams as CoordinatorLayout.LayoutParams
                p.bottomMargin = this@MainActivity.getDimensionFromAttr(android.R.attr.actionBarSize)
                layoutParams = p
            }
            Timber.e("showConfigError")
            if (!configLoaded) {
                Timber.d("!configLoadedSuccessfully")
                TorveTroFragment.showIn(
                    torveTroContainer,
                    progressImage,
                    supportFragmentManager,true
                ) {
                    mainViewModel.reloadMainContent()
                    binding.mainBar.contentRoot?.run {
                        val p = layoutParams as CoordinatorLayout.LayoutParams
                        p.bottomMargin = 0
                        layoutParams = p
                    }
                }
            }
        }
    }

    /**
     * Seeds drawerItemsLiveData with freshly built items before observing, so the first delivery
     * after start already has a list. Nothing is observed when the view model reports that focus
     * items should not load.
     */
    private fun observeSourceList() {

        if(mainViewModel.shouldLoadFocusItems()){

            mainViewModel.drawerItemsLiveData.value = mainViewModel.buildDrawerMenuItems()
            mainViewModel.drawerItemsLiveData.observe(this,
                { focusNavItems ->
                    binding.drawerList.onItemClickListener = this
                    // A non-empty list replaces the adapter and hides the main error and progress
                    // views; an empty or null list leaves the drawer as it is.
                    if (focusNavItems != null && focusNavItems.isNotEmpty()) {
                        val menuAdapter = NavItemsAdapter(this, focusNavItems)
                        binding.drawerList.adapter = menuAdapter
                        binding.drawerList.layoutTransition = null
                        binding.drawerList.isScrollingCacheEnabled = true
                        if (focusNavItems.isNotEmpty()) {
                            hideMainNetworkBanner()
                            binding.torveTroContainerMain.visibility = View.GONE
                            binding.drawerList.visibility = View.VISIBLE
                            binding.drawerFrame?.visibility = View.VISIBLE
                        }
                    }

                })
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        mainViewModel.onItemSelected(position, mainFragment,toolbar,drawerLayout)
    }


    /**
     * Returns at once when consent was dismissed. The first time the layer is shown, the shown
     * flag is saved before the layer is marked open, so a later start skips that step.
     */
    private suspend fun showConsentManagerLayerIfNeeded() {
        if (consentStore.isConsentDismissed()) return
        try {
            withContext(Dispatchers.Main) {
                with(playerManager) {
                    // Initialize only runs when the layer is not already open, so repeated calls
                    // do not start it twice.
                    if(!isLayerOpen()) initialize(this@MainActivity)

                if(!consentStore.isConsentShown()){
                    consentStore.setConsentShown(true)
                    setLayerOpen()

                }

                }

            }
        } catch (e: Exception) {
            // Any exception from the consent setup is logged and not rethrown, so onCreate's
            // coroutine does not fail.
            Timber.e(e, "Error initializing consent manager")
        }
    }



    /**
     * Follows the system setting, then recreates the activity when the night bits differ from
     * those captured in onCreate, for example NO at creation and YES now.
     */
    private fun applyNightModeIfChanged() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val newFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (newFlags != nightModeFlags) {
            recreate()
        }
    }

    /**
     * Inflates a new view with no parent on every call and puts it in the action bar, then records
     * the given UiState in the view model.
     */
    fun switchCustomView(currentCustomView: UiState, layoutResId: Int) {
        val customView = LayoutInflater.from(this).inflate(layoutResId, null)

        supportActionBar?.setCustomView(customView, actionBarLayoutParams)
        AppUtils.setBackground(this@MainActivity, R.drawable.customViewBackground)
        mainViewModel.setActivityState(currentCustomView)
    }

    /**
     * Runs after layout by posting to the parent, because the hit rect is empty before the view is
     * measured. A parent holds a single TouchDelegate, so a later call on the same parent replaces
     * this one.
     */
    private fun expandTouchTarget(view: View, padding: Int) {
        val parent = view.parent as View
        parent.post {
            val touchArea = Rect()
            view.getHitRect(touchArea)
            touchArea.left -= padding
            touchArea.right += padding
            touchArea.top -= padding
            touchArea.bottom += padding
            parent.touchDelegate = TouchDelegate(touchArea, view)
        }
    }


    /**
     * The retry hides the progress image and error container, then retries the kicker load when it
     * is still flagged as loading, or reloads the active web view otherwise.
     */
    private fun showNetworkError() {

        binding.mainBar.run {
            TorveTroFragment.showIn(
                torveTroContainer,
                progressImage,
                supportFragmentManager
            ) {
                progressImage?.visibility = View.GONE
                torveTroContainer.visibility = View.GONE
                if (mainViewModel.kickerLoading.value == true) {
                    mainViewModel.retry()
                } else {
                    mainFragment.reloadActiveWebView()
                }
            }
        }
    }

    /**
     * Unlocks the drawer, puts the logo binding back in the action bar and restores the toolbar
     * background; several events and tab changes use it to return to the default bar.
     */
    private fun showLogoActionBar(){
        setDrawerLocked(true)
        supportActionBar?.setCustomView(actionBarLogoViewBinding.root, actionBarLayoutParams)
        AppUtils.setBackground(this@MainActivity, R.drawable.toolbarBackground)
    }

    private fun setBackTitle(fetchedTitle: ActivityEvent.KickerTextFetched) {
        actionBarBackButtonViewBinding.labelText.text = fetchedTitle.kickerText
    }

    /**
     * Hides the drawer content behind an error fragment. Its retry shows the list again and, for a
     * config error, reloads the main content, or otherwise only refreshes the drawer items.
     */
    private fun showNavDrawerError(configError : Boolean = false) {

        binding.drawerFrame?.visibility = View.GONE
        Timber.e("showNavDrawerError")
        TorveTroFragment.showIn(
            binding.torveTroContainerMain,
            binding.progressImage,
            supportFragmentManager
        ) {
            binding.torveTroContainerMain.visibility = View.GONE
            binding.drawerList.visibility = View.VISIBLE
            binding.drawerFrame?.visibility = View.VISIBLE

            if(configError){
                mainViewModel.reloadMainContent()
            }else{
                mainViewModel.refreshDrawerItems()
            }
        }
    }

    private fun hideMainNetworkBanner() {
        binding.progressImage.visibility = View.GONE
    }


    /**
     * Does nothing when the target is already current. The old tab is hidden and the target shown
     * in one transaction, and the lifecycle calls mark the switch for the fragments themselves.
     */
    private fun replaceFragment(targetFragment: Fragment) {
        if (currentFragment === targetFragment) return

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        currentFragment?.run {
            onPause()
            fragmentTransaction.hide(this)
        }

        fragmentTransaction.show(targetFragment)
        fragmentTransaction.commit()
        currentFragment = targetFragment
        currentFragment?.onResume()
    }



    /**
     * Both branches first lock the drawer, but the structure branch then calls showLogoActionBar,
     * which unlocks it again. Only detail pages end up with the drawer locked and the back-title
     * bar.
     */
    private fun applyPageMode(isStructurePage: Boolean) {
        if (isStructurePage) {
            setDrawerLocked(false)
            showLogoActionBar()
        } else {
            setDrawerLocked(false)
            supportActionBar?.setCustomView(actionBarBackButtonViewBinding.root, actionBarLayoutParams)
            AppUtils.setBackground(this@MainActivity, R.drawable.toolbarBackground)

        }

        // Structure pages hide share and bookmark; detail pages show them.
        updateStickyHeader(toolbar, isStructurePage)
        setMenuItemsVisible(!isStructurePage)
    }

    /**
     * Phones only. Structure pages get no scroll flags and no AppBarLayout behavior, so the
     * toolbar stays fixed; detail pages get flag value 5 and a new behavior so it reacts to
     * scrolling.
     */
    private fun updateStickyHeader(toolbar: Toolbar, isStructurePage: Boolean) {

        if (!mainViewModel.isTabletDevice()) {

            val toolbarParams = toolbar.layoutParams as? AppBarLayout.LayoutParams
            if (toolbarParams == null) {
                // Toolbar params of another type end this method early with a warning, leaving
                // both the toolbar and the app bar unchanged.
                Timber.w("Toolbar layoutParams is not AppBarLayout.LayoutParams (actual: ${toolbar.layoutParams?.javaClass?.name}), skipping sticky header logic to avoid ClassCastException.")
                return
            }

            val appBar = binding.mainBar.appBar
            val originalAppBarParams = appBar?.layoutParams as? CoordinatorLayout.LayoutParams

            toolbarParams.scrollFlags = if (isStructurePage) {
                0
            } else {
                5
            }


            originalAppBarParams?.behavior = if (isStructurePage) {
                null
            } else {
                AppBarLayout.Behavior()
            }

            binding.mainBar.appBar?.layoutParams = originalAppBarParams


        }
    }

    /**
     * When the settings tab is selected, the home item is checked, the logo bar restored and the
     * view model told the main fragment is shown, before the deep link is handed to a web view.
     */
    private fun handleDeeplink(r: String) {

        if(isSettingsSelected()){
            binding.mainBar.bottomNav.menu.findItem(R.id.homeNavItem).isChecked = true
            showLogoActionBar()
            mainViewModel.onMainFragmentShown(mainFragment)
        }
        lifecycleScope.launch {
            // Waits for a page title, polling 6 times at 500 ms, so up to 3 seconds; after that it
            // goes on even with no title.
            var retryTitle = 6
            while (retryTitle > 0 && (mainViewModel.pageTitle.value.isNullOrEmpty())) {
                delay(500)
                retryTitle--
            }

            // The link reaches only a WebViewFragment whose tag equals the current page title and
            // that is still added; in any other case it is dropped silently.
            if (mainFragment.isAdded) {

                mainFragment.childFragmentManager
                    .findFragmentByTag(mainViewModel.pageTitle.value)
                    ?.let { fragment ->
                        if (fragment is WebViewFragment && fragment.isAdded) {

                            fragment.loadDeepLink(r)
                        }
                    }
            }
        }
    }


    /**
     * Applies the page mode first, then the page-specific work. Both branches set the drawer
     * direction from the app language, so an RTL language lays the drawer out right to left.
     */
    fun showPage(isStructurePage: Boolean, pageId: Int) {
        applyPageMode(isStructurePage)
        if (isStructurePage) {
            // A structure page clears the back title and marks the kicker as loading, so a network
            // retry goes through the view model retry path.
            actionBarBackButtonViewBinding.labelText.text = ""
            mainViewModel.kickerLoading.value = true
            if (!mainViewModel.appLanguage.isRtl()) {
                drawerLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            } else {
                drawerLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            attachBottomNavBehavior()
            binding.mainBar.bottomNav.postDetachBehavior()
            showLogoActionBar()

        } else {

            // Detail pages open in the view model and the bookmark icon is updated for this page
            // id before the bottom nav behavior is attached again.
            mainViewModel.openPage(pageId)
            menuManager.handleBookmarkIconInDetailPage(pageId,toolbar.menu,applicationContext)

            if (!mainViewModel.appLanguage.isRtl()) {
                drawerLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            } else {
                drawerLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            binding.mainBar.bottomNav.postAttachBehavior()
        }
    }

    /**
     * Passes the new connection state to the fragment that withFragment supplies.
     */
    fun applyTitleToFragments(connectionChangedEvent: ActivityEvent.InternetConnectionChanged) {
        supportFragmentManager.withFragment {
            setConnectionState(connectionChangedEvent.isConnected)
        }
    }


    private fun verifyConfigLoading() {

        // A failed load shows the drawer error with the config flag and then the content error;
        // success starts the drawer source list.
        if (!configLoaded) {
            Timber.e("verifySuccessfulConfigLoading !configLoadedSuccessfully")
            showNavDrawerError(true)
            showConfigError()
        } else {
            observeSourceList()
        }

    }

    /**
     * Falls back to the default up handling when the nav controller cannot navigate up.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.navHostFragment)
        return NavigationUI.navigateUp(navController, appBarConfiguration)
            || super.onSupportNavigateUp()
    }

    private fun openLanguageList(languageListClicked: ActivityEvent.OnBoardingLanguageListClicked) {
        startActivity(Intent(this, LanguageListActivity::class.java))
    }

    /**
     * Shows the live entry in the logo bar with its name; a tap opens the event's address in the
     * main fragment, replacing any earlier listener.
     */
    private fun showActionBarLogo(event: ActivityEvent.LiveUrlFetched) {
        actionBarLogoViewBinding.apply {
            contentLayout.visibility = View.VISIBLE
            titleView.text = event.name

            contentLayout.setOnClickListener {
                mainFragment.openWebAppUrl(event.url)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only the result of the app-market comment request is checked; codes 102 and 103 are
        // logged as the dialog appearing, and any other code as an error.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 102 || resultCode == 103) {
                Timber.d("app rating comment dialog for Huawei appears")
            } else {
                Timber.e("app rating comment dialog for Huawei error")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The consent manager is told about the configuration change only while night mode is
        // active.
        if (isNightMode()) playerManager.handleConfigurationChange()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mainMenu, menu)
        // The share and bookmark items start hidden and are shown later only by applyPageMode on
        // detail pages.
        setMenuItemsVisible(false)
        return true
    }

    override fun onDestroy() {
        Timber.d("MainActivity destroyed")
        // Removes every rating observer registered with this activity.
        reviewManager.getRatingEvent().removeObservers(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the deep link check in onResume sees the new extras;
        // configLoaded keeps its first value.
        setIntent(intent)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.shareItem -> mainViewModel.shareCurrentPage(this)

            R.id.bookmarkItem -> {
                // Hands the current address, the menu and the root view to the bookmark view
                // model, which handles the toggle.
                menuManager.handleBookmarkOnClick(mainViewModel.currentUrl, toolbar.menu,applicationContext,binding.root)
            }
        }
        // Falls through to the default handling for every item, including the two handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: android.content.res.Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Forward PiP state to the WebViewFragment
        val webViewFragment = supportFragmentManager.fragments
            .firstOrNull { it is WebViewFragment } as? WebViewFragment
        webViewFragment?.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so a theme change made while the activity was in the background
        // recreates it here.
        applyNightModeIfChanged()
        if(mainViewModel.isInitialized())
            showLogoActionBar()

        // The flag extra is removed once read, so the link is handled only on the first resume
        // after it arrives; a flag without a link string removes the flag and does nothing else.
        if(intent.hasExtra("de.dw.mobile.EXTRAS.DEEPLINK")) {
            val link = intent.getStringExtra("de.dw.mobile.EXTRAS.ROAD")
            intent.removeExtra(B_EXTRAS_DEEPLINK)
            link?.let {
                handleDeeplink(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentFragment?.tag?.let {
            // A current fragment without a tag saves nothing, and restoreFragments then falls back
            // to the main tab.
            outState.putString("ACTIVE_FRAGMENT_TAG", it)
        }
    }

    override fun onStop() {
        // Counts a session each time the activity stops; the rating manager uses the count for its
        // rating requests.
        reviewManager.recordSession()
        Timber.d("app rating  onStop")
        super.onStop()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Enter PiP when the user leaves the app while a video is playing
        val webViewFragment = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .firstOrNull { it is WebViewFragment } as? WebViewFragment
        // Picture-in-picture starts only when a WebViewFragment inside one of the activity's tabs
        // reports video playing, on API 26 or later.
        if (webViewFragment?.isVideoPlaying() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(
                PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .build()
            )
        }
    }

    /**
     * A valid result loads the address in the main content; otherwise an error web fragment is
     * shown whose retry asks the view model to load the legal notice again.
     */
    private fun handleNetworkState(result: ActivityEvent.VerifyLegalNoticeUrl) {
        if (result.result) {
            openRoad(result.url)
        } else {

            TorveTroWebFragment.showIn(
                binding.mainBar.torveTroContainer, null, binding.mainBar.progressImage, supportFragmentManager
            ) {
                mainViewModel.reloadLegalNotice()
            }
        }
    }


    private fun hideProgressImage() {
        binding.mainBar.progressImage.visibility = View.GONE
    }


    //  Fragment Restoration Logic (onCreate)
    private fun restoreFragments(savedInstanceState: Bundle?) {
        // On a fresh start all three fragments go into the same container under fixed tags, and
        // only the main one is shown.
        if (savedInstanceState == null) {
            mainFragment = MainFragment.newInstance()
            settingsFragment = SettingsFragment.newInstance()
            bookmarkListFragment = BookmarkListFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .add(binding.mainBar.frame.id, settingsFragment,  "Settings")
                .hide(settingsFragment)
                .add(binding.mainBar.frame.id, bookmarkListFragment,  "Bookmark")
                .hide(bookmarkListFragment)
                .add(binding.mainBar.frame.id, mainFragment,  "MainFragment")
                .show(mainFragment)
                .commit()

            currentFragment = mainFragment

        } else {
            // These casts expect all three tags from the first start to still be in the fragment
            // manager.
            mainFragment = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment
            settingsFragment = supportFragmentManager.findFragmentByTag("Settings") as SettingsFragment
            bookmarkListFragment = supportFragmentManager.findFragmentByTag("Bookmark") as BookmarkListFragment

            val selectedFragmentTag = savedInstanceState.getString("ACTIVE_FRAGMENT_TAG")

            // The saved tag picks the visible tab; a missing or unknown tag, for example null,
            // picks the main fragment.
            val fragment =
                when (selectedFragmentTag) {
                    "Settings" -> settingsFragment
                    "Bookmark" -> bookmarkListFragment
                    "MainFragment" -> mainFragment
                    else -> mainFragment
                }

            currentFragment = fragment

            val transaction = supportFragmentManager.beginTransaction()
            // Each fragment is shown only when it is the current one and hidden otherwise, so
            // exactly one tab ends up visible after the commit.
            if (mainFragment !== currentFragment) transaction.hide(mainFragment) else transaction.show(mainFragment)
            if (settingsFragment !== currentFragment) transaction.hide(settingsFragment) else transaction.show(settingsFragment)
            if (bookmarkListFragment !== currentFragment) transaction.hide(bookmarkListFragment) else transaction.show(bookmarkListFragment)
            transaction.commit()
        }
    }

    //  Initialization & UI Setup (MainActivity-specific Views)
    private fun initViews() {


        // The view model starts in the Error state until a tab or event sets another state.
        mainViewModel.setActivityState(UiState.Error)

        drawerLayout = binding.drawerLayout
        toolbar = binding.mainBar.toolbar
        navView = binding.navigationView


        actionBarLogoViewBinding = CardBinding.inflate(layoutInflater)
        actionBarBackButtonViewBinding = ImageTextBinding.inflate(layoutInflater)

        // Starts with the content pinned to the top of its parent, matching the home tab.
        updateContentConstraints(true)

        binding.mainBar.bottomNav.setOnItemSelectedListener { menuItem ->
            val alreadySelected = (binding.mainBar.bottomNav.selectedItemId == R.id.homeNavItem )
            when (menuItem.itemId) {
                R.id.homeNavItem -> {
                    updateContentConstraints(true)
                    // Resets the page title to "f0" for the home tab.
                    mainViewModel.pageTitle.value = "f0"
                    AppLogger.logOpen("MainFragment",mainViewModel.currentUrl.value.toString())
                    if(mainViewModel.isTablet){
                        mainViewModel.setTablet(false)
                        showLogoActionBar()
                    }
                    replaceFragment(mainFragment)
                    mainViewModel.setToolbarNavigationEnabled(true)
                    mainFragment.resetActiveWebView()
                    // A repeated home tap also restores the logo bar, re-posts the current focus
                    // items so their observers run again, and opens the language base address.
                    if (alreadySelected) {
                        showLogoActionBar()
                        mainViewModel.focusNavItemsLiveData.value = mainViewModel.focusNavItemsLiveData.value
                        mainFragment.openWebAppUrl(mainViewModel.appLanguage.baseUrl())
                    }
                    true
                }
                R.id.settingsNavItem -> {
                    updateContentConstraints(false)
                    AppLogger.logOpen("Settings","Settings Tab")
                    // A repeated settings tap is logged and then ignored; the true result keeps
                    // the tab selected.
                    if (isSettingsSelected()) return@setOnItemSelectedListener true
                    switchCustomView(UiState.Idle, R.layout.settingsActionBar)
                    setDrawerLocked(false)
                    setMenuItemsVisible(false)
                    replaceFragment(settingsFragment)
                    binding.mainBar.bottomNav.postDetachBehavior()
                    mainViewModel.disableToolbarNavigation()
                    // Sets the settings proxy state to true each time the settings tab is opened.
                    settingsStore.proxyState.value = true

                    true
                }
                R.id.bookmarkNavItem -> {
                    updateContentConstraints(false)
                    AppLogger.logOpen("Bookmark",mainViewModel.currentUrl.value.toString())
                    setDrawerLocked(false)
                    setMenuItemsVisible(false)
                    replaceFragment(bookmarkListFragment)
                    // Shows the bookmark action bar in the Loading state and refreshes the list
                    // after the tab becomes visible.
                    showBookmarks()
                    binding.mainBar.bottomNav.postDetachBehavior()
                    mainViewModel.setToolbarNavigationEnabled(false)
                    true
                }
                else -> false
            }
        }
    }

    private fun isSettingsSelected(): Boolean {
        return binding.mainBar.bottomNav.selectedItemId == R.id.settingsNavItem
    }

    /**
     * Open so subclasses can replace how rating prompts are shown. False emissions are ignored.
     */
    open fun observeRatingRequests() {

        reviewManager.getRatingEvent().observe(this) { requested ->
            if (!requested) return@observe

            // The app version name decides the path: a name containing the vendor marker opens the
            // app-market comment screen, and any other name uses the Play review library when the
            // Play Store is installed.
            if (AppUtils.getAppVersionName(this).contains("huawei")) {
                Timber.d("app rating open review dialog for Huawei")
                openHuaweiRatingDialog()
            } else {
                if (AppUtils.isPlayStoreInstalled(this)) {
                    try {
                        // The review factory is loaded by reflection, so a missing library ends in
                        // the catch and is only logged.
                        val managerClass =
                            classLoader.loadClass("com.google.android.play.core.review.ReviewManagerFactory")
                        val createMethod = managerClass.getMethod("create", Context::class.java)
                        val reviewManager = createMethod.invoke(null, this)
                        val requestFlowMethod = reviewManager.javaClass.getMethod("requestReviewFlow")
                        requestFlowMethod.invoke(reviewManager)
                    } catch (e: Exception) {
                        Timber.e("app rating: error open app rating comment dialog or no ReviewManager found $e")
                    }
                } else {
                    Timber.e("app rating: Play store not installed")
                }
            }
        }
    }

    companion object {
        /**
         * Request code for the app-market comment screen, checked again in onActivityResult.
         */
        const val REQUEST_CODE = 1001
        const val B_EXTRAS = "de.dw.mobile.EXTRAS.ROAD"
        const val B_EXTRAS_DEEPLINK = "de.dw.mobile.EXTRAS.DEEPLINK"

        /**
         * The config result is always added; the deep link flag and address are added only when
         * hasDeepLink is true and the address is not null.
         */
        fun start(
            context: Context,
            hasDeepLink: Boolean,
            deepLinkUrl: String?,
            configLoadedSuccessfully: Boolean
        ) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("CONFIG_LOADED_SUCCESSFULLY", configLoadedSuccessfully)

                if (hasDeepLink && deepLinkUrl != null) {
                    putExtra(B_EXTRAS_DEEPLINK, true)
                    putExtra(B_EXTRAS, deepLinkUrl)
                }
            }
            context.startActivity(intent)
        }
    }
}
