package de.dw.mobile.classic

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import alarms.ListRefresher
import app.di.AppModule
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.classic.data.config.EpgChannel
import de.dw.mobile.classic.data.epg.EPGAlarmDao
import de.dw.mobile.classic.data.epg.EpisodeItem
import de.dw.mobile.classic.data.tracking.TrackingInfo
import de.dw.mobile.shared.data.content.Livestream
import modules.repositoriesModule
import modules.utilsModule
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystem
import java.time.Duration
import java.util.Date

/** Programme reminders: stored, notified at the programme's time (Robolectric's clock), scheduled again after a reboot. */
// The scheduler's and the worker's packages are instrumented, so that their System.currentTimeMillis() is Robolectric's clock.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["alarms", "de.dw.mobile.classic"])
class EpgReminderTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun start() {
        // WorkManager's clock is Robolectric's: the scheduled reminders fall due as the test lets time pass.
        // Robolectric's clock starts at the wall clock's time, which the episodes' "has ended" reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val clock = Clock { ShadowSystem.currentTimeMillis() }
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setClock(clock).setDefaultProcessName(Application.getProcessName()).build()))
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule(), repositoriesModule()) }
        context.getSharedPreferences("start_preferences", 0).edit()
            .putString("epg_channels", """[{"id": 5, "name": "DW English", "liveStreamUrl": "https://live.example/5.m3u8"}]""").commit()
    }

    @After
    fun stop() {
        WorkManagerImpl.getInstance(context).close()
        WorkManagerImpl.setDelegate(null)
        get<AppDatabase>(AppDatabase::class.java).close()
        stopKoin()
    }

    /** A reminder set as the programme page sets it, at the programme's start. */
    private fun remind(name: String, inMinutes: Long): Long {
        val start = ShadowSystem.currentTimeMillis() + inMinutes * 60_000
        val episode = EpisodeItem().apply {
            this.name = name; description = "Talk"; channelId = 5; startDate = Date(start); endDate = Date(start + 3_600_000)
        }
        get<ListRefresher>(ListRefresher::class.java).setAlarm(episode, TrackingInfo().apply { page = "epg" })
        return start
    }

    /** Waits until WorkManager's own thread has stored the reminder's work and handed it to its schedulers. */
    private fun awaitScheduled(timeslot: Long): WorkInfo {
        val deadline = System.currentTimeMillis() + 10_000
        var infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("epg_alarm_$timeslot").get()
        while (infos.none { it.state == WorkInfo.State.ENQUEUED } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("epg_alarm_$timeslot").get()
        }
        Thread.sleep(200)
        return infos.firstOrNull { it.state == WorkInfo.State.ENQUEUED } ?: infos.last()
    }

    /** Lets Robolectric's clock run on, then gives WorkManager's and the worker's threads time until [done]. */
    private fun passMinutes(minutes: Long, done: () -> Boolean = { true }) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun reminderNotifiesAtTheProgrammeTimeOpensTheLiveStreamAndIsScheduledAgainAfterBoot() {
        val refresher = get<ListRefresher>(ListRefresher::class.java)
        val quadriga = remind("Quadriga", 30)
        awaitScheduled(quadriga)
        passMinutes(29)
        assertEquals(0, notifications.allNotifications.size)
        passMinutes(1) { notifications.allNotifications.size == 1 }
        val shown = notifications.allNotifications.single()
        assertEquals("Quadriga - Talk", shadowOf(shown).contentText)
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(FullscreenExoPlayerActivity::class.java.name, opens.component!!.className)
        val stream = opens.getSerializableExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA") as Livestream
        assertEquals("Quadriga", stream.name)
        assertEquals("https://live.example/5.m3u8", stream.sources.single().url)
        assertEquals("DW English", stream.trackingInfo.page)
        // Shown once: the reminder has left the store.
        assertTrue(get<EPGAlarmDao>(EPGAlarmDao::class.java).let { dao -> var n = -1; Thread { n = dao.count }.apply { start(); join() }; n == 0 })

        // A reboot drops the scheduled work; the boot broadcast schedules the stored reminders again.
        val journal = remind("Journal", 120)
        awaitScheduled(journal)
        WorkManager.getInstance(context).cancelAllWork().result.get()
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(WorkInfo.State.ENQUEUED, awaitScheduled(journal).state)
        passMinutes(120) { notifications.allNotifications.size == 2 }
        assertEquals(setOf("Quadriga - Talk", "Journal - Talk"), notifications.allNotifications.map { shadowOf(it).contentText }.toSet())
        // The first reminder still opens its own programme.
        assertFalse(shadowOf(shown.contentIntent).isCanceled)
        assertEquals("Quadriga", (shadowOf(shown.contentIntent).savedIntent.getSerializableExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA") as Livestream).name)
    }
}
