/*
 * Checks the classic data layer without any UI. It covers Gson parsing of list pages and detail
 * content, Parcel round trips of the parsed models, and the bookmark and EPG alarm DAOs. Koin is
 * started before each test with the repositories module, which every get<> lookup resolves
 * against. After each test the AppDatabase is closed first and only then is Koin stopped. The DAO
 * test runs its whole body on one worker thread through offMainThread.
 */
package de.dw.mobile.classic

import android.app.Application
import android.os.Parcel
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.content.Instagram
import de.dw.mobile.classic.data.content.LiveVideo
import de.dw.mobile.classic.data.content.Paragraph
import de.dw.mobile.classic.data.content.WebViewContent
import de.dw.mobile.classic.data.detailpage.DetailPage
import de.dw.mobile.classic.data.epg.EPGAlarm
import de.dw.mobile.classic.data.epg.EPGAlarmDao
import de.dw.mobile.classic.data.epg.EpisodeItem
import de.dw.mobile.classic.data.listpages.StructureListPage
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.classic.data.teaser.TeaserGroupType
import de.dw.mobile.classic.data.teaser.TeaserType
import de.dw.mobile.classic.data.tracking.TrackingInfo
import de.dw.mobile.classic.gson.GsonUtils
import modules.repositoriesModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.Executors

/** The classic API's JSON read into the data models, and the classic database through the app's DAOs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassicDataTest {

    @Before
    fun start() {
        // androidContext gives the module the Robolectric application, and repositoriesModule()
        // provides the AppDatabase and DAOs fetched below.
        startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(repositoriesModule()) }
    }

    @After
    fun stop() {
        // Closing comes before stopKoin because once Koin has stopped, get can no longer resolve
        // the database.
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
    }

    @Test
    fun listPageTeasersAndArticleContentAreReadFromTheApiJson() {
        // The app's own shared Gson is used, so parsing runs with the same setup as in the app.
        val gson = GsonUtils.INSTANCE.gson
        // displayDate appears once as an ISO string and once as an epoch-millisecond number. An
        // unrecognised teaser type sits beside them.
        val page = gson.fromJson("""{"name": "Top stories", "type": "home", "items": [
            {"name": "Summit ends", "type": "pictureteaser", "columnCount": 2, "displayDate": "2025-03-01T08:15:00.000Z",
             "reference": {"id": 7, "name": "Summit ends", "type": "ARTICLEREF", "url": "/en/summit/a-7"}},
            {"name": "Live", "type": "eventlivestreamteaser", "displayDate": 1740816000000,
             "channel": {"id": 5, "name": "DW English", "liveStreamUrl": "/live/5.m3u8"}},
            {"name": "Odd", "type": "someNewKind"}],
          "teaserGroups": [{"type": "special", "imageUrl": "/img/s.jpg", "referenceUrl": "/en/special", "items": [{"name": "One"}]}]}""",
            StructureListPage::class.java)
        assertTrue(page.isHome)
        // The destructuring takes the first three elements in their JSON order.
        val (summit, live, odd) = page.elements
        assertEquals(TeaserType.PICTURETEASER, summit.type)
        assertEquals(2, summit.columnCount)
        // Date.UTC counts years from 1900 and months from zero, so these arguments give the same
        // instant as the ISO string above.
        assertEquals(Date.UTC(125, 2, 1, 8, 15, 0), summit.displayDate.time)
        assertEquals(ReferenceType.ARTICLEREF, summit.reference.type)
        assertEquals("/en/summit/a-7", summit.reference.url)
        assertEquals(TeaserType.EVENTLIVESTREAMTEASER, live.type)
        // A numeric displayDate is kept unchanged as epoch milliseconds.
        assertEquals(1740816000000, live.displayDate.time)
        assertEquals("/live/5.m3u8", live.channel.liveStreamUrl)
        // An unrecognised type maps to UNKNOWN, and the item still stays in elements.
        assertEquals(TeaserType.UNKNOWN, odd.type)
        // The lower-case "special" in the JSON resolves to TeaserGroupType.SPECIAL.
        val special = page.getTeaserGroupByType(TeaserGroupType.SPECIAL)
        assertEquals("/en/special", special.referenceUrl)
        assertEquals("One", special.elements[0].name)

        // This helper wraps a fragment as the mainContent of a DetailPage, so each case goes
        // through the page's content parsing.
        fun content(json: String) = gson.fromJson("""{"id": 1, "mainContent": $json}""", DetailPage::class.java).mainContent
        assertEquals("<blockquote>post</blockquote>", (content("""{"type": "Instagram", "embedCode": "<blockquote>post</blockquote>"}""") as Instagram).embedCode)
        assertEquals("https://example.org/poll", (content("""{"type": "WebView", "url": "https://example.org/poll"}""") as WebViewContent).url)
        // With no type field, a serviceName of "Paragraph" still selects Paragraph.
        assertTrue(content("""{"serviceName": "Paragraph"}""") is Paragraph)
        // An unknown content type yields a null mainContent instead of an exception.
        assertNull(content("""{"type": "Hologram"}"""))

        // A page and a live video handed on in a parcel come back with their contents.
        val liveVideo = content("""{"type": "LiveVideo", "channel": {"id": 5, "name": "DW English"},
            "previewImage": {"description": "Studio"}, "trackingInfo": {"page": "live"}}""") as LiveVideo
        // Both objects are written into one Parcel. setDataPosition(0) rewinds it, and they must
        // be read back in the order they were written.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(page, 0)
        parcel.writeParcelable(liveVideo, 0)
        parcel.setDataPosition(0)
        // The test's class loader lets the Parcelable classes be found, and !! fails the test if
        // nothing comes back.
        val pageBack = parcel.readParcelable<StructureListPage>(javaClass.classLoader)!!
        assertEquals("Top stories", pageBack.name)
        // After the trip, the element order is intact, including the UNKNOWN item.
        assertEquals(listOf("Summit ends", "Live", "Odd"), pageBack.elements.map { it.name })
        val liveBack = parcel.readParcelable<LiveVideo>(javaClass.classLoader)!!
        assertEquals("DW English", liveBack.channel.name)
        assertEquals("Studio", liveBack.previewImage.description)
        assertEquals("live", liveBack.trackingInfo.page)
    }

    @Test
    fun bookmarksAndProgrammeRemindersRoundTripThroughTheDaos() = offMainThread {
        val bookmarks = get<BookmarkDao>(BookmarkDao::class.java)
        // teaserType is stored as the enum's ordinal and is read back by indexing
        // TeaserType.values().
        bookmarks.insert(Bookmark("/en/a-1", TeaserType.PICTURETEASER.ordinal, "First", Date(1_000), 2))
        bookmarks.insert(Bookmark("/en/a-2", TeaserType.VIDEOBANNERTEASER.ordinal, "Second", Date(2_000), 2))
        // update replaces the row with the same URL, so the count stays at 2 while the name and
        // date change.
        bookmarks.update(Bookmark("/en/a-1", TeaserType.PICTURETEASER.ordinal, "First, renamed", Date(3_000), 2))
        assertEquals(2, bookmarks.count)
        val first = bookmarks.getByUrl("/en/a-1")
        assertEquals("First, renamed", first.teaserName)
        assertEquals(3_000, first.date.time)
        assertEquals(TeaserType.PICTURETEASER, TeaserType.values()[first.teaserType])
        // After removal by URL, only /en/a-1 is left.
        bookmarks.removeByUrl("/en/a-2")
        assertEquals(listOf("/en/a-1"), bookmarks.all.map { it.url })

        val alarms = get<EPGAlarmDao>(EPGAlarmDao::class.java)
        val image = Image().apply { setmDescription("Studio") }
        val episode = EpisodeItem().apply {
            name = "Quadriga"; description = "Talk"; channelId = 5; languageId = 2
            startDate = Date(1_800_000); endDate = Date(3_600_000); setImage(image)
        }
        val tracking = TrackingInfo().apply { page = "epg"; level2 = 4 }
        // Alarms are keyed by their timeslot in milliseconds. Here 1_800_000 equals the episode's
        // start date.
        alarms.insert(EPGAlarm(1_800_000, episode, tracking))
        alarms.insert(EPGAlarm(9_000_000, EpisodeItem().apply { startDate = Date(9_000_000); endDate = Date(9_900_000) }, tracking))
        // single() requires exactly one alarm in the slot.
        val stored = alarms.getByTimeSlot(1_800_000).single()
        // The stored episode must equal the inserted one. The nested Image and the TrackingInfo
        // fields are then checked one by one.
        assertEquals(episode, stored.episodeItem)
        assertEquals("Talk", stored.episodeItem.description)
        assertEquals(5, stored.episodeItem.channelId)
        assertEquals(3_600_000, stored.episodeItem.endDate.time)
        assertEquals("Studio", stored.episodeItem.image.description)
        assertEquals("epg", stored.trackingInfo.page)
        assertEquals(4, stored.trackingInfo.level2)
        // An episode stored without an image comes back with a null image.
        assertNull(alarms.getByTimeSlot(9_000_000).single().episodeItem.image)
        // Only the alarm at 1_800_000 falls inside 0..2_000_000. The one at 9_000_000 lies outside
        // the range.
        assertEquals(listOf(1_800_000L), alarms.getByInterval(0, 2_000_000).map { it.timeslot })
        alarms.removeByTimeSlot(1_800_000)
        assertEquals(listOf(9_000_000L), alarms.all.map { it.timeslot })
    }

    /** Room refuses queries on the main thread, as the app's own calls run off it. */
    private fun offMainThread(block: () -> Unit) {
        // get() blocks until block has run and rethrows its failure. finally shuts the pool down
        // on success and on failure alike.
        val pool = Executors.newSingleThreadExecutor()
        try { pool.submit(block).get() } finally { pool.shutdown() }
    }
}
