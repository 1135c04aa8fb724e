/*
 * Plays classic PlayableMedia in FullscreenExoPlayerActivity against a Media handler on a
 * StandInServer, observing the PlayerViewModel the activity holds. `item` builds the media through
 * the app's Gson, with source URLs pointing at the server. `open` starts the activity with that
 * media in the EXTRA_PLAYABLE_MEDIA extra. `model` returns the activity's own view model.
 * runUntil, at the end of the file and used by the other tests in this package, steps the main
 * looper so the player's work moves on. The tests then check `media.requested` for the paths the
 * player fetched. The Cast test instead loads the options provider named in the manifest's
 * metadata.
 */
package de.dw.mobile.classic

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.di.AppModule
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.framework.OptionsProvider
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.data.content.Content
import de.dw.mobile.classic.data.content.PlayableMedia
import de.dw.mobile.classic.gson.GsonUtils
import de.dw.mobile.shared.viewmodel.PlayerViewModel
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import playback.PlaybackState
import standin.Media
import standin.StandInServer
import java.time.Duration

/** The classic full-screen player: a video, an audio item and a live stream from the media stand-in; Cast's options. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullscreenPlayerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    private val media = Media().install(server)

    @Before
    fun start() {
        server.start()
        startKoin { androidContext(context); modules(AppModule.appModule, utilsModule()) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /**
     * Each (format, path) pair becomes a MEDIUM-quality source; for example "HLS" to
     * "harbour.m3u8" becomes server.url + Media.PATH + "harbour.m3u8". If `type` does not yield a
     * PlayableMedia, the cast throws ClassCastException.
     */
    private fun item(type: String, duration: Int, vararg sources: Pair<String, String>): PlayableMedia {
        val links = sources.joinToString(",") { (format, path) -> """{"url":"${server.url}${Media.PATH}$path","format":"$format","quality":"MEDIUM"}""" }
        val json = """{"type":"$type","id":4711,"name":"Harbour at dawn","permaLink":"https://example.org/a-4711","duration":$duration,"sources":[$links]}"""
        return GsonUtils.INSTANCE.gson.fromJson(json, Content::class.java) as PlayableMedia
    }

    private fun open(media: PlayableMedia): ActivityController<FullscreenExoPlayerActivity> =
        Robolectric.buildActivity(FullscreenExoPlayerActivity::class.java,
            Intent(context, FullscreenExoPlayerActivity::class.java).putExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA", media)).setup()

    /**
     * ViewModelProvider on the activity returns the instance already in its ViewModelStore, so
     * this is the model the screen itself drives.
     */
    private fun model(activity: FullscreenExoPlayerActivity) = ViewModelProvider(activity)[PlayerViewModel::class.java]

    private fun quality(activity: FullscreenExoPlayerActivity) = activity.findViewById<TextView>(R.id.media_player_quality_tv).text.toString()

    @Test
    fun videoPlaysItsHlsSourceInTheChosenQualityAndBackLeavesFullScreen() {
        // Written before the screen opens. With it, the quality label reads "Medium"; the tests
        // without it read "High".
        context.getSharedPreferences("start_preferences", Context.MODE_PRIVATE).edit().putInt("livestream_quality", 1).commit()
        // An accelerometer has to exist for the screen to register its rotation listener. The
        // check after destroy shows the listener is removed again.
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java)).apply { addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)) }
        // Offers an MP4 and an HLS source. The assertions below show the HLS playlist is played,
        // followed by its first segment.
        val controller = open(item("Video", 6, "MP4" to "harbour-sd.mp3", "HLS" to "harbour.m3u8"))
        val activity = controller.get()
        val model = model(activity)
        runUntil("the video to play") { model.playbackState.value == PlaybackState.READY && model.isPlaying }

        assertEquals("${server.url}/media/harbour.m3u8", model.player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals(listOf("/media/harbour.m3u8", "/media/segment-0.mp3"), media.requested.take(2))
        assertEquals("Medium", quality(activity))
        assertFalse(model.isLiveStream)
        // Waits for at least 500 ms of progress so the position taken at pause is not zero. After
        // resume, the position must not go back.
        runUntil("the position to move on") { model.currentPosition > 500 }
        controller.pause()
        val spot = model.currentPosition
        assertFalse(model.isPlaying)
        controller.resume()
        runUntil("playing again") { model.isPlaying }
        assertTrue(model.currentPosition >= spot)

        activity.findViewById<android.view.View>(R.id.exo_topbar_backbutton).performClick()
        assertTrue(activity.isFinishing)
        // The whole lifecycle is run down so that release of the player and removal of the sensor
        // listener can be checked.
        controller.pause().stop().destroy()
        assertEquals(Player.STATE_IDLE, model.player.playbackState)
        // The rotation watch ends with the screen.
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun audioPlaysToItsEnd() {
        val controller = open(item("Audio", 4, "MP3" to "interview.mp3"))
        val model = model(controller.get())
        // The item states 4 s, and the duration the model reads from the file must fall between
        // 3.9 and 4.2 s.
        runUntil("the audio to end") { model.playbackState.value == PlaybackState.COMPLETED }

        // distinct ignores repeated fetches of the same file; no other path may be requested.
        assertEquals(listOf("/media/interview.mp3"), media.requested.distinct())
        assertEquals("High", quality(controller.get()))
        assertTrue(model.duration in 3_900..4_200)
        // The system back path through the dispatcher finishes the screen, just as the top-bar
        // button does in the video test.
        controller.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun liveStreamPlaysTheMovingWindow() {
        // A LiveVideo with duration 0 and only an HLS source: the playlist is fetched first, then
        // its live segments.
        val controller = open(item("LiveVideo", 0, "HLS" to "live/channel-en.m3u8"))
        val model = model(controller.get())
        runUntil("the live stream to play") { model.playbackState.value == PlaybackState.READY && model.isPlaying }

        assertTrue(model.isLiveStream)
        assertTrue(model.player.isCurrentWindowLive)
        assertEquals("/media/live/channel-en.m3u8", media.requested.first())
        assertTrue(media.requested.any { it.startsWith("/media/live/segment-") })
        assertEquals("High", quality(controller.get()))
    }

    @Test
    fun castOptionsNameTheReceiverApplication() {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // The provider class is named only in the manifest metadata and must have a no-argument
        // constructor; the `!!` fails the test if the entry is missing.
        val provider = Class.forName(info.metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!)
            .getDeclaredConstructor().newInstance() as OptionsProvider
        assertEquals("CAST_RECEIVER_APP_ID", provider.getCastOptions(context).receiverApplicationId)
    }
}

/** Runs the main looper (and so the players' clock) until [done], for at most 20 s of real time. */
internal fun runUntil(what: String, done: () -> Boolean) {
    // The 20 s limit is wall time, not looper time. When it passes, check throws
    // IllegalStateException naming `what`.
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        // Each step advances the looper clock by 20 ms and runs what falls due. The 5 ms sleep
        // gives the player's own threads real time to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}
