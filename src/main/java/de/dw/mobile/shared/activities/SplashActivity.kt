/*
 * Shows a launch screen while the access proxy, the app config and the navigation structure are
 * prepared, then hands off to the main or home screen. onCreate either starts the proxy, whose
 * onProxyStarted callback runs checkConfigAndContinue, or runs that check at once. It also
 * registers a notification channel and bookmark shortcuts, and starts a polling coroutine.
 * checkConfigAndContinue observes the launch view model's road or classic config flag and, when
 * categories are stored, fetches the structure and flattens it into a menu list kept on the
 * application object, setting structureLoaded when done. startMainActivity polls that flag and the
 * road config preference every 500 ms, then runFinishTransition routes onward and finishes this
 * activity.
 */
package de.dw.mobile.shared.activities

import accessproxy.AccessProxyController
import android.animation.Animator
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import bookmarks.BookmarkManager
import com.airbnb.lottie.LottieAnimationView
import com.idmedia.android.newsportal.R
import config.ActivityTracker
import config.AppConfig
import de.dw.mobile.DTWelleApp
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.classic.data.navigation.StructureNavigation
import de.dw.mobile.road.main.ui.activity.MainActivity
import de.dw.mobile.road.main.ui.activity.PhoneMainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.observeLiveData
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.LocaleStore
import prefs.Preferences
import proxy.ProxyListener
import shortcuts.BookmarkStore
import splash.LaunchViewModel
import startup.StartupRouter
import structure.StructureRepository
import timber.log.Timber

class SplashActivity : AppCompatActivity(), ProxyListener, Animator.AnimatorListener {
    private val proxyViewModel: LaunchViewModel by viewModel()
    private val structureRepository: StructureRepository by viewModel()
    private val bookmarkRepository: BookmarkManager by viewModel()
    private val bookmarkStore: BookmarkStore by viewModel()
    private val accessProxyController: AccessProxyController by inject()
    private val localeSettings: AppConfig by inject()
    private val startupRouter: StartupRouter by inject()
    private val preferences: Preferences by inject()

    /**
     * Set to true once the menu is settled, whether or not the fetch succeeded;
     * startMainActivity's loop reads it to decide when to stop waiting.
     */
    private var structureLoaded = false
    private lateinit var animationView: LottieAnimationView
    private var animationFinished = false
    private var initialCountdown = 10

    private fun checkConfigAndContinue() {
        // The two branches wait on different LiveData flags; each observer can fire several times,
        // and only a true value moves on.
        if (proxyViewModel.isRoadConfigEnabled) {
            // wait for the road config
            proxyViewModel.roadConfigLoaded.observe(
                this,
                { isRoadConfigLoaded: Boolean? ->
                    if (isRoadConfigLoaded == true) {
                        // also load the classic structure navigation
                        if (preferences.isClassicConfigLoadedSuccessfully && !preferences.categories.isNullOrEmpty()) {
                            // The locale is set before the fetch, so the structure request runs
                            // under the selected language.
                            LocaleStore.getInstance().setLocale(localeSettings.selectedLanguage.locale)
                            loadStructureNavigation()
                        } else {
                            // Road config is ready but the classic config failed or has no
                            // categories, so an empty menu is used and the poll is released.
                            startHomeWithoutNavigation()
                        }
                    }
                }
            )
        } else {
            // classic config only: wait for the classic config that the launch loads
            proxyViewModel.classicConfigLoaded.observe(this) { isClassicConfigLoaded: Boolean? ->
                if (isClassicConfigLoaded == true && preferences.isClassicConfigLoadedSuccessfully) {
                    // With no stored categories nothing sets structureLoaded on this path, so
                    // startMainActivity waits until its countdown runs out.
                    if (!preferences.categories.isNullOrEmpty()) {
                        loadStructureNavigation()
                    }
                }
            }
        }
    }

    /**
     * Starts nothing itself: it only stores an empty menu and marks the structure as settled, and
     * the actual navigation happens later in runFinishTransition.
     */
    private fun startHomeWithoutNavigation() {
        Timber.i("start home activity without navigation structure from server")
        (this@SplashActivity.application as DTWelleApp).menuItems = mutableListOf()
        structureLoaded = true
    }

    private fun loadStructureNavigation() {
        val dtWelleApp = application as DTWelleApp
        val menuItems = dtWelleApp.menuItems

        // check if structure navigation already loaded
        if (!menuItems.isNullOrEmpty()){
            Timber.i("don't need load structure navigation from server again")
            structureLoaded = true
            return
        }

        val menuUrl = preferences.menuUrl
        if (menuUrl == null) {
            Timber.e("Error loading menuUrl")
            // A missing URL still counts as settled, so the splash is not held for the full
            // countdown.
            structureLoaded = true
            return
        }
        // The callback can receive null, which loadNavigationItems treats like a failed request.
        observeLiveData(structureRepository.fetchStructure(menuUrl), this) { navigation: StructureNavigation? ->
            loadNavigationItems(dtWelleApp, navigation)
        }
    }

    private fun loadNavigationItems(
        dtWelleApp: DTWelleApp,
        navigation: StructureNavigation?
    ) {
        lifecycleScope.launch {
            if (navigation != null && navigation.isRequestSuccess) {
                val items = navigation.navigationItems
                if (!items.isNullOrEmpty()) {
                    val menuItems = mutableListOf<HierarchyDrawerMenuItem>()

                    // Flattens two levels into one list in order: top items are tagged 1 and their
                    // sub items 2. For example, two top items where the first has three sub items
                    // give five entries: 1, 2, 2, 2, 1.
                    items.forEach { navItem ->
                        val typeTheme = HierarchyDrawerMenuItem(navItem, 1)
                        menuItems.add(typeTheme)
                        navItem.subNavItems?.forEach { item ->
                                val category = HierarchyDrawerMenuItem(item, 2)
                                menuItems.add(category)
                            }
                    }
                    dtWelleApp.menuItems = menuItems
                } else {
                    // A successful response with no items clears the stored categories, so later
                    // launches skip the structure fetch in checkConfigAndContinue.
                    preferences.categories = null
                }
            }
            // fall back to an empty menu when nothing could be loaded
            if (dtWelleApp.menuItems.isNullOrEmpty()) {
                startHomeWithoutNavigation()
            }
            // Always set at the end of the coroutine, after a success, a failure or an empty
            // result.
            structureLoaded = true
        }
    }

    /**
     * The proxy may call back off the main thread, and LiveData.observe must run on the main
     * thread, so the work is posted there.
     */
    override fun onProxyStarted() {
        runOnUiThread {
            checkConfigAndContinue()
            ActivityTracker.setProxyActive(this, true)
        }
    }

    /**
     * On error or idle the config check is not started, so structureLoaded stays false and the
     * splash waits out its countdown.
     */
    override fun onProxyError() {
        runOnUiThread {
            ActivityTracker.setProxyActive(this, false)
        }
    }

    override fun onProxyIdle() {
        runOnUiThread {
            ActivityTracker.setProxyActive(this, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate for the system splash to be handed
        // over correctly.
        val splashScreen = installSplashScreen()
        // keep the system splash screen on Android 12 and newer
        splashScreen.setKeepOnScreenCondition { isAndroid12OrNewer() }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // transparent statusbar
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        ) //transparent statusbar
        window.statusBarColor = Color.TRANSPARENT // applies the transparent color to the statusbar

        animationView = findViewById(R.id.animation_view)
        animationView.setMaxFrame(61)
        animationView.addAnimatorListener(this)

        // The listener is set before the proxy is started so that onProxyStarted cannot be missed;
        // onDestroy clears it again.
        accessProxyController.setListener(this)

        // Phones are locked to portrait, while tablets keep free rotation.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Three cases: proxy disabled or already running leads straight to the config check; a
        // stopped proxy is started and the check waits for onProxyStarted.
        if (preferences.isAccessProxyEnable) {
            if (!accessProxyController.isRunning()) {
                accessProxyController.start()
            } else {
                checkConfigAndContinue()
            }
        } else {
            // don't even start the proxy, if it's not in use
            checkConfigAndContinue()
        }

        // register notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            // Creating a channel whose ID already exists on each launch does not reset the
            // importance the user may have changed.
            val notificationChannel = NotificationChannel(
                getString(R.string.notificationChannelID),
                getString(R.string.epg_scheduled_in),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.lightColor = Color.WHITE
            notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(notificationChannel)
        }
        if (preferences.areShortcutsEnabled) {
            // The observer runs again whenever the bookmark list changes, and each run passes
            // every bookmark to registerBookmarkShortcuts.
            bookmarkRepository.getBookmarks().observe(this, {
                registerBookmarkShortcuts(it)
            })
        }

        // The poll starts regardless of the proxy state, so the splash always ends after at most
        // its countdown.
        startMainActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so the controller no longer calls back into a destroyed activity.
        accessProxyController.setListener(null)
    }

    private fun registerBookmarkShortcuts(it: List<Bookmark>?) {
        it?.let { bookmarks ->
            for (bm in bookmarks) {
                val uri = Uri.parse(bm.url)
                // Only the last path segment is stored, and a URL with no path segment adds no
                // shortcut.
                uri.lastPathSegment?.let { bookmarkStore.addShortcut(it) }
            }
        }
    }

    private fun startHomeActivity() {
        // setDefaultNightMode applies app-wide, so light mode is forced for every screen from here
        // on, not just the home screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val intent = Intent(applicationContext, HomeActivity::class.java)
        intent.putExtra("de.dw.mobile.EXTRA_ANIMATE_SPLASH", true)
        startActivity(intent)
    }

    // waits up to 20 x 500 ms for the road config and the structure navigation, then continues
    private fun startMainActivity() {
        // At most 20 rounds of 500 ms, which is 10 seconds in all. The condition is checked before
        // the first delay, so if both flags are already true the splash moves on at once.
        var setupCountdown = 20

        lifecycleScope.launch {
            // The loop stops only when both the road config preference and structureLoaded are
            // true, or when the countdown reaches zero.
            while (setupCountdown != 0 && !(preferences.isRoadConfigLoadedSuccessfully && structureLoaded)) {
                delay(500L)
                setupCountdown -= 1
            }
            runOnUiThread{
                runFinishTransition()
            }
        }
    }

    private fun runFinishTransition() {
        // StartupRouter chooses between the two lambdas: the first opens the main screen with the
        // road config status, the second opens the home screen.
        startupRouter.route(
            {
                navigateToMain(preferences.isRoadConfigLoadedSuccessfully)
            },
            {
                startHomeActivity()
            }
        )
        // Suppresses the transition animation; finish then removes the splash from the back stack,
        // so going back does not return to it.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun navigateToMain(roadLoaded: Boolean) {
        // isRoadEnabled is nullable, so null takes the PhoneMainActivity branch; both branches
        // pass the same arguments.
        if (proxyViewModel.isRoadEnabled == true) {
            routeByDeepLink({
                MainActivity.start(
                    this,
                    true,
                    intent.getStringExtra("de.dw.mobile.EXTRAS.ROAD"),
                    roadLoaded
                )
            }) { MainActivity.start(this, false, null, roadLoaded) }
        } else {
            routeByDeepLink({
                PhoneMainActivity.start(
                    this,
                    true,
                    intent.getStringExtra("de.dw.mobile.EXTRAS.ROAD"),
                    roadLoaded
                )
            }) { PhoneMainActivity.start(this, false, null, roadLoaded) }
        }
    }

    // observe if animation lottie has been finished
    override fun onAnimationCancel(animation: Animator) {
        Timber.d("Animation cancel")
    }

    override fun onAnimationEnd(animation: Animator) {
        animationFinished = true
    }

    override fun onAnimationRepeat(animation: Animator) {
        Timber.d("Animation repeat")
    }

    override fun onAnimationStart(animation: Animator) {
        Timber.d("Animation start")
    }

    private fun routeByDeepLink(deepLink: () -> Unit, fallback: () -> Unit) {
        // Both extras are required. The launcher's start sets them only when containsData is true
        // and url is non-null, so start(context, true, null) falls back.
        if (intent.hasExtra("de.dw.mobile.EXTRAS.DEEPLINK") && intent.hasExtra("de.dw.mobile.EXTRAS.ROAD")) {
            deepLink.invoke()
        } else {
            fallback.invoke()
        }
    }

    private fun isAndroid12OrNewer(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    companion object launcher {
        fun start(context: Context, containsData: Boolean = false, url: String? = null, finishActivity: Boolean = false) {
            val intent = Intent(context, SplashActivity::class.java)
            if (containsData && url != null) {
                intent.putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                intent.putExtra("de.dw.mobile.EXTRAS.ROAD", url)
            }
            // These flags clear the current task, so the splash becomes the only activity in it.
            if (finishActivity) intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            context.startActivity(intent)
        }

        fun startSplashScreen(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            // Always clears the task like start with finishActivity set, and passes a launch
            // options bundle to startActivity.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            val bundle = Bundle()
            bundle.putInt("android.activity.splashScreenStyle", 1)
            context.startActivity(intent, bundle)
        }
    }
}
