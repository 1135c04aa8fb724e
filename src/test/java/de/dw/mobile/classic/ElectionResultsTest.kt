package de.dw.mobile.classic

import android.app.Application
import android.graphics.Color
import android.os.Looper
import app.di.AppModule
import com.sun.net.httpserver.HttpServer
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.buwa.ElectionData
import de.dw.mobile.shared.data.buwa.ChartsDataManager
import de.dw.mobile.shared.data.buwa.ChartsDataManager.SERVERRESULT
import events.ElectionResultEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.net.InetSocketAddress

/** The election results feed: fetched from the URL the settings hold, parsed into results and seats, cached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectionResultsTest {
    private val feed = javaClass.getResource("/classic/election.json")!!.readText()
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/election") { exchange ->
            val body = if (status == 200) feed.toByteArray() else ByteArray(0)
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val events = mutableListOf<SERVERRESULT>()
    private val subscriber = object {
        @Subscribe
        fun onResult(event: ElectionResultEvent) { events += event.result }
    }

    @After
    fun stop() {
        BusProvider.getBus().unregister(subscriber)
        server.stop(0)
        stopKoin()
    }

    private fun fetch(manager: ChartsDataManager): SERVERRESULT {
        val before = events.size
        manager.startRetrieveData()
        val deadline = System.currentTimeMillis() + 10_000
        while (events.size == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return events.last()
    }

    @Test
    fun resultsSeatsAndCoalitionChartAreParsedAndTheLastGoodFeedIsKept() {
        val context = RuntimeEnvironment.getApplication()
        startKoin { androidContext(context); modules(AppModule.appModule) }
        context.getSharedPreferences(AppPrefs.PREFERENCES_NAME, 0).edit()
            .putString(AppPrefs.KEY_ELECTION_URL, "http://127.0.0.1:${server.address.port}/election").commit()
        BusProvider.getBus().register(subscriber)
        val manager = ChartsDataManager.getInstance()

        assertEquals(SERVERRESULT.OK, fetch(manager))
        val data = manager.electiondata
        assertEquals(120, data.seatsCount)
        assertEquals(76.4, data.turnout, 0.0)
        assertEquals(ElectionData.RESULTTYPE.PROJECTION, data.resultType)
        assertEquals(2025, data.datetime.year)
        val (alps, coast, others) = data.partyresults
        assertEquals("Party of the Alps", alps.partyLongName)
        assertEquals(Color.parseColor("#1e3a8a"), alps.partyColor)
        assertEquals(41.5f, alps.partyPercent)
        assertEquals(3.2f, alps.partyPercentDiff)
        assertEquals(52, alps.partySeats)
        assertEquals(-4.1f, coast.partyPercentDiff)
        assertEquals(44, coast.partySeats)
        assertEquals(Color.BLACK, others.partyColor)
        assertEquals(-1f, others.partyPercentDiff)
        assertNull(others.partyLongName)
        assertEquals(3, data.partyresults.size)
        assertEquals("Coalition calculator", data.chartCoalitionCalculatorTitle)
        assertEquals("Which coalitions reach a majority?", data.chartCoalitionCalculatorSubTitle)
        assertEquals("Seats in parliament", data.chartSeatsSubTitle)

        // A failing server leaves the last good data; a 503 also empties the cached JSON.
        status = 500
        assertEquals(SERVERRESULT.SERVER_ERROR, fetch(manager))
        assertNotNull(manager.electiondata)
        status = 503
        assertEquals(SERVERRESULT.SERVER_ERROR_503, fetch(manager))
        assertEquals("", context.getSharedPreferences(AppPrefs.PREFERENCES_NAME, 0).getString("election_data", null))
        assertEquals(120, manager.electiondata.seatsCount)
    }
}
