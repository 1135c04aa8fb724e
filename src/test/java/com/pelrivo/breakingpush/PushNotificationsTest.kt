/*
 * Robolectric tests that hand push data maps to KonsoleHuaweiMessagingService and then check the
 * notifications it posts, the views they inflate and the intents their clicks start. setUp starts
 * a loopback HttpServer that serves made-up PNGs and an audio stream that never ends. It then sets
 * up PushManager with pushes on and subscribes German, so every test starts subscribed to the
 * default channel. Images load after the first post, so tests poll with await, which idles the
 * main looper between tries. tearDown destroys the player, releases the latch that holds the audio
 * handlers, and stops the server.
 */
package com.pelrivo.breakingpush

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.PatternMatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.common.AtTrackingUtil
import app.common.PushManager
import com.google.android.exoplayer2.Player
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.push.RemoteMessage
import com.pelrivo.breakingpush.mediaplayer.NotificationPlayerNew
import com.pelrivo.breakingpush.service.KonsoleHuaweiMessagingService
import com.sun.net.httpserver.HttpServer
import model.Language
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Pushes as the push service delivers them to KonsoleHuaweiMessagingService, after PushManager has set
 * the SDK up as the app does; images and audio come from a local HTTP server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Its shadow lists every notification posted so far; pushes() filters that list.
     */
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    /**
     * Starts at 1; every /audio handler blocks on it, and the count-down in tearDown lets them
     * finish.
     */
    private val release = CountDownLatch(1)
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * An opaque string that the tests expect back unchanged as the payload extra of the started
     * intents.
     */
    private val payload = """{"link":"https://s.news.example/a1","campaign":"Breaking news"}"""
    /**
     * setUp subscribes this language, and the subscription test expects it as appLanguage "de_DE".
     */
    private val german = Language(language = "de", country = "DE")

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; base is built from the port actually bound once
        // the server has started.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/img/") { exchange -> // /img/WxH.png: a PNG of that size
            val (w, h) = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".png").split('x').map { it.toInt() }
            // Draws a blank RGB image of that size and encodes it as PNG bytes.
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.createContext("/audio") { exchange -> // a stream that keeps loading until the test ends
            exchange.responseHeaders.add("Content-Type", "audio/mpeg")
            // Announces 1,000,000 bytes but writes none, so the client keeps waiting for data and
            // the player stays in buffering.
            exchange.sendResponseHeaders(200, 1_000_000)
            // Holds this handler thread until tearDown releases the latch, or for at most 20
            // seconds.
            release.await(20, TimeUnit.SECONDS)
            exchange.close()
        }
        // A cached pool gives each request its own thread, so image requests are served while
        // audio handlers sit blocked on the latch.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        PushManager.initialize(app, notificationsEnabled = true, firebaseAtTrackingUtil = AtTrackingUtil(FirebaseAnalytics.getInstance(app)), testMode = false)
        // Subscribes the default channel and sets appLanguage to de_DE, as the subscription test
        // checks right away.
        PushManager.updateSubscriptions(lang = german, notificationsEnabled = true)
        idle()
    }

    @After
    fun tearDown() {
        // The player is destroyed first, then the latch is released, so the waiting audio handlers
        // can close their exchanges before the server stops with no delay.
        NotificationPlayerNew.getInstance(app).destroy()
        release.countDown()
        server.stop(0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits (idling the main thread, where results arrive) until check passes. */
    private fun <T> await(what: String, check: () -> T?): T {
        // At most 500 tries with 20 ms of sleep between them, about 10 seconds plus idling time,
        // before the assertion error.
        repeat(500) {
            idle()
            // The first non-null result returns from await directly.
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun deliver(vararg data: Pair<String, String>) {
        // Each delivery builds a new service with setupService, which runs onCreate before the
        // message arrives.
        val service = Robolectric.setupService(KonsoleHuaweiMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("push").setData(mapOf(*data)).build())
        idle()
    }

    /**
     * Keeps grouped notifications that aren't group summaries. A push that posts its own
     * notification plus a group summary therefore counts as one.
     */
    private fun pushes(): List<Notification> = shadowOf(notificationManager).allNotifications
        .filter { it.group != null && it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }

    /**
     * Inflates the big RemoteViews into a new FrameLayout on every call, so the view always
     * matches the notification passed in.
     */
    private fun Notification.big(): View = bigContentView.apply(app, FrameLayout(app))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Null while the view is missing or its drawable isn't a bitmap yet, which is how the tests
     * tell that an image hasn't loaded.
     */
    private fun View.imageSize(id: Int): Pair<Int, Int>? =
        (findViewById<ImageView?>(id)?.drawable as? BitmapDrawable)?.bitmap?.let { it.width to it.height }

    /**
     * Two drawables match when they share a constant state, which resources loaded from the same
     * id do.
     */
    private fun View.showsDrawable(id: Int, drawable: Int) =
        findViewById<ImageView>(id).drawable?.constantState == app.getDrawable(drawable)!!.constantState

    @Test
    fun textPushPostsItsTextsAndATapOpensTheArticleThroughDeeplinkActivity() {
        // A text push with long HTML text: the big view shows that text without its tags.
        deliver("type" to "text", "title" to "Storm warning", "message" to "Heavy rain tonight",
            "text_long" to "<b>Rivers</b> may flood", "toggle_details" to "true", "payload" to payload)

        val notification = await("the text notification") { pushes().singleOrNull() }
        assertEquals("Storm warning", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Heavy rain tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Rivers may flood", notification.big().text(R.id.text_only_notification_big_text))

        // The saved intent of the content PendingIntent must resolve to DeeplinkActivity and carry
        // the payload unchanged.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("de.dw.mobile.road.activities.DeeplinkActivity", app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        assertEquals(payload, open.getStringExtra("payload"))

        notification.big().findViewById<View>(R.id.notification_detail_toggle).performClick()
        // The details toggle reposts the notification without a big view.
        await("the details hidden") { pushes().single().takeIf { it.bigContentView == null } }
    }

    @Test
    fun textPushWithAButtonAndNoLongTextShowsTheButton() {
        // No text_long is given, so the big text is empty and the button row carries the first
        // button.
        deliver("type" to "text", "title" to "Election", "message" to "Polls have closed", "toggle_details" to "true",
            "button1_text" to "Results", "button1_ref" to "https://www.news.example/results", "payload" to payload)
        val big = await("the text notification") { pushes().singleOrNull() }.big()
        assertEquals("", big.text(R.id.text_only_notification_big_text))
        assertEquals("Results", big.text(R.id.notification_button_one))
    }

    @Test
    fun customPushShowsTheImageOfTheMessage() {
        deliver("type" to "custom1", "title" to "Election", "message" to "First results", "image_url" to "$base/img/40x20.png",
            "button1_text" to "Results", "button1_ref" to "https://www.news.example/results")

        // The first post may come before the image; waiting until the big view has a bitmap avoids
        // reading it too early.
        val notification = await("the image") { pushes().singleOrNull()?.takeIf { it.big().imageSize(R.id.notification_image) != null } }
        val big = notification.big()
        assertEquals(40 to 20, big.imageSize(R.id.notification_image))
        assertEquals("Election", big.text(R.id.notification_title))
        assertEquals("First results", big.text(R.id.notification_message))
        // The collapsed contentView gets the same image as the big view.
        assertEquals(40 to 20, notification.contentView.apply(app, FrameLayout(app)).imageSize(R.id.notification_image))

        assertEquals("Results", big.text(R.id.notification_button_one))
        // Only button1 is given, so the second button is gone.
        assertEquals(View.GONE, big.findViewById<View>(R.id.notification_button_two).visibility)
        big.findViewById<View>(R.id.notification_button_one).performClick()
        assertEquals("https://www.news.example/results", await("the button's link") { shadowOf(app).nextStartedActivity }.dataString)
    }

    @Test
    fun collagePushShowsItsFourImagesAndAnImageOpensItsArticle() {
        deliver("type" to "collage", "title" to "Week in pictures", "message" to "Four stories",
            "image_url" to "$base/img/60x30.png", "collage_gravity" to "left",
            "collage_image1_url" to "$base/img/11x11.png", "collage_image1_title" to "Harbour",
            "collage_image2_url" to "$base/img/12x12.png", "collage_image2_title" to "Summit",
            "collage_image3_url" to "$base/img/13x13.png", "collage_image3_title" to "Final",
            "deep_link1" to "https://www.news.example/harbour", "alert_sound" to "$base/audio", "payload" to payload)
        // Checked right after delivery: the alert sound has started loading from /audio, and it
        // stays in buffering because the stream sends no data.
        assertEquals(Player.STATE_BUFFERING, NotificationPlayerNew.getInstance(app).playbackState) // the alert sound

        // Waits for the third small image, the last in the list.
        val notification = await("the collage images") { pushes().singleOrNull()?.takeIf { it.big().imageSize(R.id.collage_notification_image3) != null } }
        val big = notification.big()
        assertEquals(R.layout.collage_notification_big_left, notification.bigContentView.layoutId)
        assertEquals(60 to 30, big.imageSize(R.id.collage_notification_main_image))
        assertEquals(listOf(11 to 11, 12 to 12, 13 to 13), listOf(R.id.collage_notification_image1, R.id.collage_notification_image2, R.id.collage_notification_image3).map { big.imageSize(it) })
        assertEquals(listOf("Harbour", "Summit", "Final"), listOf(R.id.collage_notification_image1_title, R.id.collage_notification_image2_title, R.id.collage_notification_image3_title).map { big.text(it) })

        big.findViewById<View>(R.id.collage_notification_image1).performClick()
        val opened = await("the article") { shadowOf(app).nextStartedActivity }
        assertEquals("https://www.news.example/harbour", opened.dataString)
    }

    @Test
    fun videoPushShowsTheThumbnailAndItsPlayIconOpensThePlayer() {
        // Registers an activity with a VIEW filter for the app scheme, this package as host and
        // the path /videoplayer.fullscreen, so the play icon's intent resolves to it.
        val player = ComponentName(app, "de.dw.mobile.VideoPlayer")
        shadowOf(app.packageManager).addActivityIfNotPresent(player)
        shadowOf(app.packageManager).addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("app"); addDataAuthority(app.packageName, null)
            addDataPath("/videoplayer.fullscreen", PatternMatcher.PATTERN_LITERAL)
        })
        deliver("type" to "video", "title" to "Live from the summit", "message" to "Watch now",
            "image_url" to "$base/img/32x18.png", "video_url" to "$base/video.m3u8", "payload" to payload)

        val notification = await("the thumbnail") { pushes().singleOrNull()?.takeIf { it.big().imageSize(R.id.video_notification_big_image) != null } }
        val big = notification.big()
        assertEquals(32 to 18, big.imageSize(R.id.video_notification_big_image))
        assertEquals("Live from the summit", big.text(R.id.video_notification_title))
        assertEquals("Watch now", big.text(R.id.notification_message))

        big.findViewById<View>(R.id.video_play_icon).performClick()
        val opened = await("the player") { shadowOf(app).nextStartedActivity }
        // The started intent must resolve to the activity registered above and carry the video URL
        // and the payload.
        assertEquals(player, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) })
        assertEquals("$base/video.m3u8", opened.getStringExtra("videoURL"))
        assertEquals(payload, opened.getStringExtra("payload"))
    }

    @Test
    fun audioButtonPlaysAndStopsTheStreamOfThePush() {
        // image_button_data gives the audio URL that the image button plays.
        deliver("type" to "text", "title" to "Radio", "message" to "Listen live", "text_long" to "News hour",
            "image_button_data" to "$base/audio")
        val audio = NotificationPlayerNew.getInstance(app)

        // The first click starts playback and the button turns to the pause icon; buffering or
        // ready both count, since the stream never sends data.
        pushes().single().big().findViewById<View>(R.id.image_button).performClick()
        await("playing") { pushes().single().takeIf { it.big().showsDrawable(R.id.image_button, R.drawable.push_ic_pause) } }
        assertTrue(audio.playbackState == Player.STATE_BUFFERING || audio.playbackState == Player.STATE_READY)

        // The second click stops playback, which puts the player back to idle with the play icon.
        pushes().single().big().findViewById<View>(R.id.image_button).performClick()
        await("stopped") { pushes().single().takeIf { it.big().showsDrawable(R.id.image_button, R.drawable.push_ic_play) } }
        assertEquals(Player.STATE_IDLE, audio.playbackState)
    }

    @Test
    fun subscriptionFollowsThePushSettingAndTheLanguage() {
        // The state that setUp leaves: only the default channel, with German as appLanguage.
        assertEquals(setOf(BreakingPush.DEFAULT_CHANNEL), BreakingPush.getInstance().subscribedChannels)
        assertEquals("de_DE", ConfigurationManager.getInstance().getConfiguration("appLanguage"))

        // Subscribing another language replaces appLanguage, here with "en_US".
        PushManager.subscribeLanguage(Language(language = "en", country = "US"), true)
        assertEquals("en_US", ConfigurationManager.getInstance().getConfiguration("appLanguage"))

        // Unsubscribing empties the channels and removes appLanguage, and a push delivered
        // afterwards posts nothing.
        PushManager.unsubscribeLanguagePush()
        assertEquals(emptySet<String>(), BreakingPush.getInstance().subscribedChannels)
        assertEquals(null, ConfigurationManager.getInstance().getConfiguration("appLanguage"))
        deliver("type" to "text", "title" to "Ignored", "message" to "Not subscribed")
        assertEquals(emptyList<Notification>(), pushes())

        // at the next start with pushes off nothing is subscribed; turned on again, the language is back
        PushManager.initialize(app, notificationsEnabled = false, firebaseAtTrackingUtil = AtTrackingUtil(FirebaseAnalytics.getInstance(app)), testMode = false)
        PushManager.updateSubscriptions(lang = german, notificationsEnabled = false)
        assertEquals(emptySet<String>(), BreakingPush.getInstance().subscribedChannels)
        PushManager.subscribeLanguagePush(german, true)
        assertEquals(setOf(BreakingPush.DEFAULT_CHANNEL), BreakingPush.getInstance().subscribedChannels)
        assertEquals("de_DE", ConfigurationManager.getInstance().getConfiguration("appLanguage"))
        deliver("type" to "text", "title" to "Back", "message" to "Subscribed again")
        assertNotNull(pushes().singleOrNull())
    }
}
