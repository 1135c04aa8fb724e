/*
 * Robolectric tests of the consent layer. launch() repeats the app's start-up steps against
 * ConsentViewModel and AppPrefs, and the SDK's WebView loads a page from the StandIns server. Page
 * takes the place of the browser: it fetches that page and the service's answers over HTTP and
 * hands each answer to the WebView's cmpSdk JavaScript interface. newProcess stops Koin and clears
 * CMPManager's static instanceRef by reflection, so a later launch in the same test gets a new SDK
 * while the SharedPreferences stay. Each SDK call loads a new URL, which the test has to answer
 * with Page(...).deliver() before the result is read.
 */
package consent

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.View
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.queries.ViewIds
import dataprotection.DataProtectionFragment
import de.dw.mobile.R
import de.dw.mobile.road.activities.EmptyActivity
import de.dw.mobile.road.privacypolicy.PrivacyPolicyActivity
import de.dw.mobile.road.settings.licenses.DwOssLicensesActivity
import modules.utilsModule
import torvetro.TorveTroWebFragment
import java.time.Duration
import androidx.preference.PreferenceManager
import app.di.AppModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.google.gson.JsonParser
import consent.layer.ConsentLayerHolder
import consent.manager.ConsentState
import consent.manager.ConsentViewModel
import net.consentmanager.cm_sdk_android_v3.CMPManager
import net.consentmanager.cm_sdk_android_v3.ConsentStatus as Status
import net.consentmanager.cm_sdk_android_v3.UserChoiceStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import presentation.viewModelsModule
import standin.StandIns
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/** The consent layer as the app starts it, run against the stand-in consent service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentLayerTest {
    /**
     * Started once per test instance; JUnit builds a new instance for each test.
     */
    private val server = StandIns.start()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test begins with a new Koin and a new SDK instance; only the preferences carry
        // over.
        newProcess()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun firstLaunchOpensTheLayer_theChoiceIsStored_andTheNextLaunchStaysClosed() {
        // On first launch nothing is stored, so the layer page loads with cmpscreen=1, the dialog
        // shows and the layer holder exposes the SDK's WebView.
        val first = launch()
        val page = openedPage()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(page.url.contains("cmpscreen=1"))
        assertEquals(true, first.openedState.value)
        assertTrue(ConsentLayerHolder.currentLayerView() === currentWebView())

        // Rejecting closes the dialog, clears the holder and stores a consent in which every
        // purpose is DENIED, and Firebase analytics storage is denied too.
        page.click("reject")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(ConsentState.Closed, first.stateLiveData.value)
        assertNull(ConsentLayerHolder.currentLayerView())
        assertTrue(koin<AppPrefs>().hasConsentData())
        val status = manager().getUserStatus()
        assertEquals(UserChoiceStatus.CHOICE_EXISTS, status.hasUserChoice)
        assertTrue(status.purposes.values.all { it == Status.DENIED })
        assertEquals(ConsentStatus.DENIED, FirebaseAnalytics.getInstance(app).consent[ConsentType.ANALYTICS_STORAGE])
        // The web app gets the stored consent back.
        assertEquals(page.consent, first.exportCmpString())

        // In the next process the stored consent means the WebView loads nothing, and the only
        // dialog ever shown is the first launch's.
        newProcess()
        launch()
        assertNull(shadowOf(currentWebView()).lastLoadedUrl)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(page.consent, manager().exportCMPInfo())
    }

    @Test
    fun aConsentStoredByAnOlderVersionIsKept() {
        launch()
        val page = openedPage()
        page.click("accept")
        // As an older version left it: the consent under its old key, no version mark.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
            .putString("CMConsent_ConsentString", page.consent).putBoolean("CMP_IS_PRESENT", true).commit()

        newProcess()
        launch()
        assertEquals(page.consent, manager().exportCMPInfo())
        // The old consent keeps the purpose that the earlier accept granted.
        assertEquals(Status.GRANTED, manager().getStatusForPurpose("3"))
        // A stored consent is not rejected over.
        assertNull(shadowOf(currentWebView()).lastLoadedUrl)
        // Once the old consent has been taken over, the old presence flag is removed.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("CMP_IS_PRESENT"))
    }

    @Test
    fun dataProtectionReopensTheLayerAtItsSettings_andSavesTheTickedPurposes() {
        launch()
        val first = openedPage()
        first.click("accept")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Adding DataProtectionFragment starts EmptyActivity, which the next line checks.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DataProtectionFragment()).commitNow()
        assertEquals(EmptyActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)

        val progress = host.findViewById<View>(ViewIds.progress)
        // The header click shows the progress view and reloads the layer at its settings, with
        // cmpsettings=1 in the URL.
        host.findViewById<View>(ViewIds.header).performClick()
        assertEquals(View.VISIBLE, progress.visibility)
        idleUntil { shadowOf(currentWebView()).lastLoadedUrl?.contains("cmpsettings=1") == true }
        val page = openedPage()
        // The stored consent goes to the page, which ticks what it grants.
        assertEquals(first.consent, page.url.substringAfter("#cmpimport="))
        // Purposes ticked true in the page's state, in the JSON's order.
        assertEquals(listOf("1", "3", "4", "s2"), page.state.getAsJsonObject("purposeConsents").entrySet().filter { it.value.asBoolean }.map { it.key })
        // The progress view is gone after 200 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, progress.visibility)

        // Saving with only s2 ticked grants s2 and vendor s30 but denies purpose 1 and vendor s1;
        // Google consent mode grants only analytics storage.
        page.click("save", "s2")
        val manager = manager()
        assertEquals(Status.GRANTED, manager.getStatusForPurpose("s2"))
        assertEquals(Status.DENIED, manager.getStatusForPurpose("1"))
        assertEquals(Status.GRANTED, manager.getStatusForVendor("s30"))
        assertEquals(Status.DENIED, manager.getStatusForVendor("s1"))
        assertEquals(mapOf("analytics_storage" to "granted", "ad_storage" to "denied", "ad_user_data" to "denied", "ad_personalization" to "denied"),
            manager.getGoogleConsentModeStatus())

        host.findViewById<View>(ViewIds.section_one).performClick()
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun privacyPolicyAndLicencesPagesLoad() {
        val policyUrl = "https://www.publisher.example/en/a-63500655"
        // The URL is stored before the activity is built, so its WebView loads that URL.
        koin<AppPrefs>().setPolicyUrl(policyUrl)
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val web = policy.dataPrivacyWebview
        assertEquals(policyUrl, shadowOf(web).lastLoadedUrl)
        // An image or font of the page that fails to load leaves the page shown.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://static.publisher.example/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(web).webViewClient.onReceivedError(web, image, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertEquals(View.GONE, policy.findViewById<View>(ViewIds.fragment_container).visibility)
        // A load that ends off the web (an error page) swaps the page for the problem panel.
        shadowOf(web).webViewClient.onPageFinished(web, "about:blank")
        val frame = policy.findViewById<View>(ViewIds.fragment_container)
        assertEquals(View.VISIBLE, frame.visibility)
        assertTrue(policy.supportFragmentManager.findFragmentById(frame.id) is TorveTroWebFragment)

        val licences = Robolectric.buildActivity(DwOssLicensesActivity::class.java).setup().get()
        // The licences activity loads the raw HTML file from android_res and sets the toolbar
        // title.
        assertEquals("file:///android_res/raw/third_party_licenses.html", shadowOf(licences.findViewById<WebView>(ViewIds.web_view)).lastLoadedUrl)
        assertEquals("Open source licences", licences.findViewById<Toolbar>(ViewIds.toolbar).title)
        val page = licences.resources.openRawResource(R.raw.third_party_licenses).reader().readText()
        assertTrue(page.contains("io.insert-koin:koin-android:3.5.6"))
    }

    @Test
    fun apiCallsAndErrorsOfTheLayerPage() {
        val vm = launch()
        val accepted = openedPage().apply { click("accept") }.consent
        val manager = manager()
        // The callback is ignored; the deliver() after it answers the URL that rejectAll loaded,
        // using the page's data-state path.
        manager.rejectAll { }
        Page(shadowOf(currentWebView()).lastLoadedUrl).deliver()
        assertEquals(Status.DENIED, manager.getStatusForPurpose("3"))
        // A consent string from the web app's own layer is taken over.
        vm.saveCmpString(accepted)
        idleUntil { shadowOf(currentWebView()).lastLoadedUrl?.contains("cmpusecase=import_consent") == true }
        Page(shadowOf(currentWebView()).lastLoadedUrl).deliver()
        assertEquals(Status.GRANTED, manager.getStatusForPurpose("3"))

        manager.rejectAll { }
        Page(shadowOf(currentWebView()).lastLoadedUrl).deliver()
        val result = AtomicReference<Result<Unit>>()
        // Accepting s2 after a reject grants vendor s30 but leaves purpose 3 denied; the callback
        // reports success.
        manager.acceptPurposes(listOf("s2"), true) { result.set(it) }
        Page(shadowOf(currentWebView()).lastLoadedUrl).deliver()
        assertTrue(result.get().isSuccess)
        assertEquals(Status.GRANTED, manager.getStatusForVendor("s30"))
        assertEquals(Status.DENIED, manager.getStatusForPurpose("3"))

        // A consent that is not one: the page reports an error and nothing is stored.
        val before = manager.exportCMPInfo()
        val failed = AtomicReference<Result<Unit>>()
        // An import the page can't accept ends in onError: the callback fails, the view model's
        // state becomes Error and the stored consent stays as it was.
        manager.importCMPInfo("not-a-consent") { failed.set(it) }
        Page(shadowOf(currentWebView()).lastLoadedUrl).deliver()
        assertTrue(failed.get().isFailure)
        assertEquals(ConsentState.Error, koin<ConsentViewModel>().stateLiveData.value)
        assertEquals(before, manager.exportCMPInfo())

        // A dry check neither shows the layer nor stores anything.
        manager.resetConsentManagementData()
        val required = AtomicReference<Result<Boolean>>()
        manager.isConsentRequired { required.set(it) }
        Page(shadowOf(currentWebView()).lastLoadedUrl).deliver()
        assertEquals(true, required.get().getOrNull())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(koin<AppPrefs>().hasConsentData())
    }

    /** A new process: Koin and the SDK's instance start afresh; the app's preferences stay. */
    private fun newProcess() {
        // stopKoin runs only if a Koin context exists, so this also works before the first start.
        GlobalContext.getOrNull()?.let { stopKoin() }
        // Setting the static reference to null makes the next access build a new CMPManager.
        CMPManager::class.java.getDeclaredField("instanceRef").apply { isAccessible = true }
            .let { (it.get(null) as AtomicReference<*>).set(null) }
        startKoin { androidContext(app); modules(AppModule.appModule, viewModelsModule(), utilsModule()) }
    }

    /** What MainActivity.showConsentManagerLayerIfNeeded does on start. */
    private fun launch(): ConsentViewModel {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val prefs = koin<AppPrefs>()
        val vm = koin<ConsentViewModel>()
        // The same branches as the app: a dismissed consent does nothing; initialize runs only
        // while no layer is open; the layer is opened only on the first start ever, which is then
        // marked as shown.
        if (!prefs.isConsentDismissed()) {
            if (!vm.isLayerOpen()) vm.initialize(activity)
            if (!prefs.isConsentShown()) {
                prefs.setConsentShown(true)
                vm.setLayerOpen()
            }
        }
        // Returns only once the view model reports the layer open; idleUntil fails after 10
        // seconds otherwise.
        idleUntil { vm.isLayerOpen() }
        return vm
    }

    /** Runs the page the SDK's WebView loaded last and expects it to show itself. */
    private fun openedPage(): Page {
        // Waits for the layer URL, delivers the state, expects the "open" action and then waits
        // for the dialog to show.
        idleUntil { shadowOf(currentWebView()).lastLoadedUrl?.contains("cmpscreen=1") == true }
        return Page(shadowOf(currentWebView()).lastLoadedUrl).apply {
            deliver()
            assertEquals("open", state["action"].asString)
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        }
    }

    /**
     * Reads the SDK's current instance; the cast fails if no instance has been built since
     * newProcess.
     */
    private fun manager(): CMPManager = CMPManager::class.java.getDeclaredField("instanceRef")
        .apply { isAccessible = true }.let { (it.get(null) as AtomicReference<*>).get() as CMPManager }

    private fun currentWebView(): WebView = CMPManager::class.java.getDeclaredField("webView")
        .apply { isAccessible = true }.get(manager()) as WebView

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    private fun idleUntil(condition: () -> Boolean) {
        // A condition that is already true returns at once; otherwise each round runs 10 ms of
        // looper time and sleeps 5 ms, and fails after 10 seconds of real time.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /**
     * The layer page in place of the browser: it fetches the page, then does what the page's script does
     * (asks the service for the state, or sends a button's choice, with the URL's fragment) and calls the
     * SDK's JavaScript interface of the WebView with the answer.
     */
    private inner class Page(val url: String) {
        private val webView = currentWebView()
        /**
         * The part after '#', empty if there is none; it goes as the POST body of every state
         * request.
         */
        private val fragment = url.substringAfter('#', "")
        /**
         * Fetched once when Page is built, so attribute() reads the page as it was at that moment.
         */
        private val html = http(url.substringBefore('#'))
        /**
         * Set only by deliver(); reading consent or state before that throws.
         */
        lateinit var state: com.google.gson.JsonObject
        val consent: String get() = state["consent"].asString

        fun deliver(path: String = attribute("data-state")) {
            state = JsonParser.parseString(http(path, fragment)).asJsonObject
            val bridge = shadowOf(webView).getJavascriptInterface("cmpSdk")
            // Calls the first declared method with that name on the bridge, by reflection, passing
            // string arguments.
            fun call(name: String, vararg args: String) = bridge.javaClass.declaredMethods.first { it.name == name }
                .apply { isAccessible = true }.invoke(bridge, *args)
            // "open" calls onOpen, "consent" calls onConsentReceived with the consent and the data
            // JSON text, and any other action calls onError with the message.
            when (state["action"].asString) {
                "open" -> call("onOpen")
                "consent" -> call("onConsentReceived", consent, state["data"].toString())
                else -> call("onError", state["message"].asString)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun click(choice: String, vararg purposes: String) {
            // Fails if the page offers no button for that choice.
            assertTrue(html.contains("data-choice=\"$choice\""))
            // For example, click("save", "s2") posts to the data-decide path plus
            // "&choice=save&purposes=s2"; with no purposes the list is empty, giving "&purposes=".
            deliver(attribute("data-decide") + "&choice=$choice&purposes=" + purposes.joinToString(","))
        }

        /**
         * Takes the first name="..." value in the HTML and turns &amp; back into &; !! fails if
         * the attribute is missing.
         */
        private fun attribute(name: String) = Regex("$name=\"([^\"]*)\"").find(html)!!.groupValues[1].replace("&amp;", "&")

        private fun http(path: String, body: String? = null): String {
            val connection = URL(if (path.startsWith("/")) server.url + path else path).openConnection() as HttpURLConnection
            // With a body the request is a POST carrying it; without one it stays a GET.
            if (body != null) connection.apply { requestMethod = "POST"; doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
            return connection.inputStream.bufferedReader().readText()
        }
    }
}
