/*
 * Starts the StandIns servers and places RoadAppWidget through Robolectric's AppWidgetManager.
 * awaitStories waits for the unique RoadAppWidgetWorker work to finish and returns what
 * TopStoryRepository then holds. The tests read rows through WidgetProvider and deliver the
 * row-tap broadcast to a new RoadAppWidget. English is selected before each test and Koin is
 * stopped after it.
 */
package de.dw.mobile.road.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.common.AppPreferences
import app.queries.LayoutIds
import app.queries.ViewIds
import app.topstory.TopStoryRepository
import app.widget.WidgetProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import de.dw.mobile.shared.activities.SplashActivity
import kotlinx.coroutines.runBlocking
import model.Language
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ClassicApi
import standin.StandIns
import java.util.concurrent.Executors

/** The home-screen widget as the launcher places it: its update stores the top stories, its rows show them. */
@RunWith(RobolectricTestRunner::class)
class RoadAppWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use resolves from the Koin context of the running test; that context is
     * stopped after every test.
     */
    private val stories get() = GlobalContext.get().get<TopStoryRepository>()

    @Before
    fun servers() {
        StandIns.start()
        // WorkManager as its start-up provider sets it up on a device (Robolectric starts no providers).
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        // English is selected before the widget is placed. The second test then switches to German
        // to check the fallback.
        GlobalContext.get().get<AppPreferences>().setSelectedLanguage(Language(id = 2, locale = "en-GB", languageId = "ENGLISH"))
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun anUpdateStoresTheTopStoriesAndTheRowsShowThemAndOpenTheirArticle() {
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(RoadAppWidget::class.java, LayoutIds.roadAppWidget)
        val stored = awaitStories()
        // The worker tells the placed widget, by name, to reload its rows.
        val told = shadowOf(app).broadcastIntents.last { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(RoadAppWidget::class.java.name, told.component?.className)
        // The extra must list exactly the placed widget's id.
        assertEquals(listOf(widgetId), told.getIntArrayExtra("TRIGGER_UPDATE")!!.toList())
        // Built as the host builds it for this widget id; its count must equal the number of
        // stored stories.
        val row = WidgetProvider(app, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        assertEquals(stored.size, row.count)
        // A row with a picture also shows its category and date.
        val index = stored.indexOfFirst { it.iconUrl.isNotEmpty() }
        // getViewAt returns RemoteViews; apply inflates them into a real view under a throwaway
        // parent so the texts can be read.
        val view = row.getViewAt(index)!!.apply(app, FrameLayout(app))
        assertEquals(stored[index].teaser, view.findViewById<TextView>(ViewIds.titleText).text.toString())
        // The meta line starts with the uppercased category followed by " | ". For the story
        // inserted below, that would be "BUSINESS | ".
        assertTrue(view.findViewById<TextView>(ViewIds.metaText).text.startsWith(stored[index].categoryName.uppercase() + " | "))
        // The host asks for a row off the main thread and shows it as returned: its picture is in it.
        runBlocking {
            stories.clear()
            // The repository now holds one story whose icon URL points at an image the server
            // serves, so row 0 must load it.
            stories.insertTopStory(99, "Harbour reopens", StandIns.server.url + ClassicApi.PATH + "images/7_320.png", "/en/harbour/a-99", "Business", stored[index].creationDate)
        }
        // get() blocks until the row is built, so the drawable check sees the state at the moment
        // the row was returned.
        val pictured = Executors.newSingleThreadExecutor().submit<RemoteViews> { row.apply { onDataSetChanged() }.getViewAt(0) }.get()
        assertTrue(pictured!!.apply(app, FrameLayout(app)).findViewById<ImageView>(ViewIds.iconView).drawable is BitmapDrawable)

        // A tapped row comes back to the widget with its article, which opens through the splash.
        RoadAppWidget().onReceive(app, Intent(RoadAppWidget.WIDGET_ROW_DEEPLINK_TAG)
            .putExtra(RoadAppWidget.WIDGET_ROW_DEEPLINK, stored.first().deeplinkUrl))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        // The deep link sits inside a string extra, so only containment is checked.
        assertTrue(opened.getStringExtra("de.dw.mobile.EXTRAS.ROAD")!!.contains(stored.first().deeplinkUrl))
    }

    @Test
    fun aLanguageWithoutTopStoriesShowsTheEnglishOnes() {
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(RoadAppWidget::class.java, LayoutIds.roadAppWidget)
        val english = awaitStories()
        // German has no stored stories, so the repository returns none, yet the provider must
        // still count the English rows.
        GlobalContext.get().get<AppPreferences>().setSelectedLanguage(Language(id = 1, locale = "de-DE", languageId = "GERMAN"))
        runBlocking { assertTrue(stories.getTopStories().isEmpty()) }
        assertEquals(english.size, WidgetProvider(app, Intent()).count)
    }

    /**
     * Runs up to 300 rounds of idling the main looper and sleeping 20 ms, about 6 s plus idle
     * time, until every WorkInfo of the unique work is finished. The stored stories must then be
     * non-empty. An empty WorkInfo list also passes the check, because all() is true on an empty
     * list.
     */
    private fun awaitStories() = runBlocking {
        val work = WorkManager.getInstance(app)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (work.getWorkInfosForUniqueWork("RoadAppWidgetWorker").get().all { it.state.isFinished }) {
                return@runBlocking stories.getTopStories().also { assertTrue(it.isNotEmpty()) }
            }
            Thread.sleep(20)
        }
        throw AssertionError("the widget's update did not finish")
    }
}
