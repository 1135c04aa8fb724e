/*
 * Loads the classic navigation, a category's list page and the TV programme through
 * StructureRepository. The data comes from a ClassicApi installed on a new StandInServer for each
 * test, and the repository reaches it through the classic.api.url system property. The property is
 * set before Koin is started and cleared after the server stops. The repository's calls answer
 * with LiveData, which await turns into a value by idling the main looper until an answer arrives.
 * The single test stops the server midway to check that an unreachable server yields null.
 */
package structure

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.di.AppModule
import de.dw.mobile.classic.data.navigation.NavigationType
import modules.repositoriesModule
import modules.utilsModule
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presentation.viewModelsModule
import remote.remoteModule
import standin.ClassicApi
import standin.StandInServer

/** The classic drawer's structure, a category's list page and the TV programme, loaded from the classic API stand-in as Koin builds the repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassicStructureTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    private lateinit var repository: StructureRepository

    @Before
    fun start() {
        ClassicApi().install(server)
        server.start()
        System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
        val koin = startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), repositoriesModule(), remoteModule(), viewModelsModule()) }.koin
        repository = koin.get()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty("classic.api.url")
    }

    /**
     * Waits up to 10 s for the first emission. The separate set flag lets a null emission count as
     * an answer, so a failed fetch returns null instead of failing "no answer". The observer is
     * never removed.
     */
    private fun <T> LiveData<T>.await(): T? {
        var value: T? = null
        var set = false
        observeForever { value = it; set = true }
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the main looper delivers values posted to it; the short sleep gives background
        // work time between polls.
        while (!set && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue("no answer", set)
        return value
    }

    @Test
    fun structureListsTheCategoriesAListPageItsTeasersNewestFirstAndTheProgrammeItsBroadcasts() {
        val menuUrl = server.url + ClassicApi.PATH + "navigation"
        val navigation = repository.fetchStructure(menuUrl).await()!!
        assertTrue(navigation.isRequestSuccess)
        assertEquals(listOf("Top stories" to NavigationType.HOME, "Politics" to NavigationType.STANDARD, "Culture" to NavigationType.STANDARD,
            "TV programme" to NavigationType.EPG), navigation.navigationItems.map { it.name to it.type })

        val page = repository.fetchList(navigation.navigationItems[0].url.toString()).await()!!
        assertEquals(listOf("Storm closes ports", "Summit ends with a joint statement"), page.elements.map { it.name })

        val programme = repository.fetchEpg(navigation.navigationItems[3].url.toString()).await()!!
        // The broadcasts are put in their own natural order before their names are compared.
        assertEquals(listOf("News", "Business", "Documentary"), programme.items.sorted().map { it.name })

        // Unknown addresses and unreachable servers give no structure, which sends the splash to an empty drawer.
        assertNull(repository.fetchList(server.url + ClassicApi.PATH + "lists/1").await()?.elements)
        // From here the port no longer answers, so fetchStructure's emission is null.
        server.stop()
        assertNull(repository.fetchStructure(menuUrl).await())
    }
}
