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
import standin.StandInServer

/** An article's live-blog and web-embed rows against the classic API stand-in: their pages, their links, their load errors. */
@RunWith(RobolectricTestRunner::class)
class ClassicRowsTest {
    private val server = StandInServer()
    private val api get() = server.url + ClassicApi.PATH

    @Before
    fun start() {
        ClassicApi().install(server)
        server.start()
        System.setProperty("classic.api.url", api)
        RuntimeEnvironment.getApplication().getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("road_enabled", false).putBoolean("classic_config_loaded", true).commit()
    }

    @After
    fun stop() {
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    /** The web views of the article's rows (live blog first, then the web embed), once the article has loaded. */
    private fun openRows(): Pair<DetailActivity, List<WebView>> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", api + "articles/102")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (detail.findViewById<TextView>(R.id.article_title)?.text.isNullOrEmpty()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for the article" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val body = detail.findViewById<ViewGroup>(R.id.article_body)
        return detail to (0 until body.childCount).mapNotNull { body.getChildAt(it).findViewById<WebView>(R.id.comment_scribblelive_wv) }
    }

    /** The links of a page as the stand-in serves it. */
    private fun links(page: String) = Regex("href=\"([^\"]+)\"").findAll(URL(page).readText()).map { it.groupValues[1] }.toList()

    @Test
    fun theLiveBlogAndTheWebEmbedLoadTheirPagesAndOpenSiteArticlesInTheApp() {
        val (detail, rows) = openRows()
        assertEquals(listOf(api + "pages/1", api + "pages/2"), rows.map { shadowOf(it).lastLoadedUrl })

        for (web in rows) {
            val client = shadowOf(web).webViewClient
            val (site, other) = links(shadowOf(web).lastLoadedUrl).partition { it.contains("broadcaster.example") }
            // A site article link opens natively, as the API's article.
            assertTrue(client.shouldOverrideUrlLoading(web, site.single()))
            val opened = shadowOf(detail).nextStartedActivity
            assertEquals(DetailActivity::class.java.name, opened.component?.className)
            val article = opened.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL")!!
            assertEquals(site.single().substringAfterLast("/a-"), article.substringAfterLast('/'))
            assertTrue(URL(article).readText().contains("\"name\""))
            // Any other link loads in the row itself.
            assertFalse(client.shouldOverrideUrlLoading(web, other.single()))
            assertNull(shadowOf(detail).nextStartedActivity)
        }
    }

    @Test
    fun aFailedLoadShowsItsMessageInTheRowAndTheCommentLoginReturnsToThePage() {
        val (detail, rows) = openRows()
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
        assertEquals(View.GONE, web.visibility)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(detail.getString(R.string.network_problem_offline), row.findViewById<TextView>(R.id.status_message_tv).text.toString())

        // After a comment login the page is loaded again; the login's completion page is blanked.
        web.loadUrl("https://disqus.com/next/login-success")
        client.onPageFinished(web, "https://disqus.com/next/login-success")
        assertEquals(api + "pages/1", shadowOf(web).lastLoadedUrl)
        client.onPageFinished(web, "https://disqus.com/_ax/google/complete/?code=1")
        assertEquals("<html><head></head><body></body></html>", shadowOf(web).lastLoadData.data)
    }
}
