/*
 * Drives the ChartsDataManager singleton against an election feed on a local server and reads each
 * outcome from the event bus. A subscriber collects the result of every ElectionResultEvent. fetch
 * starts a retrieval and spins the main looper until a new result arrives or 10 s pass. The test
 * reads the parsed data from the manager, then stops the server to force a failure. Finally it
 * points the settings at a missing path to see the old data and cache dropped.
 */
package de.dw.mobile.classic

import android.app.Application
import android.graphics.Color
import android.os.Looper
import app.di.AppModule
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.buwa.ElectionData
import de.dw.mobile.shared.data.buwa.ChartsDataManager
import de.dw.mobile.shared.data.buwa.ChartsDataManager.SERVERRESULT
import events.ElectionResultEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPrefs
import standin.ClassicApi
import standin.StandInServer

/** The election results feed: fetched from the URL the settings hold, parsed into results and seats, cached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectionResultsTest {
    private val server = StandInServer().also { ClassicApi().install(it); it.start() }
    private val events = mutableListOf<SERVERRESULT>()
    private val subscriber = object {
        @Subscribe
        fun onResult(event: ElectionResultEvent) { events += event.result }
    }

    @After
    fun stop() {
        // Unregistered so that later posts are not delivered into this instance's list.
        BusProvider.getBus().unregister(subscriber)
        server.stop()
        stopKoin()
    }

    private fun fetch(manager: ChartsDataManager): SERVERRESULT {
        // A new result is detected by growth of the list, so a result from an earlier fetch is not
        // taken for this one.
        val before = events.size
        manager.startRetrieveData()
        val deadline = System.currentTimeMillis() + 10_000
        // A timeout is not an error here: the loop just ends, and events.last() returns the
        // previous result, or throws if the list is empty.
        while (events.size == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return events.last()
    }

    @Test
    fun resultsSeatsAndCoalitionChartAreParsedAndTheLastGoodFeedIsKept() {
        val context = RuntimeEnvironment.getApplication()
        // Koin is started here rather than in a @Before, and stopped in stop().
        startKoin { androidContext(context); modules(AppModule.appModule) }
        val settings = context.getSharedPreferences(AppPrefs.PREFERENCES_NAME, 0)
        // commit stores the feed URL synchronously, before the manager reads it.
        settings.edit().putString(AppPrefs.KEY_ELECTION_URL, "${server.url}${ClassicApi.PATH}election").commit()
        BusProvider.getBus().register(subscriber)
        val manager = ChartsDataManager.getInstance()

        assertEquals(SERVERRESULT.OK, fetch(manager))
        val data = manager.electiondata
        // 120 is the total that the seats checked below add up to: 53 + 45 + 22.
        assertEquals(120, data.seatsCount)
        assertEquals(72.5, data.turnout, 0.0)
        assertEquals(ElectionData.RESULTTYPE.PROJECTION, data.resultType)
        assertEquals(2025, data.datetime.year)
        // Destructuring takes the first four party results, so the list must hold at least four.
        val (alps, coast, valley, others) = data.partyresults
        assertEquals("Party of the Alps", alps.partyLongName)
        assertEquals(Color.parseColor("#1e3a8a"), alps.partyColor)
        assertEquals(listOf(42.8f, 35.9f, 17.2f, 4.1f), data.partyresults.map { it.partyPercent })
        assertEquals(listOf(4.8f, -3.2f, 4.7f, -6.3f), data.partyresults.map { it.partyPercentDiff })
        // Seats: Sainte-Lague over the parties above the threshold; the others keep NO_RESULT.
        assertEquals(listOf(53, 45, 22, -1), listOf(alps, coast, valley, others).map { it.partySeats })
        assertEquals("Coalition calculator", data.chartCoalitionCalculatorTitle)
        assertEquals("Which coalitions reach a majority?", data.chartCoalitionCalculatorSubTitle)

        // The feed unreachable: the last good data stays.
        server.stop()
        // With the server stopped, the request fails and REQUEST_FAILED is posted.
        assertEquals(SERVERRESULT.REQUEST_FAILED, fetch(manager))
        assertEquals(data, manager.electiondata)
        // Another feed address: the data and cache of the old one are dropped, none is shown for a 404.
        server.start()
        // The server is restarted, and the path changes to elections, which it answers with a 404.
        settings.edit().putString(AppPrefs.KEY_ELECTION_URL, "${server.url}${ClassicApi.PATH}elections").commit()
        assertEquals(SERVERRESULT.SERVER_ERROR, fetch(manager))
        assertNull(manager.electiondata)
        // election_data is the preference key of the cached feed; null means the cache was
        // removed.
        assertNull(settings.getString("election_data", null))
    }
}
