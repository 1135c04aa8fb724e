/*
 * A ViewModel that owns a single ExoPlayer and exposes its state as LiveData. The constructor
 * builds the player and a listener that maps ExoPlayer states to PlaybackState. play builds a
 * media source once from the media's URI, creates a TrackingHelper from the first source URL,
 * prepares the player and restores a saved position. savePlaybackState stores the window and
 * position and pauses; resumePlayback seeks back there and plays. The player field is final and is
 * released by detachPlayer, onCleared and onDestroy, and nothing here creates a new one.
 */
package de.dw.mobile.shared.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import de.dw.mobile.classic.data.content.PlayableMedia;
import de.dw.mobile.classic.data.content.ResourceLink;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import playback.PlaybackState;

import playeranalytics.TrackingListener;

import tracking.TrackingConfig;
import tracking.TrackingHelper;

import timber.log.Timber;

public final class PlayerViewModel extends AndroidViewModel implements LifecycleObserver {
    public static final Companion Companion = new Companion();
    private final Application application;
    private DefaultDataSourceFactory dataSourceFactory;
    private final SimpleExoPlayer player;
    private final Player.EventListener playerListener;
    /**
     * Created lazily through PlayerStateFactory; the constructor's setValue call is the first
     * access.
     */
    private final Lazy<MutableLiveData<PlaybackState>> stateLiveData;
    private boolean isLiveStream;
    private long savedPosition;
    /**
     * C.INDEX_UNSET means that nothing has been saved; play and resumePlayback seek only after
     * savePlaybackState has stored a real index.
     */
    private int savedWindowIndex = C.INDEX_UNSET;
    private MediaSource mediaSource;
    private PlayableMedia playableMedia;
    private TrackingHelper trackingHelper;
    private ResourceLink.Quality quality;

    public PlayerViewModel(final Application appContext) {
        super(appContext);
        this.application = appContext;
        this.dataSourceFactory = createDataSourceFactory();


        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(appContext).build();

        this.player = exoPlayer;

        this.quality = ResourceLink.Quality.MEDIUM;
        this.stateLiveData = LazyKt.lazy(PlayerStateFactory.INSTANCE);

        // Add listener
        playerListener = new Player.EventListener() {

            @Override
            public void onPlayerError(final ExoPlaybackException error) {
                Timber.e("Error playing video %s", error.getMessage());
                // setValue, unlike the postValue calls below, has to run on the main thread.
                getPlaybackState().setValue(PlaybackState.ERROR);
            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                // The cases match ExoPlayer's Player.STATE_IDLE, STATE_BUFFERING, STATE_READY and
                // STATE_ENDED; any other value leaves the live data unchanged.
                switch (playbackState) {
                    case 1:
                        getPlaybackState().postValue(PlaybackState.IDLE);
                        break;
                    case 2:
                        getPlaybackState().postValue(PlaybackState.BUFFERING);
                        break;
                    case 3:
                        getPlaybackState().postValue(PlaybackState.READY);
                        break;
                    case 4:
                        getPlaybackState().postValue(PlaybackState.COMPLETED);
                        break;
                }
            }
        };
        // The state starts as IDLE before the listener is attached.
        getPlaybackState().setValue(PlaybackState.IDLE);

        player.addListener(playerListener);

    }

    private DefaultDataSourceFactory createDataSourceFactory() {
        return new DefaultDataSourceFactory(application, Util.getUserAgent(application, "Acme"), new DefaultBandwidthMeter.Builder(application).build());
    }

    private MediaSource createMediaSource(final Uri uri, final String extension) {
        final int type;
        // An empty extension lets the URI decide the type; otherwise a name such as ".m3u8" is
        // built from it. play always passes "", so the URI decides there.
        if (TextUtils.isEmpty(extension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + extension);
        }

        // HLS and the progressive/other type are played. DASH, SmoothStreaming and RTSP fall to
        // the default branch.
        switch (type) {
            case C.TYPE_HLS:
                // Chunkless preparation allows HLS streams to prepare from playlist information
                // where possible.
                HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                return mediaSourceFactory
                        .setAllowChunklessPreparation(true)
                        .setExtractorFactory(new DefaultHlsExtractorFactory(1, true))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            default: {
                Timber.e(new IllegalStateException("Unsupported type: " + type));
                // Returning null makes play skip preparing the player.
                return null;
            }
        }
    }

    public final int getCurrentWindowIndex() {
        return player.getCurrentWindowIndex();
    }

    public final long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public final int getDuration() {
        // An unknown duration (C.TIME_UNSET, for example before preparation) is reported as 0;
        // other values are narrowed to int.
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getDuration();
    }

    public final MutableLiveData<PlaybackState> getPlaybackState() {
        return stateLiveData.getValue();
    }

    public final SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Releases the player and removes the player listener.
     */
    public final void detachPlayer() {
        // The player field is final, so after this call the ViewModel cannot play again.
        player.release();
        player.removeListener(playerListener);
    }

    /**
     * Play with already existing MediaSource hence there is no need to reconstruct
     * media source
     */
    public final void resumePlayback() {
        // Seeks only when savePlaybackState has stored a window index earlier.
        final boolean haveResumePosition = savedWindowIndex != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(savedWindowIndex, savedPosition);
        }

        player.setPlayWhenReady(true);
        if (trackingHelper != null) {
            trackingHelper.resume();
        }
    }

    /**
     * Play the requested content.
     *
     * @param playableMedia Media wrapper holding the information about media.
     * @param playWhenReady Flag indicating whether to play imemdiately or not.
     * @param quality       Requested quality.
     * @see #savePlaybackState()
     * @see #seekTo(long, boolean)
     */
    public final void play(final PlayableMedia playableMedia, final boolean playWhenReady, final ResourceLink.Quality quality, final String appVersion) {
        // A null media argument is ignored entirely.
        if (playableMedia != null) {
            this.playableMedia = playableMedia;
            if (this.quality != quality) {
                this.quality = quality;
            }
            // The media source is built only once; later calls, even with different media, only
            // store playableMedia and quality and resume the existing source.
            if (mediaSource == null) {
                Uri uri = playableMedia.getMediaUri();
                mediaSource = createMediaSource(uri, "");
                List<ResourceLink> sources = playableMedia.getSources();

                // Tracking uses the first source's URL; if there is no source or its URL is null,
                // no TrackingHelper exists and no analytics listener is added.
                final ResourceLink source = CollectionsKt.firstOrNull(sources);

                TrackingConfig trackingConfig = null;
                if (source != null) {
                    String url = source.getUrl();
                    if (url != null) {
                        trackingConfig = new TrackingConfig.Builder("YOUR_ACCOUNT_CODE", url)
                                .setMediaId(String.valueOf(playableMedia.getId()))
                                .setMediaName(playableMedia.getName())
                                .setExtras(MapsKt.mapOf(TuplesKt.to("dWPermaLink", playableMedia.getPermaLink())))
                                .setPlatform("Android_AcmeAPP2.0")
                                .setAppVersion(appVersion)
                                .setAnonymous(false)
                                .build();
                    }
                }

                // Any previous helper is released before it is replaced.
                if (trackingHelper != null) {
                    trackingHelper.release();
                }
                trackingHelper = trackingConfig != null ? new TrackingHelper(trackingConfig) : null;

                final MediaSource currentSource = mediaSource;
                if (currentSource != null) {
                    // The saved position is checked here so that it can be restored after prepare.
                    final boolean haveResumePosition = savedWindowIndex != C.INDEX_UNSET;
                    player.setPlayWhenReady(playWhenReady);
                    player.setMediaSource(currentSource);
                    player.prepare();

                    final TrackingHelper helper = trackingHelper;
                    if (helper != null) {
                        TrackingListener playerTrackingListener = new TrackingListener(helper);
                        player.addAnalyticsListener(playerTrackingListener);
                    }

                    // Seeking after prepare restores a position stored by an earlier
                    // savePlaybackState.
                    if (haveResumePosition) {
                        player.seekTo(savedWindowIndex, savedPosition);
                    }
                    this.setLiveStream(playableMedia.isLiveStream());
                }
            } else {
                resumePlayback();
            }
        }
    }

    public final boolean isLiveStream() {
        return isLiveStream;
    }

    /**
     * @param position    Position to seek to.
     * @param autoStartOn Auto play after seek.
     */
    public final void seekTo(final long position, final boolean autoStartOn) {
        player.setPlayWhenReady(autoStartOn);
        // Uses the saved window index, or window 0 when none has been saved, since C.INDEX_UNSET
        // is -1 and max(-1, 0) is 0.
        player.seekTo(Math.max(savedWindowIndex, 0), position);
    }

    public final boolean isPlaying() {
        return player.isPlaying();
    }

    public final void setLiveStream(boolean liveStream) {
        isLiveStream = liveStream;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the player is released here; the TrackingHelper is released in onDestroy.
        player.release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        player.release();
        if (trackingHelper != null) {
            trackingHelper.release();
        }

        this.trackingHelper = null;
    }

    public final void savePlaybackState() {
        // The window and position are read before pausing, so that play and resumePlayback can
        // seek back to them.
        savedWindowIndex = getCurrentWindowIndex();
        savedPosition = getCurrentPosition();

        player.setPlayWhenReady(false);
        if (trackingHelper != null) {
            trackingHelper.pause();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
