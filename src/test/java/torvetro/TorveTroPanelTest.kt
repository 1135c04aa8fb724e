/*
 * Checks the problem panel that TorveTroFragment and TorveTroWebFragment place over failed
 * content, inside a plain activity, using Robolectric's shadow ConnectivityManager. Every test
 * starts offline; setOnline swaps the active NetworkInfo, and the test calls the registered
 * network callbacks by hand after going online. FailedLoad wraps showIn so that each retry counts
 * a reload, hides the container and, while still offline, shows the panel again. The last test
 * inflates generated binding classes under several resource qualifiers.
 */
package torvetro

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.binding.*
import de.dw.mobile.R
import modules.utilsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import presentation.viewModelsModule

/** The problem panel over the main screen's content, its drawer and a web view, with retry and network watching. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TorveTroPanelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() {
        // Only the utility and view-model modules are loaded, as these tests build no
        // repositories.
        startKoin { androidContext(app); modules(utilsModule(), viewModelsModule()) }
        // Set before the activity is built, so every panel starts out offline.
        setOnline(false)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() = stopKoin()

    /**
     * The info is typed as Wi-Fi with subtype 0, is always available, and is connected only when
     * online. For example, setOnline(false) gives DISCONNECTED with isConnected false, which is
     * what FailedLoad's reload checks.
     */
    private fun setOnline(online: Boolean) = shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, online))

    /**
     * Runs the main looper's pending tasks, such as fragment transactions and posted view updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tapRetry(container: ViewGroup) {
        (container.findViewById<View>(R.id.trailing_text).parent as View).performClick()
        idle()
    }

    /** Shows the panel where a load failed; its retry reloads and, while offline, the load fails again. */
    private inner class FailedLoad(val container: FrameLayout, val progress: ImageView, val showDialog: Boolean) {
        var reloads = 0
        /**
         * The reload lambda calls fail again while offline, so an offline retry reshows the panel;
         * online, the container stays GONE.
         */
        fun fail(): Unit = TorveTroFragment.showIn(container, progress, activity.supportFragmentManager, showDialog) {
            reloads++
            container.visibility = View.GONE
            // The !! relies on setOnline having set an active network info, as start does.
            if (!cm.activeNetworkInfo!!.isConnected) fail()
        }
    }

    @Test
    fun contentAndDrawerShowThePanelOfflineAndRetryReloadsOnceTheNetworkIsBack() {
        val screen = DrawerScreenBinding.inflate(activity.layoutInflater)
        activity.setContentView(screen.root)
        // The content panel is shown with showDialog true and the drawer panel with false; the
        // tertiary_text checks below differ between them.
        val content = FailedLoad(screen.mainBar.torveTroContainer, screen.mainBar.progressImage, true).apply { fail() }
        val drawer = FailedLoad(screen.torveTroContainerMain, screen.progressImage, false).apply { fail() }
        // The panels' fragment transactions only take effect once the looper runs.
        idle()
        for (load in listOf(content, drawer)) {
            assertEquals(View.VISIBLE, load.container.visibility)
            assertEquals(View.GONE, load.progress.visibility)
            assertEquals(View.VISIBLE, load.container.findViewById<View>(R.id.primary_text).visibility)
        }
        // Only the panel that watches the network tells that the device is offline.
        assertEquals(View.VISIBLE, content.container.findViewById<View>(R.id.tertiary_text).visibility)
        assertEquals(View.GONE, drawer.container.findViewById<View>(R.id.tertiary_text).visibility)

        // Offline, each retry counts one reload and then fail reshows the panel, so both
        // containers are visible again.
        tapRetry(content.container)
        tapRetry(drawer.container)
        assertEquals(1, content.reloads)
        assertEquals(1, drawer.reloads)
        assertEquals(View.VISIBLE, content.container.visibility)
        assertEquals(View.VISIBLE, drawer.container.visibility)

        setOnline(true)
        // The callbacks are fired by hand after the network info changes, and the content panel
        // then hides its offline line.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals(View.GONE, content.container.findViewById<View>(R.id.tertiary_text).visibility)
        // Online, the second retries leave both containers GONE and bring back the content's
        // progress image.
        tapRetry(content.container)
        tapRetry(drawer.container)
        assertEquals(2, content.reloads)
        assertEquals(2, drawer.reloads)
        assertEquals(View.GONE, content.container.visibility)
        assertEquals(View.GONE, drawer.container.visibility)
        assertEquals(View.VISIBLE, content.progress.visibility)
    }

    @Test
    fun theWebPanelStandsInForTheWebViewUntilRetry() {
        val page = SwipeWebBinding.inflate(activity.layoutInflater, null, false)
        activity.setContentView(page.root)
        var reloads = 0
        // Showing the web panel swaps visibility between the frame and the web view at once,
        // before any looper idle.
        TorveTroWebFragment.showIn(page.frame, page.webView, null, activity.supportFragmentManager) { reloads++ }
        assertEquals(View.VISIBLE, page.frame.visibility)
        assertEquals(View.GONE, page.webView.visibility)
        idle()
        // This reload lambda makes no network check, so one retry restores the web view.
        tapRetry(page.frame)
        assertEquals(1, reloads)
        assertEquals(View.GONE, page.frame.visibility)
        assertEquals(View.VISIBLE, page.webView.visibility)
    }

    @Test
    fun tabletLayoutsGetTheirBindingsAndEveryLayoutHoldsTheViewsItsBindingReads() {
        val inflater = activity.layoutInflater
        // Under both tablet qualifiers and sw320dp, inflate returns the generated Impl class.
        for (qualifiers in listOf("sw600dp-port", "sw600dp-land", "sw320dp")) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            assertTrue(CompactListItemBinding.inflate(inflater) is CompactListItemBindingImpl)
            assertTrue(ListItemBinding.inflate(inflater) is ListItemBindingImpl)
        }
        // Each bind throws "Missing required view" when its layout lacks a view that the binding reads.
        CardBinding.inflate(inflater); ImageTextBinding.inflate(inflater); ButtonTextBinding.inflate(inflater)
        ButtonsBinding.inflate(inflater, null, false); DetailBinding.inflate(inflater, null, false)
        DetailBinding2.inflate(inflater, null, false); ItemCardBinding.inflate(inflater, null, false)
        ListBinding.inflate(inflater, null, false); ListScreenBinding.inflate(inflater); LottieBinding.inflate(inflater)
        PercentLayoutBinding.inflate(inflater, null, false); ScrollLayoutBinding.inflate(inflater, null, false)
        TabsBinding.inflate(inflater, null, false); WebBinding.inflate(inflater); WebPageBinding.inflate(inflater)
        WebViewScreenBinding.inflate(inflater)
    }
}
