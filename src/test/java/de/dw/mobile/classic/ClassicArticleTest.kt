/*
 * Drives the classic detail screen from a home started through the launcher, using the shared
 * server, app, controllers and waitFor helpers. Each test opens an article in one of two ways: it
 * taps a home teaser through openTeaser, or it builds DetailActivity directly with URL extras. It
 * then acts on the bookmark toggle, the comments view, the link spans in the body text or the back
 * button. Results are read from toasts, the My Section drawer, started-activity intents and the
 * fragment back stack. waitFor polls wherever the app saves or loads asynchronously.
 */
package de.dw.mobile.classic

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.idmedia.android.newsportal.R
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.activities.WebViewActivity
import de.dw.mobile.classic.data.reference.Reference
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.classic.style.InternalURLSpan
import de.dw.mobile.shared.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ClassicApi

/** The classic article as the launcher reaches it with the road app off: its bookmark toggle, its comments, the links in its text. */
class ClassicArticleTest : ClassicScreens() {
    /** The article of home's teaser at [position] (the first category's: 0 "Storm closes ports", 1 "Summit ends with a joint statement"; the grid's header row comes first). */
    private fun openTeaser(home: HomeActivity, position: Int): DetailActivity {
        // The offset of one skips the grid's header row, so position 1 clicks child 2, the second
        // teaser.
        laidOut(teaserList(home)).getChildAt(position + 1).performClick()
        return openedArticle(home)
    }

    @Test
    fun anArticleIsBookmarkedListedInMySectionWithItsCountOpenedFromThereAndRemoved() {
        val home = startFromLauncher()
        val article = openTeaser(home, 1)
        // A fresh launch starts with the toggle unchecked. The test waits for the "Bookmark saved"
        // toast before it reads the checked state.
        val toggle = article.findViewById<CheckBox>(R.id.article_bookmark)
        assertFalse(toggle.isChecked)
        toggle.performClick()
        waitFor("the bookmark saved") { ShadowToast.getTextOfLatestToast() == "Bookmark saved" }
        assertTrue(toggle.isChecked)

        // My Section lists it, and its badge counts it.
        val count = { home.findViewById<TextView>(R.id.my_section_action_count_tv)?.text?.toString() }
        // The badge is read through safe calls, so a missing view yields null and the poll repeats
        // until it reads "1".
        waitFor("the count") { count() == "1" }
        // Passing false opens the END drawer without animation, so the bookmark list is reachable
        // at once.
        home.drawerLayout.openDrawer(GravityCompat.END, false)
        val list = laidOut(home.findViewById(R.id.bookmark_list))
        // Only teaser 1 was bookmarked, so exactly one title is expected.
        assertEquals(listOf("Summit ends with a joint statement"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.bookmark_title).text.toString() })

        // Opened from there, it shows as saved; the toggle removes it, and My Section follows.
        list.getChildAt(0).performClick()
        // Closing the drawer and idling the main looper lets the click's pending work run before
        // openedArticle looks for the new detail screen.
        home.drawerLayout.closeDrawer(GravityCompat.END, false)
        shadowOf(Looper.getMainLooper()).idle()
        val saved = openedArticle(home)
        assertEquals("Summit ends with a joint statement", saved.findViewById<TextView>(R.id.article_title).text.toString())
        val savedToggle = saved.findViewById<CheckBox>(R.id.article_bookmark)
        // The state is polled rather than asserted at once, because the toggle may show as checked
        // only after the screen has loaded.
        waitFor("the saved state") { savedToggle.isChecked }
        savedToggle.performClick()
        waitFor("the bookmark removed") { ShadowToast.getTextOfLatestToast() == "Bookmark removed" }
        // Removal must also bring the badge back to "0". The unchecked state is asserted only
        // after both waits.
        waitFor("the count after removal") { count() == "0" }
        assertFalse(savedToggle.isChecked)
    }

    @Test
    fun anArticleWithCommentsOpensThemInTheWebScreen() {
        val article = openTeaser(startFromLauncher(), 1)
        article.findViewById<TextView>(R.id.article_comments).performClick()
        // The comments mode of the detail screen opens the article's comments page.
        val comments = openedArticle(article)
        // nextStartedActivity hands back the intent that the comments mode started, and consumes
        // it.
        val web = shadowOf(comments).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The comments URL is built from the server base and the API path.
        assertEquals(server.url + ClassicApi.PATH + "pages/3", web.getStringExtra("commentsUrl"))
    }

    @Test
    fun aLinkInTheTextToAClassicApiArticleOpensItInTheAppAndAnotherGoesToTheBrowser() {
        val article = openTeaser(startFromLauncher(), 0)
        val body = article.findViewById<ViewGroup>(R.id.article_body)
        // This picks the first TextView in the body whose text is Spanned and begins with "Winds".
        // If there is none, first throws and the test fails.
        val paragraph = (0 until body.childCount).map { body.getChildAt(it) }.filterIsInstance<TextView>().first { it.text is Spanned && it.text.startsWith("Winds") }
        // The spans are sorted by start offset, so links[0] and links[1] follow their order in the
        // paragraph.
        val links = (paragraph.text as Spanned).let { it.getSpans(0, it.length, InternalURLSpan::class.java).sortedBy { span -> it.getSpanStart(span) } }
        assertEquals(listOf("https://weather.example.org/warnings", server.url + ClassicApi.PATH + "articles/101"), links.map { it.url })

        // The external span starts an ACTION_VIEW intent that carries its URL as data.
        links[0].onClick(paragraph)
        val browser = shadowOf(article).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://weather.example.org/warnings", browser.dataString)

        // The API link starts no activity. The linked article arrives instead as the last fragment
        // of the same DetailActivity, read through a lambda because it loads asynchronously.
        links[1].onClick(paragraph)
        assertNull(shadowOf(article).nextStartedActivity)
        val linked = { article.supportFragmentManager.fragments.last().view?.findViewById<TextView>(R.id.article_title)?.text?.toString() }
        waitFor("the linked article") { linked() == "Summit ends with a joint statement" }
    }

    @Test
    fun backOnADeepLinkedArticleFirstLeavesItsLinkedArticleThenHandsOverToTheSplash() {
        startFromLauncher()
        // DEEPLINK marks this article as deep-linked, which decides what the second back press
        // does below.
        val article = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java)
            .putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", server.url + ClassicApi.PATH + "articles/102")
            .putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)).setup().also { controllers += it }.get()
        waitFor("the article") { article.findViewById<TextView>(R.id.article_title)?.text?.toString() == "Storm closes ports" }
        // An ARTICLEREF pushes a second back-stack entry, and the next wait checks for it.
        article.openReference(Reference(server.url + ClassicApi.PATH + "articles/101", ReferenceType.ARTICLEREF))
        waitFor("the linked article") { article.supportFragmentManager.backStackEntryCount == 2 }

        // The first back press pops the linked article: one entry remains, the activity stays open
        // and nothing is started.
        article.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, article.supportFragmentManager.backStackEntryCount)
        assertFalse(article.isFinishing)
        assertNull(shadowOf(article).nextStartedActivity)
        // With one entry left on a deep-linked article, back finishes the activity and starts
        // SplashActivity.
        article.onBackPressed()
        assertTrue(article.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(article).nextStartedActivity.component?.className)
    }
}
