package de.dw.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.content.PlayableMedia
import de.dw.mobile.classic.data.content.ResourceLink
import de.dw.mobile.shared.viewmodel.PlayerViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import playback.PlaybackState
import prefs.Preferences

/**
 * The classic app's media player: ExoPlayer's PlayerView under a top bar (back button, quality, full-screen
 * toggle), played by the activity's PlayerViewModel.
 */
class ExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), KoinComponent {

    private val preferences: Preferences by inject()
    private val playerView: PlayerView
    private val qualityView: TextView
    private val progressView: View
    val exoTopbarBackbutton: View?
    val mediaPlayerFullscreenIv: ImageView?

    init {
        LayoutInflater.from(context).inflate(R.layout.media_player_view, this, true)
        playerView = findViewById(R.id.media_player_exo)
        qualityView = findViewById(R.id.media_player_quality_tv)
        progressView = findViewById(R.id.media_player_progress)
        exoTopbarBackbutton = findViewById(R.id.exo_topbar_backbutton)
        mediaPlayerFullscreenIv = findViewById(R.id.media_player_fullscreen_iv)
    }

    /** Plays [media] in the activity's player, in the quality the settings chose unless one is given. */
    @JvmOverloads
    fun setupPlayer(
        activity: FragmentActivity,
        media: PlayableMedia?,
        quality: ResourceLink.Quality = ResourceLink.Quality.getQualityFromValue(preferences.liveStreamQuality()) ?: ResourceLink.Quality.MEDIUM
    ) {
        val viewModel = ViewModelProvider(activity)[PlayerViewModel::class.java]
        activity.lifecycle.addObserver(viewModel)
        // Paused with the screen, the player keeps its spot and goes on from there when the screen returns.
        var paused = false
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                viewModel.savePlaybackState()
                paused = true
            } else if (event == Lifecycle.Event.ON_RESUME && paused) {
                viewModel.resumePlayback()
                paused = false
            }
        })
        playerView.player = viewModel.player
        qualityView.text = ResourceLink.getQualityNameAsString(context, quality.value)
        viewModel.playbackState.observe(activity) { state ->
            progressView.visibility = if (state == PlaybackState.BUFFERING) View.VISIBLE else View.GONE
        }
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        viewModel.play(media, true, quality, appVersion)
    }

    /** Full screen shows the top bar with its back button; the toggle shows its selected state. */
    fun setFullscreenMode(fullscreen: Boolean) {
        exoTopbarBackbutton?.visibility = if (fullscreen) View.VISIBLE else View.GONE
        mediaPlayerFullscreenIv?.isSelected = fullscreen
    }

    fun setPlayerSize(width: Int, height: Int) {
        layoutParams = layoutParams.apply {
            this.width = width
            this.height = height
        }
    }
}
