/*
 * Shows one playable media item full screen in an immersive player view, with phones locked to
 * landscape. The media comes from the intent extras and is handed to playerView, which starts
 * playing at once; the back button and the fullscreen toggle both just finish the activity. An
 * OrientationHelper observer stretches the video on tablets in landscape. The helper is enabled in
 * onCreate and onResume and disabled in onPause and onDestroy.
 */
package de.dw.mobile.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.idmedia.android.newsportal.R
import de.dw.mobile.ViewIds
import de.dw.mobile.data.content.PlayableMedia
import de.dw.mobile.listeners.OrientationHelper
import de.dw.mobile.utils.AppPreferences
import de.dw.mobile.utils.LocaleHelper
import de.dw.mobile.utils.UrlUtils
import de.dw.mobile.views.ExoPlayerView
import org.koin.android.ext.android.inject

class FullscreenExoPlayerActivity : AppCompatActivity() {

    /**
     * Koin resolves AppPreferences lazily, only when `preferences` is first read.
     */
    private val preferencesLazy = inject<AppPreferences>()

    private lateinit var playerView: ExoPlayerView
    private lateinit var orientationHelper: OrientationHelper

    private var media: PlayableMedia? = null

    private val preferences: AppPreferences
        get() {
            return preferencesLazy.value
        }

    /**
     * Runs before onCreate, so the locale stored in preferences wraps the base context and every
     * resource in this activity resolves in that language.
     */
    override fun attachBaseContext(context: Context) {
        val localeCode = preferences.selectedLocale
        super.attachBaseContext(LocaleHelper.wrap(context, localeCode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView further down, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe only shows them for
        // a moment before they hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        UrlUtils.enableFullscreen(this)

        // Phones are forced to landscape, with the sensor choosing which side is up; tablets keep
        // free rotation.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        setContentView(R.layout.activity_fullscreen_exoplayer)

        p.a.a.f("onCreate")

        playerView = findViewById(R.id.exo_player_view)

        val extras = intent.extras
        // With no extras, no media is set and playback is not started, but the click listeners
        // below are still wired.
        if (extras != null) {
            // The nullable cast turns a missing extra into null, which is then passed to setMedia.
            media = extras.getSerializable("de.dw.mobile.EXTRA_PLAYABLE_MEDIA") as PlayableMedia?
            if (extras.containsKey("de.dw.mobile.MediaActivity.EXTRA_DEEPLINK")) {
                extras.getBoolean("de.dw.mobile.MediaActivity.EXTRA_DEEPLINK")
            }

            playerView.setMedia(this, media)
            playerView.setPlayWhenReady(true)
        }

        (playerView.findCachedView(ViewIds.exo_topbar_backbutton) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        (playerView.findCachedView(ViewIds.media_player_fullscreen_iv) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        (playerView.findCachedView(ViewIds.media_player_fullscreen_iv) as ImageView).setImageResource(R.drawable.selector_minimize_media_player)

        // The observer receives Configuration orientation constants; only landscape has an effect.
        orientationHelper = OrientationHelper(this, Observer {
            p.a.a.f("orientation " + it)
            when (it) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    // Only tablets react, because phones were locked to landscape above; there the
                    // video fills the parent in both dimensions.
                    if (resources.getBoolean(R.bool.is_tablet)) {
                        playerView.setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                }
            }
        })
        orientationHelper.enable()
    }

    override fun onDestroy() {
        // Stops the helper before the activity goes away, pairing with the enable calls in
        // onCreate and onResume.
        orientationHelper.disable()
        super.onDestroy()
    }

    override fun onPause() {
        orientationHelper.disable()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        orientationHelper.enable()
    }
}
