/*
 * Exercises the app's bookmark, top-story and recent-language stores on a real SQLite file under
 * Robolectric, with Koin started by the test from the app, database and repository modules. start
 * builds a fresh Koin graph, and stop closes the database before stopping Koin. Restarts inside a
 * test use the same pair, so anything read afterwards can only come from the file. The version
 * test writes an old-style file by hand between stop and start to see how the database module
 * treats it.
 */
package de.dw.mobile.road.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import app.language.interactor.LanguageSelectionInteractor
import app.common.AppPreferences
import app.di.AppModule
import app.topstory.TopStoryRepository
import bookmark.data.BookmarkInteractor
import bookmark.model.Bookmark
import de.dw.mobile.road.languageSelection.data.LanguageSelection
import kotlinx.coroutines.runBlocking
import model.Language
import modules.repositoriesModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The road database as the app's Koin modules build it: bookmarks, top stories, recent languages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoadDatabaseTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() = startApp()

    @After
    fun stop() {
        // Looked up and closed before stopKoin, since after it the instance can no longer be
        // reached through Koin.
        get<RoadDatabase>(RoadDatabase::class.java).close()
        stopKoin()
    }

    private fun startApp() {
        startKoin { androidContext(context); modules(AppModule.appModule, databaseModule, repositoriesModule()) }
    }

    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    private fun bookmark(id: Int, addedAt: Long, url: String = "/en/a-$id") = Bookmark(
        id = id, title = "Title $id", shortTitle = "Short $id", teaser = "Teaser $id", modelType = "VIDEO",
        url = url, imageUrl = "https://img.example/$id.jpg", category = "Politics",
        lastPublicationDate = "2024-05-01T10:00:00.000Z", durationInMinutes = "3 min",
        unixTimeStampInMillis = addedAt, isRtl = id % 2 == 0
    )

    @Test
    fun bookmarksAreSavedListedRemovedAndSurviveARestart() = runBlocking {
        val interactor = koin<BookmarkInteractor>()
        interactor.insertBookmark(bookmark(11, addedAt = 1_000))
        interactor.insertBookmark(bookmark(42, addedAt = 2_000))
        // Listed newest first by the time they were added: 42 at 2 000 ms comes before 11 at 1 000
        // ms.
        assertEquals(listOf(bookmark(42, 2_000), bookmark(11, 1_000)), interactor.getBookmarks())
        assertTrue(interactor.isPageIdBookmarked(11))
        assertFalse(interactor.isPageIdBookmarked(12))

        // Saving a page again (undo of a delete, a repeated fetch) replaces its row.
        interactor.insertBookmark(bookmark(11, addedAt = 3_000, url = "/de/a-11"))
        // Re-saved at 3 000 ms, 11 now lists ahead of 42 at 2 000, and first() shows its new url.
        assertEquals(listOf(11, 42), interactor.getBookmarks().map { it.id })
        assertEquals("/de/a-11", interactor.getBookmarks().first().url)

        interactor.removeBookmark(42)
        assertFalse(interactor.isPageIdBookmarked(42))

        // A full stop and start, so the reopened interactor below sees only what reached the
        // database file: 11 as last saved, with 42 gone.
        stop()
        startApp()
        val reopened = koin<BookmarkInteractor>()
        assertEquals(listOf(bookmark(11, 3_000, "/de/a-11")), reopened.getBookmarks())
        assertTrue(reopened.isPageIdBookmarked(11))
    }

    @Test
    fun topStoriesAreStoredUnderTheSelectedLanguageNewestFirst() = runBlocking {
        val repository = koin<TopStoryRepository>()
        // The selected language, not an argument of insertTopStory, decides under which language
        // identifier each story is stored.
        koin<AppPreferences>().setSelectedLanguage(Language(id = 2, locale = "en", languageId = "ENGLISH"))
        repository.insertTopStory(1, "First", "icon1", "/en/a-1", "World", "2024-01-01")
        // The pause puts the second story a few milliseconds after the first, so the newest-first
        // order checked for English does not rest on a tie.
        Thread.sleep(2)
        repository.insertTopStory(2, "Second", "icon2", "/en/a-2", "Sport", "2024-01-02")
        koin<AppPreferences>().setSelectedLanguage(Language(id = 1, locale = "de", languageId = "GERMAN"))
        repository.insertTopStory(3, "Dritte", "icon3", "/de/a-3", "Welt", "2024-01-03")

        // getTopStories answers for the currently selected language only, so after the switch to
        // German just the third story shows.
        assertEquals(listOf("Dritte"), repository.getTopStories().map { it.teaser })
        val english = repository.getTopStoriesByLanguage("ENGLISH")
        assertEquals(listOf("Second", "First"), english.map { it.teaser })
        // Each field of the newest English row traced back to its insert call; languageIdentifier
        // is the languageId of the language selected at that time.
        assertEquals(listOf(2, "icon2", "ENGLISH", "/en/a-2", "Sport", "2024-01-02"), english.first().let {
            listOf(it.id, it.iconUrl, it.languageIdentifier, it.deeplinkUrl, it.categoryName, it.creationDate)
        })

        // The same article again replaces its row; clear empties every language.
        repository.insertTopStory(3, "Dritte neu", "icon3", "/de/a-3", "Welt", "2024-01-04")
        assertEquals(listOf("Dritte neu"), repository.getTopStories().map { it.teaser })
        // Links without a page id (id 0) get generated keys, so both stories are kept.
        repository.insertTopStory(0, "Live", "", "/de/live", "Welt", "2024-01-05")
        repository.insertTopStory(0, "Podcast", "", "/de/podcast", "Welt", "2024-01-06")
        assertEquals(setOf("Dritte neu", "Live", "Podcast"), repository.getTopStories().map { it.teaser }.toSet())
        // A language with no stories yields an empty list rather than an error.
        assertTrue(repository.getTopStoriesByLanguage("xx").isEmpty())
        repository.clear()
        assertTrue(repository.getTopStories().isEmpty() && repository.getTopStoriesByLanguage("ENGLISH").isEmpty())
    }

    @Test
    fun recentLanguagesAreRecordedOncePerCodeAndTrimmed() = runBlocking {
        val interactor = koin<LanguageSelectionInteractor>()
        interactor.insertLanguage(LanguageSelection(languageId = 2, name = "English", code = "en", lastUpdated = 100))
        interactor.insertLanguage(LanguageSelection(languageId = 1, name = "German", code = "de", lastUpdated = 200))
        assertEquals(listOf("de", "en"), interactor.loadLanguages().map { it.code })

        // A known code is not stored twice: its entry moves to the top with a new time.
        interactor.insertLanguage(LanguageSelection(languageId = 2, name = "English", code = "en", lastUpdated = 300))
        val languages = interactor.loadLanguages()
        assertEquals(listOf("en", "de"), languages.map { it.code })
        assertEquals(2, languages.first().languageId)
        // The 300 passed in is not what is stored: the entry's time is far larger, which the check
        // bounds from below at 1 000 000.
        assertTrue(languages.first().lastUpdated > 1_000_000)

        interactor.insertLanguage(LanguageSelection(languageId = 3, name = "Spanish", code = "es"))
        interactor.insertLanguage(LanguageSelection(languageId = 4, name = "French", code = "fr"))
        assertEquals(4, interactor.loadLanguages().size)
        // The fifth choice finds four stored ones and drops the oldest of them.
        interactor.insertLanguage(LanguageSelection(languageId = 5, name = "Hindi", code = "hi"))
        // Of en, de, es and fr, de carries the oldest time, 200, since en got a new one on its
        // re-choice; so de is dropped and the rest list newest first.
        assertEquals(listOf("hi", "fr", "es", "en"), interactor.loadLanguages().map { it.code })
    }

    @Test
    fun anOlderDatabaseVersionIsRebuiltInsteadOfFailing() = runBlocking {
        // The database opened by start is closed and Koin stopped, so the file can be deleted and
        // rewritten while nothing holds it.
        get<RoadDatabase>(RoadDatabase::class.java).close()
        stopKoin()
        context.deleteDatabase("RoadDatabase.db")
        // A hand-made file in the old shape: a Bookmark table with only id and url, one row, and
        // user version 6.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("RoadDatabase.db"), null).use {
            it.execSQL("CREATE TABLE Bookmark (id INTEGER PRIMARY KEY, url TEXT)")
            it.execSQL("INSERT INTO Bookmark VALUES (5, '/en/a-5')")
            it.version = 6
        }
        startApp()
        val interactor = koin<BookmarkInteractor>()
        // The old row is gone instead of being read or causing an error, so the file was rebuilt
        // on open.
        assertTrue(interactor.getBookmarks().isEmpty())
        interactor.insertBookmark(bookmark(5, addedAt = 1))
        assertEquals(listOf(bookmark(5, 1)), interactor.getBookmarks())
    }
}
