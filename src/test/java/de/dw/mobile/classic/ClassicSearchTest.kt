package de.dw.mobile.classic

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.idmedia.android.newsportal.R
import de.dw.mobile.activities.HomeActivity
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.activities.SearchActivity
import de.dw.mobile.classic.activities.SearchFilterActivity
import de.dw.mobile.classic.data.teaser.Teaser
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.ClassicApi
import sync.SyncService

/** The classic search against the classic API stand-in: the toolbar's search field, the result list, the filter screen. */
class ClassicSearchTest : ClassicScreens() {
    @Before
    fun start() {
        app.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("classic_config_loaded", true).putString("menu_url", server.url + ClassicApi.PATH + "navigation").commit()
        // The filter screen's time ranges count back from now: now is the day of the stand-in's newest articles.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse("2025-03-01T12:00:00Z").millis)
        get<SyncService>(SyncService::class.java).refresh()
        waitFor("the drawer structure") { !app.menuItems.isNullOrEmpty() }
    }

    @After
    fun stop() {
        DateTimeUtils.setCurrentMillisSystem()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    private fun search(intent: Intent): SearchActivity = open(SearchActivity::class.java, intent)

    /** The result list once loaded and laid out: header, teasers, footer. */
    private fun results(screen: SearchActivity): RecyclerView {
        val list = screen.mainFragment.requireView().findViewById<RecyclerView>(R.id.search_result_list)
        waitFor("the results") { list.adapter != null }
        return list.apply {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 4000)
        }
    }

    private fun hitCount(list: RecyclerView) = list.findViewById<TextView>(R.id.search_result_count_tv).text.toString()

    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.teaser_title)?.text?.toString() }

    /** A tap on a header button; the next tap waits for ButterKnife's debounce to end. */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A screen that finished goes, as Android ends it. */
    private fun close(screen: Activity) {
        assertTrue(screen.isFinishing)
        controllers.first { it.get() === screen }.pause().stop().destroy()
    }

    /** The header's filter button: the search screen hands over to the filter screen and closes. */
    private fun openFilter(screen: SearchActivity): SearchFilterActivity {
        tap(results(screen).findViewById(R.id.button_startfilter))
        val started = shadowOf(screen).nextStartedActivity
        close(screen)
        return open(SearchFilterActivity::class.java, started)
    }

    /** The filter screen's filter button starts the search with the filters picked. */
    private fun applyFilter(filter: SearchFilterActivity): SearchActivity {
        tap(filter.findViewById(R.id.button_filter))
        val started = shadowOf(filter).nextStartedActivity
        close(filter)
        return search(started)
    }

    private val all = listOf("Storm closes ports", "Summit ends with a joint statement", "Parliament passes budget", "Film festival opens")

    @Test
    fun aTermInTheHomeToolbarsSearchFieldListsTheStandInsHitsAndAHitOpensTheResults() {
        val home = open(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        val menu = shadowOf(home).optionsMenu
        menu.performIdentifierAction(R.id.menu_search_icon, 0)
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("the", true)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEARCH, started.action)
        assertEquals("the", started.getStringExtra(SearchManager.QUERY))

        val screen = search(started)
        val list = results(screen)
        assertEquals("4 hits", hitCount(list))
        assertEquals(all, titles(list))
        // The keywords: the hits' categories, each opening its list page.
        val keywords = list.findViewById<ViewGroup>(R.id.search_header_related_subjects)
        assertEquals(listOf("Top stories", "Politics", "Culture"), (0 until keywords.childCount).map { (keywords.getChildAt(it) as TextView).text.toString() })
        keywords.getChildAt(1).performClick()
        val listPage = shadowOf(screen).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, listPage.component?.className)
        assertEquals(server.url + ClassicApi.PATH + "lists/9077", listPage.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"))
        // No filter yet: no button to remove them, and back leaves.
        assertEquals(View.GONE, list.findViewById<View>(R.id.button_deletefilter).visibility)

        // A hit opens the detail screen over all hits, at its place.
        list.getChildAt(2).performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component?.className)
        assertEquals(1, detail.getIntExtra("de.dw.mobile.EXTRAS.POSITION", -1))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val teasers = detail.getSerializableExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION") as List<Teaser>
        assertEquals(all, teasers.map { it.name })

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun eachFilterNarrowsTheHitsAndRemovingThemBringsAllBack() {
        val first = search(Intent(app, SearchActivity::class.java).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "the"))
        var filter = openFilter(first)
        assertEquals("4 hits", filter.findViewById<TextView>(R.id.search_hits_text).text.toString())
        val picker = { filter.findViewById<NumberPickerView>(R.id.time_filter_picker) }
        assertEquals(4, picker().value)

        // Media type: videos only.
        tap(filter.findViewById(R.id.filter_video_img))
        var screen = applyFilter(filter)
        var list = results(screen)
        assertEquals("1 hits", hitCount(list))
        assertEquals(listOf("Storm closes ports"), titles(list))
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.button_deletefilter).visibility)

        // Time range: the last day, all media types again (the picked switch shows as picked).
        filter = openFilter(screen)
        assertEquals(true, filter.findViewById<ImageView>(R.id.filter_video_img).tag)
        tap(filter.findViewById(R.id.filter_video_img))
        picker().value = 0
        screen = applyFilter(filter)
        list = results(screen)
        assertEquals(listOf("Storm closes ports", "Summit ends with a joint statement", "Parliament passes budget"), titles(list))

        // Articles of the last week; the filter screen opens again on the week.
        filter = openFilter(screen)
        assertEquals(0, picker().value)
        picker().value = 1
        tap(filter.findViewById(R.id.filter_article_img))
        screen = applyFilter(filter)
        list = results(screen)
        assertEquals(listOf("Summit ends with a joint statement", "Parliament passes budget"), titles(list))
        filter = openFilter(screen)
        assertEquals(1, picker().value)
        assertEquals(true, filter.findViewById<ImageView>(R.id.filter_article_img).tag)

        // The filter screen's reset, then the header's remove button: all hits again, no remove button.
        tap(filter.findViewById(R.id.button_delete_filters))
        assertEquals(4, picker().value)
        assertEquals(false, filter.findViewById<ImageView>(R.id.filter_article_img).tag)
        screen = applyFilter(filter)
        assertEquals(all, titles(results(screen)))
        filter = openFilter(screen)
        tap(filter.findViewById(R.id.filter_audio_img))
        screen = applyFilter(filter)
        assertEquals("0 hits", hitCount(results(screen)))
        tap(results(screen).findViewById(R.id.button_deletefilter))
        assertTrue(screen.isFinishing)
        val unfiltered = search(shadowOf(screen).nextStartedActivity)
        list = results(unfiltered)
        assertEquals(all, titles(list))
        assertEquals(View.GONE, list.findViewById<View>(R.id.button_deletefilter).visibility)
        // The closed screens took none of the later screens' filter events.
        assertNull(shadowOf(first).nextStartedActivity)
    }

    @Test
    fun backWithFiltersSearchesAgainWithoutThemAndAnEmptyTermFindsNothing() {
        val filtered = search(Intent(app, SearchActivity::class.java).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "the")
            .putExtra(SearchFilterActivity.filterTypesKey, "Video"))
        assertEquals("1 hits", hitCount(results(filtered)))
        filtered.onBackPressed()
        assertTrue(!filtered.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(all, titles(results(filtered)))
        filtered.onBackPressed()
        assertTrue(filtered.isFinishing)

        // An empty term is searched as it is: the stand-in finds nothing for it.
        val empty = search(Intent(app, SearchActivity::class.java).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""))
        val list = results(empty)
        assertEquals("0 hits", hitCount(list))
        assertEquals(emptyList<String>(), titles(list))
    }
}
