/*
 * Shows a two-part splash animation while the app configuration and navigation menu load, then
 * opens HomeActivity. onCreate starts the first animation segment, attaches the presenter and
 * calls loadInitialData. loadInitialData picks a path from network availability and cached
 * preferences: fresh config, cached navigation, home without navigation, or a retry dialog.
 * Navigation comes from view models in a shared Koin scope and is flattened into the application's
 * hierarchy list. The animationPlayed and animationFinished flags let the end of the second
 * animation pass and the arrival of navigation meet, so home normally opens after both.
 */
package de.dw.mobile.activities

import android.animation.Animator
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.idmedia.android.newsportal.R
import de.dw.mobile.DTWelleApp
import de.dw.mobile.core.viewmodel.ConfigViewModel
import de.dw.mobile.core.viewmodel.NavigationViewModel
import de.dw.mobile.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.data.navigation.NavigationItem
import de.dw.mobile.data.navigation.StructureNavigation
import de.dw.mobile.presentation.splash.SplashCallbacks
import de.dw.mobile.presentation.splash.SplashPresenter
import de.dw.mobile.utils.AppPreferences
import de.dw.mobile.utils.LocaleHelper
import de.dw.mobile.utils.LocaleHelper2
import de.dw.mobile.utils.NetworkUtils
import de.dw.mobile.utils.UrlUtils
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Acts as its own presenter callback target and animator listener, so presenter reload requests
 * and animation ends both drive the loading flow.
 */
class SplashActivity : AppCompatActivity(), SplashCallbacks, Animator.AnimatorListener {

    private val splashPresenter: SplashPresenter by inject()
    private val appState: LocaleHelper by inject()
    private val prefs: AppPreferences by inject()
    /**
     * Assigned in loadInitialData, which onCreate calls before any path that reads it; reading it
     * earlier would throw because it is lateinit.
     */
    private lateinit var networkScope: Scope
    private lateinit var animationView: LottieAnimationView
    /**
     * Set when the first animation segment ends; onAnimationEnd uses it to tell the first pass
     * from the second.
     */
    private var animationPlayed = false
    /**
     * Set only when the second segment ends; processRequestStructure checks it to decide whether
     * home may open yet.
     */
    private var animationFinished = false

    /**
     * First try to load configurations data from server.
     * If there is no internet - check the cached config.
     *
     * 1. Load structure navigation items if config has loaded successfully.
     * 2. If error occurs and previous navigation menu structure exists - load previous structure from cache.
     * 3. Otherwise start home without navigation items.
     */
    private fun loadInitialData() {
        // getOrCreateScope returns the existing scope for this id on a retry, so repeated calls
        // reuse the same view models instead of creating new ones.
        networkScope = getKoin().getOrCreateScope("FETCH_DATA_SCOPE", named("FETCH_DATA_SCOPE"))
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            // The observer is bound to this activity's lifecycle, and a null status falls into the
            // else branch just like false.
            networkScope.get<ConfigViewModel>().status.observe(this, { success ->
                when (success) {
                    true -> {
                        // 1. If config is loaded successfully - checks navigation structure
                        appState.reload()
                        // reload runs before config.locale is read here, and the locale is set
                        // before the navigation request starts.
                        LocaleHelper2.instance().setLocale(appState.config.locale)
                        loadNavigationStructure()
                    }
                    else -> {
                        // 2. If error occurs and previous navigation menu structure exists - load previous structure from cache.
                        val isCacheExists = prefs.isConfigInitLoaded && !prefs.cachedItems.isNullOrEmpty()
                        when {
                            isCacheExists -> {
                                when {
                                    // With the proxy enabled in preferences but reported
                                    // unavailable, the proxy is started and navigation is not
                                    // loaded on this path.
                                    prefs.isAccessProxyEnable && !splashPresenter.isAccessProxyAvailable -> {
                                        splashPresenter.startAccessProxy()
                                    }
                                    else -> loadNavigationStructure()
                                }
                            }
                            else -> startHomeWithoutNavigation() // 3. Start homeActivity without navigation items
                        }
                    }
                }
            })
        } else {
            // 2. If error occurs and previous navigation menu structure exists - load previous structure from cache.
            val isCacheExists = prefs.isConfigInitLoaded && !prefs.cachedItems.isNullOrEmpty()
            // Offline, no config request is made: cached navigation is loaded, otherwise the
            // failure dialog is shown on the UI thread.
            when {
                isCacheExists -> loadNavigationStructure()
                else -> runOnUiThread { showStartFailedDialog() }
            }
        }
    }

    /**
     * An empty list, not null, is stored, so later isNullOrEmpty checks treat the hierarchy as
     * empty and do not reuse an older one.
     */
    private fun startHomeWithoutNavigation() {
        p.a.a.i("start home activity without navigation structure from server")
        val application = application as DTWelleApp
        application.application_hierarchy = ArrayList()
        openHomeActivity()
    }

    private fun loadNavigationStructure() {
        val application = application as DTWelleApp
        when {
            // A hierarchy already held by the application skips the network and opens home at
            // once, whatever the animation state.
            application.application_hierarchy.isNullOrEmpty().not() -> {
                p.a.a.i("don't need load structure navigation from server again")
                openHomeActivity()
            }
            else -> {
                when (val menuUrl = prefs.menuUrl) {
                    // A null menu URL only logs, so nothing on this path opens home or shows a
                    // dialog.
                    null -> p.a.a.c("Error loading menuUrl")
                    else -> {
                        networkScope.get<NavigationViewModel>().apply {
                            // Each emitted structure is handed to processRequestStructure on the
                            // UI thread.
                            loadStructure(menuUrl).observeData(
                                this@SplashActivity,
                                Observer<StructureNavigation> { navigation ->
                                    runOnUiThread { navigation.processRequestStructure(application) }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or unsuccessful response leaves the current hierarchy untouched. When items exist,
     * home is opened here only if the second animation pass has already ended; otherwise that
     * happens when the second animation pass ends and calls loadNavigationStructure.
     */
    private fun StructureNavigation?.processRequestStructure(application: DTWelleApp) {
        // An unsuccessful response becomes null here, so the block below is skipped and only the
        // final check runs.
        val navStructure: StructureNavigation? = this?.takeIf { navStructure -> navStructure.isRequestSuccess }
        navStructure?.also { navigationStructure ->
            navigationStructure.languageId
            val navigationItems: List<NavigationItem>? = navigationStructure.navigationItems
            when {
                !navigationItems.isNullOrEmpty() -> {
                    // Flattens the menu with each top item at level 1 followed by its sub items at
                    // level 2; items A (subs A1, A2) and B give A/1, A1/2, A2/2, B/1.
                    val arrays = ArrayList<HierarchyDrawerMenuItem>()
                    for (item in navigationItems) {
                        arrays.add(HierarchyDrawerMenuItem(item, 1))
                        item.subNavItems?.forEach { sub ->
                            arrays.add(HierarchyDrawerMenuItem(sub, 2))
                        }
                    }
                    application.application_hierarchy = arrays
                }
                else -> prefs.setNavigationItems(null) // remove old preferences
            }
        }
        when {
            // An empty hierarchy opens home at once without waiting for the animation; a filled
            // one opens here only if the second pass is already done.
            application.application_hierarchy.isNullOrEmpty() -> startHomeWithoutNavigation()
            animationFinished -> openHomeActivity()
        }
    }

    /**
     * Skips the dialog when the activity is already finishing.
     */
    private fun showStartFailedDialog() {
        if (isFinishing) return
        val message = when {
            // The message reflects the network state at the moment the dialog is built, not at the
            // moment loading failed.
            NetworkUtils.isNetworkAvailable(this) -> R.string.start_failed
            else -> R.string.start_failed_during_offline
        }
        val dialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.btn_retry) { _, _ ->
                    val isCacheExists = prefs.cachedItems.isNullOrEmpty().not()
                    when {
                        isCacheExists -> loadNavigationStructure()
                        else -> loadInitialData()
                    }
                }
                .setNegativeButton(R.string.btn_close_app) { _, _ -> finish() }.create()
        when {
            isFinishing.not() -> dialog.show()
        }
    }

    /**
     * Restarts the whole loading flow and sets the loading flag through UrlUtils.
     */
    override fun onReloadRequested() {
        runOnUiThread {
            loadInitialData()
            UrlUtils.setLoading(this, true)
        }
    }

    fun openHomeActivity() {
        val intent = Intent(applicationContext, HomeActivity::class.java).apply {
            // Marks the launch as coming from the splash screen through an extra named
            // de.dw.mobile.EXTRA_ANIMATE_SPLASH.
            putExtra("de.dw.mobile.EXTRA_ANIMATE_SPLASH", true)
        }
        startActivity(intent)
        // Zero animation resources suppress the transition, and finish removes the splash from the
        // back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onAnimationCancel(animation: Animator?) {
        p.a.a.a("Animation cancel")
    }

    override fun onAnimationEnd(animation: Animator?) {
        when {
            // The second pass has ended: the flag is set before loadNavigationStructure so a
            // filled hierarchy opens home right away.
            animationPlayed -> {
                animationFinished = true
                loadNavigationStructure()
            }
            else -> {
                animationPlayed = true
                // The first pass stops at frame 61 (set in onCreate), so this range continues from
                // there to frame 111.
                animationView.setMinAndMaxFrame(61, 111)
                animationView.t()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {
        p.a.a.a("Animation repeat")
    }

    override fun onAnimationStart(animation: Animator?) {
        p.a.a.a("Animation start")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        animationView = findViewById(R.id.animation_view)
        // Caps the first pass at frame 61; its end triggers onAnimationEnd, which moves on to the
        // second segment.
        animationView.setMaxFrame(61)
        animationView.g(this)
        splashPresenter.attach(this)

        // Phones are locked to portrait; tablets keep their default orientation.
        if (!resources.getBoolean(R.bool.is_tablet)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Loading starts while the animation plays, so the two run in parallel and meet through
        // the flags.
        loadInitialData()

        when {
            // Notification channels exist only from Android O, so older versions skip this block.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel = NotificationChannel(
                        getString(R.string.notificationChannelID),
                        getString(R.string.epg_scheduled_in),
                        NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.lightColor = Color.WHITE
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * Success and failure both only clear the loading flag; neither changes navigation.
     */
    override fun onLoadSucceeded() {
        runOnUiThread { UrlUtils.setLoading(this, false) }
    }

    override fun onLoadFailed() {
        runOnUiThread { UrlUtils.setLoading(this, false) }
    }

    companion object {

        /**
         * Clears all previous opened activities and starts [SplashActivity].
         *
         * @param context context for start SplashActivity
         */
        fun launch(context: Context) {
            val intent = Intent(context, SplashActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK empties the current task, so the splash becomes its
                // only activity even when started from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)
        }
    }
}
