/*
 * Runs an article's body rows in the detail screen under Robolectric against a local server that
 * serves the classic API. Each test builds DetailActivity with an article URL on that server and
 * spins the main looper until the title text appears. It then takes the rows from the article
 * body's children and drives them. Web rows have their clients called directly, while image and
 * audio rows are clicked. The screen each action starts is read back from the shadow activity.
 * Setup points the app at the server before any activity is built, and teardown closes the
 * database and Koin so the next test starts fresh.
 */
package de.dw.mobile.classic

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.activities.FullscreenGalleryActivity
import de.dw.mobile.classic.activities.FullscreenImageActivity
import de.dw.mobile.classic.activities.WebViewActivity
import de.dw.mobile.classic.data.content.Audio
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.content.Video
import de.dw.mobile.classic.data.tracking.TrackingInfo
import de.dw.mobile.classic.core.db.AppDatabase
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ClassicApi
import standin.Media
import standin.StandInServer

/**
 * An article's rows against the classic API stand-in: live-blog and web-embed rows (their pages, their links, their load errors);
 * images, gallery images, video and audio opening their full-screen screens; comments mode opening the comments.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicRowsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val server = StandInServer()
    /**
     * Computed on each access, so it follows server.url at the time of use rather than at
     * construction.
     */
    private val api get() = server.url + ClassicApi.PATH

    @Before
    fun start() {
        // The routes are installed before the server starts, and the base URL is then published in
        // classic.api.url for the app to read.
        ClassicApi().install(server)
        server.start()
        System.setProperty("classic.api.url", api)
        // road_enabled false switches the road app off, and classic_config_loaded true marks the
        // configuration as already loaded. commit writes synchronously, so both values are in
        // place before the first activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("road_enabled", false).putBoolean("classic_config_loaded", true).commit()
    }

    @After
    fun stop() {
        // The database is fetched from Koin, so it has to be closed before stopKoin drops the
        // container.
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
        server.stop()
        // Cleared so a later test does not pick up this test's server address.
        System.clearProperty("classic.api.url")
    }

    /** The stand-in's article [id] in the detail screen (in comments mode if [comments]), once it has loaded. */
    private fun open(id: Int, comments: Boolean = false): DetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", api + "articles/$id")
        // The extra is only added in comments mode; otherwise it is absent rather than set to
        // false.
        if (comments) intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS", true)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // Polls for up to 10 s. Each pass runs the queued main-looper tasks and then sleeps 20 ms
        // so work on other threads can finish. The loop ends once the title is non-empty, and
        // check throws once the deadline has passed.
        val deadline = System.currentTimeMillis() + 10_000
        while (detail.findViewById<TextView>(R.id.article_title)?.text.isNullOrEmpty()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for the article" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return detail
    }

    /**
     * Only the direct children of the article body, in layout order; nested views are not
     * flattened.
     */
    private fun rows(detail: DetailActivity) = detail.findViewById<ViewGroup>(R.id.article_body).let { body -> (0 until body.childCount).map { body.getChildAt(it) } }

    /** The web views of the article's rows (live blog first, then the web embed). */
    private fun openRows(): Pair<DetailActivity, List<WebView>> =
        open(102).let { detail -> detail to rows(detail).mapNotNull { it.findViewById<WebView>(R.id.comment_scribblelive_wv) } }

    /**
     * Rows whose own id is article_image: plain images, gallery images and the video preview all
     * match.
     */
    private fun images(detail: DetailActivity) = rows(detail).filter { it.id == R.id.article_image }

    /** The screen [detail] started last, which must be [screen]. */
    private fun started(detail: DetailActivity, screen: Class<*>): Intent =
        shadowOf(detail).nextStartedActivity.also { assertEquals(screen.name, it.component?.className) }

    /** The links of a page as the stand-in serves it. */
    private fun links(page: String) = Regex("href=\"([^\"]+)\"").findAll(URL(page).readText()).map { it.groupValues[1] }.toList()

    @Test
    fun theLiveBlogAndTheWebEmbedLoadTheirPagesAndOpenSiteArticlesInTheApp() {
        val (detail, rows) = openRows()
        // Both web rows load from the server, the live blog pages/1 and the web embed pages/2, in
        // row order.
        assertEquals(listOf(api + "pages/1", api + "pages/2"), rows.map { shadowOf(it).lastLoadedUrl })

        for (web in rows) {
            val client = shadowOf(web).webViewClient
            // Each page is fetched over HTTP and its links are split into site links and the rest;
            // single() below requires exactly one of each.
            val (site, other) = links(shadowOf(web).lastLoadedUrl).partition { it.contains("broadcaster.example") }
            // A site article link opens natively, as the API's article.
            assertTrue(client.shouldOverrideUrlLoading(web, site.single()))
            val opened = shadowOf(detail).nextStartedActivity
            assertEquals(DetailActivity::class.java.name, opened.component?.className)
            val article = opened.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL")!!
            // The native article is matched by id: for a link ending in /a-123, the started URL
            // must end in /123.
            assertEquals(site.single().substringAfterLast("/a-"), article.substringAfterLast('/'))
            // The started URL must resolve on the server to article JSON that contains a name key.
            assertTrue(URL(article).readText().contains("\"name\""))
            // Any other link loads in the row itself.
            assertFalse(client.shouldOverrideUrlLoading(web, other.single()))
            // A link loaded in place starts no screen.
            assertNull(shadowOf(detail).nextStartedActivity)
        }
    }

    @Test
    fun aFailedLoadShowsItsMessageInTheRowAndTheCommentLoginReturnsToThePage() {
        val (detail, rows) = openRows()
        // The live blog row: its web view's parent is the row that also holds the status area.
        val web = rows.first()
        val row = web.parent as View
        val status = row.findViewById<View>(R.id.base_status_area_ll)
        val client = shadowOf(web).webViewClient

        // An aborted load leaves the page as it is.
        client.onReceivedError(web, WebViewClient.ERROR_UNKNOWN, "aborted", api + "pages/1")
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, status.visibility)
        // Without a connection the row shows the message instead of the page.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", api + "pages/1")
        // ERROR_HOST_LOOKUP is the WebViewClient code for a failed host lookup, which the row
        // reports as offline.
        assertEquals(View.GONE, web.visibility)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(detail.getString(R.string.network_problem_offline), row.findViewById<TextView>(R.id.status_message_tv).text.toString())

        // After a comment login the page is loaded again; the login's completion page is blanked.
        web.loadUrl("https://disqus.com/next/login-success")
        // onPageFinished is called by hand because Robolectric's web view loads no pages. On the
        // login success page, the client reloads the row's own page, pages/1.
        client.onPageFinished(web, "https://disqus.com/next/login-success")
        assertEquals(api + "pages/1", shadowOf(web).lastLoadedUrl)
        client.onPageFinished(web, "https://disqus.com/_ax/google/complete/?code=1")
        // Robolectric records loadData calls, so lastLoadData holds the blank document that
        // replaced the completion page.
        assertEquals("<html><head></head><body></body></html>", shadowOf(web).lastLoadData.data)
    }

    @Test
    fun aTappedImageOpensFullScreen() {
        val detail = open(101)
        // Not in comments mode: nothing opens by itself.
        assertNull(shadowOf(detail).nextStartedActivity)
        // Index 1 is the second article_image row, whose Image carries id 502.
        images(detail)[1].performClick()
        // The Image travels as a Serializable extra, and its id and caption must match what the
        // server serves for that row.
        val image = started(detail, FullscreenImageActivity::class.java).getSerializableExtra("activity.extra.image") as Image
        assertEquals(502L to "Press conference", image.id to image.description)
    }

    @Test
    fun aTappedGalleryImageOpensTheGalleryAtIt() {
        val detail = open(301)
        // contentDescription carries each gallery image's caption, in gallery order.
        assertEquals(listOf("The red carpet", "The jury", "The opening film's crew"), images(detail).map { it.contentDescription })
        images(detail)[1].performClick()
        val opened = started(detail, FullscreenGalleryActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(602L, 603L, 604L), (opened.getSerializableExtra("gallery.extra.images") as List<Image>).map { it.id })
        // The position is 1, the index of the tapped image among the three passed.
        assertEquals(1, opened.getIntExtra("gallery.extra.images.position", -1))
        assertEquals("The festival in pictures", opened.getStringExtra("gallery.extra.title"))
        // The tracking page name is the gallery title.
        assertEquals("The festival in pictures", (opened.getSerializableExtra("gallery.extra.trackinginfo") as TrackingInfo).page)
    }

    @Test
    fun theVideosPreviewAndTheAudioRowOpenThePlayerWithTheirMedia() {
        val detail = open(102)
        // In article 102, the video's preview is the only article_image row.
        images(detail).single().performClick()
        val video = started(detail, FullscreenExoPlayerActivity::class.java).getSerializableExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA") as Video
        // The video's stream is the .m3u8 playlist under the server's media path.
        assertEquals(801L to server.url + Media.PATH + "storm.m3u8", video.id to video.mediaUri.toString())
        // The audio has no preview image: its name is the row.
        rows(detail).single { (it as? TextView)?.text?.toString() == "The harbour master on the closure" }.performClick()
        val audio = started(detail, FullscreenExoPlayerActivity::class.java).getSerializableExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA") as Audio
        assertEquals(802L to server.url + Media.PATH + "harbour-master.mp3", audio.id to audio.mediaUri.toString())
    }

    @Test
    fun inCommentsModeTheArticlesCommentsOpenInTheWebScreen() {
        // In comments mode, the detail screen starts the comments screen by itself once the
        // article has loaded.
        val detail = open(101, comments = true)
        val intent = started(detail, WebViewActivity::class.java)
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra("classicDeepLinkInRoadContext", true))
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Runs the posted tasks so the fragment creates its web view and loads the page.
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(screen.mainFragment.requireView() as WebView).lastLoadedUrl
        // Article 101's comments are at pages/3; the page is also read over HTTP to confirm that
        // the server serves the comment text there.
        assertEquals(api + "pages/3", page)
        assertTrue(URL(page).readText().contains("A reader: finally some agreement."))
        // An article without comments opens none.
        assertNull(shadowOf(open(102, comments = true)).nextStartedActivity)
    }
}
