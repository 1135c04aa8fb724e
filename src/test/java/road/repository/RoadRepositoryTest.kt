/*
 * Runs RoadRepository, built by the app's Koin modules, against a GraphQL server that
 * StandIns.start launches once for the whole class. Koin is started fresh for each test and
 * stopped afterwards, with the database closed first because it is obtained through Koin. Each
 * test checks both the data a query returns for a language and the null it gives for
 * Language.UNKNOWN__ or a language without an edition. Several queries also write elsewhere:
 * footer addresses to AppPrefs and the raw SharedPreferences file, supported languages to
 * AppPreferences, bookmarks to the database. The tests read those back. The last test swaps the
 * server's GraphQL handler for the length of one call.
 */
package road.repository

import android.app.Application
import app.common.AppPreferences
import app.di.AppModule
import app.graphql.type.Language
import app.graphql.type.TemplateType
import bookmark.data.BookmarkInteractor
import com.sun.net.httpserver.HttpExchange
import de.dw.mobile.road.database.RoadDatabase
import de.dw.mobile.road.database.databaseModule
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import modules.repositoriesModule
import modules.utilsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AppPrefs
import remote.remoteModule
import standin.ContentApi
import standin.StandIns
import standin.reply

/**
 * RoadRepository as the app's Koin modules build it, talking GraphQL to the content API stand-in (started
 * by StandIns, which points content.api.url at it), which computes its answers from stubs/server/standin/content.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoadRepositoryTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var repository: RoadRepository

    @Before
    fun start() {
        // The repository is resolved only after startKoin so that its dependencies come from
        // exactly these modules.
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), databaseModule, repositoriesModule(), remoteModule()) }
        repository = get(RoadRepository::class.java)
    }

    @After
    fun stop() {
        // Closed while Koin is still running, since the database is looked up through Koin.
        get<RoadDatabase>(RoadDatabase::class.java).close()
        stopKoin()
    }

    @Test
    fun drawerToolbarAndSearchQueriesGiveTheEditionOfTheLanguage() = runBlocking {
        val top = repository.queryTopNavigation(Language.ENGLISH)!!
        assertEquals(listOf("Africa", "Europe"), top.regionsChildren!!.map { it!!.name })
        assertEquals(TemplateType.WEBAPP_AUDIO, top.latestMediaChildren!![1]!!.templateType)
        assertEquals("Live TV", repository.queryLiveTvConfiguration(Language.ENGLISH)!!.title)
        val focus = repository.queryFocusNavigation(Language.GERMAN)!!.focusNav!!.contentLinks!!.single()!!
        // Comparing a pair checks the link's id and its named URL in one assertion.
        assertEquals(1101 to "/de/hochwasser-flüsse-steigen/a-1101", focus.targetId to focus.target!!.urlAspect!!.namedUrl)
        assertEquals("حماية البيانات", repository.queryLocalizedNavigationGroup(Language.ARABIC)!!.policy)
        // The search configuration is a per-edition Boolean: true for English, false for German
        // here.
        assertEquals(true, repository.querySearchConfiguration(Language.ENGLISH))
        assertEquals(false, repository.querySearchConfiguration(Language.GERMAN))
        // A value the API has no Language for is a GraphQL error; a language without an edition has no data.
        assertNull(repository.queryTopNavigation(Language.UNKNOWN__))
        assertNull(repository.queryLiveTvConfiguration(Language.UNKNOWN__))
        assertNull(repository.queryFocusNavigation(Language.UNKNOWN__))
        assertNull(repository.queryLocalizedNavigationGroup(Language.UNKNOWN__))
        assertNull(repository.querySearchConfiguration(Language.UNKNOWN__))
        assertNull(repository.queryTopNavigation(Language.SPANISH))
    }

    @Test
    fun footerStoresThePolicyAndLegalAddressesCorporateLinksOnTheCorporateDomain() = runBlocking {
        // Mode 0 is Context.MODE_PRIVATE, and AppPrefs.PREFERENCES_NAME names the same file
        // AppPrefs writes.
        val stored = context.getSharedPreferences(AppPrefs.PREFERENCES_NAME, 0)
        assertEquals("Service", repository.queryFooter(Language.ENGLISH)!!.sections.single()!!.headline)
        // For English the privacy URL carries ?mobileApp=true, while the legal URL stays on the
        // corporate domain without it.
        assertEquals("https://www.news.example/en/privacy-policy/a-4002?mobileApp=true", get<AppPrefs>(AppPrefs::class.java).getPrivacyPolicyUrl())
        assertEquals("https://www.newsroom.example/en/legal-notice/a-4001", stored.getString("legal_url", null))
        // A later footer overwrites the stored legal URL; the German one lives on the news domain
        // and carries mobileApp=true.
        repository.queryFooter(Language.GERMAN)
        assertEquals("https://www.news.example/de/impressum/a-4101?mobileApp=true", stored.getString("legal_url", null))
        // The UNKNOWN__ footer returns null and leaves the stored addresses as they were, so the
        // privacy URL remains the German one.
        assertNull(repository.queryFooter(Language.UNKNOWN__))
        assertEquals("https://www.news.example/de/datenschutz/a-4102?mobileApp=true", get<AppPrefs>(AppPrefs::class.java).getPrivacyPolicyUrl())
    }

    @Test
    fun supportedLanguagesCompleteTheAssetListThenTheKickerUsesTheSelectedLanguage() = runBlocking {
        assertEquals("", repository.fetchKickerText(1001)) // no language selected yet
        // Returns true and stores the languages in AppPreferences in the answer's order; index 1
        // is therefore GERMAN.
        assertTrue(repository.querySupportedLanguages())
        val languages = get<AppPreferences>(AppPreferences::class.java).supportedLanguages
        assertEquals(listOf("ENGLISH", "GERMAN", "SPANISH", "ARABIC"), languages.map { it.languageId })
        assertEquals("https://www.newsroom.example/de?mobileApp=true", languages[1].url)
        // The kicker for 1001 joins its two names with " | "; 1003 has one name; the unknown id
        // 999 gives "".
        assertEquals("Europe | Climate", repository.fetchKickerText(1001))
        assertEquals("Europe", repository.fetchKickerText(1003))
        assertEquals("", repository.fetchKickerText(999))
        // With stored languages, every stored one is kept and takes its address from the answer again.
        assertTrue(repository.querySupportedLanguages())
        assertEquals(languages.map { it.url }, get<AppPreferences>(AppPreferences::class.java).supportedLanguages.map { it.url })
    }

    @Test
    fun bookmarkDetailsAreSavedAndTopArticlesFallBackToEnglish() = runBlocking {
        // Fetching the unknown id 999 stores nothing, so single() also proves that exactly one
        // bookmark was saved.
        repository.fetchBookmarkIntoDB(1002)
        repository.fetchBookmarkIntoDB(999)
        val saved = get<BookmarkInteractor>(BookmarkInteractor::class.java).getBookmarks().single()
        assertEquals(listOf("1002", "Solar farms in the desert", "VIDEO", "/en/solar-farms-in-the-desert/a-1002",
            "https://static.news.example/image/2002_1.jpg", "Climate", "4 min"),
            listOf("${saved.id}", saved.title, saved.modelType, saved.url, saved.imageUrl, saved.category, saved.durationInMinutes))
        val english = repository.fetchTopArticles(Language.ENGLISH)
        // Each story is reduced to the ids at the end of its teasers' named URLs; for example
        // "/en/solar-farms-in-the-desert/a-1002" yields 1002.
        assertEquals(listOf(listOf(1001, 1002), listOf(1003), listOf(1004)),
            english.map { story -> story!!.teaser.contents!!.map { it!!.onUrlAspect!!.namedUrl!!.substringAfterLast("a-").toInt() } })
        // Spanish and UNKNOWN__ both fall back to the English list, so the results compare equal.
        assertEquals(english, repository.fetchTopArticles(Language.SPANISH))
        assertEquals(english, repository.fetchTopArticles(Language.UNKNOWN__))
    }

    @Test
    fun anEmptyEnglishEditionEndsTheFallback() = runBlocking {
        // The saved handler is restored in finally, so later tests on the shared server get normal
        // answers again even if this one fails.
        val graphql = StandIns.server.handlers.getValue(ContentApi.GRAPHQL_PATH)
        StandIns.server.handlers[ContentApi.GRAPHQL_PATH] = { exchange: HttpExchange ->
            exchange.reply(200, """{"data": {"playoutRootNavigation": null}}""", "application/json")
        }
        try {
            // Every GraphQL request, the English fallback included, now answers with a null root
            // navigation; the 5 second timeout fails the test if the fallback keeps going instead
            // of ending with an empty list.
            assertEquals(emptyList<Any>(), withTimeout(5_000) { repository.fetchTopArticles(Language.SPANISH) })
        } finally {
            StandIns.server.handlers[ContentApi.GRAPHQL_PATH] = graphql
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandIns.start()
        }
    }
}
