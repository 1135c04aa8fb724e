/*
 * Drives three classic full-screen screens under Robolectric. Each is started the way the app
 * starts it: a plain host activity calls the screen's start helper, and the intent the host
 * records is handed to buildActivity. Images and pages come from ClassicApi on a StandInServer. A
 * wrapping handler logs each request path in `requested`, so the tests can check which image size
 * a screen chose. Setup installs and wraps the handler before the server starts and before Koin.
 * Teardown clears Glide before Koin and the server go.
 */
package de.dw.mobile.classic

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.di.AppModule
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.idmedia.android.newsportal.R
import com.sun.net.httpserver.HttpExchange
import de.dw.mobile.classic.activities.FullscreenGalleryActivity
import de.dw.mobile.classic.activities.FullscreenImageActivity
import de.dw.mobile.classic.activities.FullscreenWebviewActivity
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.tracking.TrackingInfo
import de.dw.mobile.classic.gson.GsonUtils
import modules.utilsModule
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.ClassicApi
import standin.StandInServer
import java.util.Collections

/** The classic gallery, single-image and web-page screens, with images from the classic API stand-in (a 320 px wide screen). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullscreenImagesTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    /**
     * Synchronized because the server's handler thread appends to it while the test thread reads
     * it.
     */
    private val requested = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun start() {
        ClassicApi().install(server)
        val api = server.handlers.getValue(ClassicApi.PATH)
        // Logs the path and then delegates to the ClassicApi handler, so its replies are
        // unchanged; the swap happens before server.start.
        server.handlers[ClassicApi.PATH] = { exchange: HttpExchange -> requested += exchange.requestURI.path; api(exchange) }
        server.start()
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule()) }
    }

    @After
    fun stop() {
        // Glide is process-wide, so without this the next test would reuse an instance built from
        // this test's Koin.
        Glide.tearDown()
        stopKoin()
        server.stop()
    }

    /**
     * Builds the Image through the app's Gson. Each width w gives a size of w by w*9/16 (integer
     * division) and a URL ending images/{id}_{w}.png. For example, widths 200, 300 and 940 give
     * heights 112, 168 and 528. The description is put into the JSON as it is, so it must not
     * contain quotes.
     */
    private fun image(id: Int, description: String, vararg widths: Int): Image = GsonUtils.INSTANCE.gson.fromJson(
        """{"id":$id,"description":"$description","sizes":[${widths.joinToString(",") { """{"width":$it,"height":${it * 9 / 16},"url":"${server.url}${ClassicApi.PATH}images/${id}_$it.png"}""" }}]}""",
        Image::class.java)

    @Test
    fun galleryShowsItsImagesInOrderAndSwipes() {
        val images = listOf(image(601, "Boats", 200, 300, 940), image(602, "Nets", 200, 300, 940), image(603, "Gulls", 200, 300, 940))
        val host = Robolectric.setupActivity(Activity::class.java)
        // Starts at index 1, the second image, so the counter and caption checks below show the
        // opening position is honoured.
        FullscreenGalleryActivity.start(host, images, 1, "The harbour", TrackingInfo())
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(FullscreenGalleryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.gallery_pager)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        assertEquals("The harbour", text(R.id.gallery_title))
        // Children are sorted by their left edge to get page order. Each page's contentDescription
        // carries its image's description.
        assertEquals(listOf("Boats", "Nets", "Gulls"), (0 until pager.childCount).map { pager.getChildAt(it) }.sortedBy { it.left }.map { it.contentDescription })
        assertEquals(1, pager.currentItem)
        // The counter is 1-based: index 1 of 3 reads "2/3".
        assertEquals("2/3" to "Nets", text(R.id.gallery_counter) to text(R.id.gallery_caption))

        pager.beginFakeDrag()
        // A drag of 80 % of the width to the left is enough for endFakeDrag to settle on the next
        // page. The idle afterwards runs the scroll work posted to the main looper.
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals("3/3" to "Gulls", text(R.id.gallery_counter) to text(R.id.gallery_caption))
        runUntil("the pages' images") { (0 until pager.childCount).all { (pager.getChildAt(it) as PhotoView).drawable != null } }
        // On the 320 px screen the gallery fetches the 300 px size of every image, never 200 or
        // 940. toSet ignores the load order and any repeated loads.
        assertEquals(setOf("${ClassicApi.PATH}images/601_300.png", "${ClassicApi.PATH}images/602_300.png", "${ClassicApi.PATH}images/603_300.png"), requested.toSet())
    }

    @Test
    fun imageScreenShowsTheLargestSizeThatFitsTheScreen() {
        // Set before the screen starts, so the screen reads it when choosing a size.
        context.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putBoolean("image_optimization", true).commit()
        val host = Robolectric.setupActivity(Activity::class.java)
        FullscreenImageActivity.start(host, image(701, "Lighthouse", 160, 320, 640, 1280))
        val controller = Robolectric.buildActivity(FullscreenImageActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val photo = controller.get().findViewById<PhotoView>(R.id.photo_view)
        runUntil("the image") { photo.drawable != null }

        // Compared as a list, so exactly one request was made. Of 160, 320, 640 and 1280 on a 320
        // px screen, it is the largest width not above the screen's.
        assertEquals(listOf("${ClassicApi.PATH}images/701_320.png"), requested)
        assertEquals(320, (photo.drawable as BitmapDrawable).bitmap.width)
        controller.get().findViewById<android.view.View>(R.id.close_button).performClick()
        assertEquals(true, controller.get().isFinishing)
    }

    @Test
    fun webPageOpensFullScreenWithScriptsAndCloses() {
        val host = Robolectric.setupActivity(Activity::class.java)
        // This screen is opened through `companion.open` rather than a static start helper.
        FullscreenWebviewActivity.companion.open(host, "${server.url}${ClassicApi.PATH}articles/101")
        val controller = Robolectric.buildActivity(FullscreenWebviewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val web = controller.get().findViewById<WebView>(R.id.article_fullscreen_webview)

        assertEquals("${server.url}${ClassicApi.PATH}articles/101", shadowOf(web).lastLoadedUrl)
        assertEquals(true, web.settings.javaScriptEnabled)
        controller.get().findViewById<android.view.View>(R.id.close_button).performClick()
        assertEquals(true, controller.get().isFinishing)
    }
}
