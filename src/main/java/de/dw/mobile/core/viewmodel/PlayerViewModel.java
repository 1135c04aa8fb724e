/*
 * Drives one player built from the application context. play turns a PlayableMedia's URI for the
 * chosen quality into an HLS or progressive source. pausePlayback records the window and position
 * that resumePlayback and play return to. The listener maps player callbacks to PlaybackStatus
 * values in getPlaybackStatus. mediaSource is assigned only in play, and once it is non-null,
 * later play calls resume instead of loading. The listener is passed to player.u in the
 * constructor and to player.A only in release.
 */
package de.dw.mobile.core.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.m_2;
import androidx.lifecycle.v;
import androidx.lifecycle.x;

import com.google.android.exoplayer2.g2.n0;
import com.google.android.exoplayer2.k1;
import com.google.android.exoplayer2.p0;
import com.google.android.exoplayer2.source.e0;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.g_2;
import com.google.android.exoplayer2.source.l0;
import com.google.android.exoplayer2.u1;
import com.google.android.exoplayer2.upstream.r;
import com.google.android.exoplayer2.upstream.t;
import com.google.android.exoplayer2.y0;

import de.dw.mobile.data.content.PlayableMedia;
import de.dw.mobile.data.content.ResourceLink;
import de.dw.mobile.playback.PlaybackStatus;

import j.a0.c.f_2;
import j.h_2;
import j.i_2;

public final class PlayerViewModel extends androidx.lifecycle.a implements m_2 {
    private e0 mediaSource;
    /**
     * -1 means no position has been stored; only pausePlayback sets it, and nothing resets it to
     * -1.
     */
    private int lastWindowIndex = -1;
    private long lastPosition;
    private boolean liveTv;
    private final Application appContext;
    private final u1 player;
    private ResourceLink.Quality quality;

    private final h_2 playbackStatus;
    private final k1.a eventListener;

    public PlayerViewModel(Application appContext) {
        super(appContext);
        f_2.e(appContext, "appContext");
        this.appContext = appContext;
        // appContext must already be assigned here, because createDataSourceFactory reads it.
        dataSourceFactory = createDataSourceFactory();
        u1 simpleExoPlayer = new u1.b(this.appContext).w();
        f_2.d(simpleExoPlayer, "SimpleExoPlayer.Builder(appContext).build()");
        this.player = simpleExoPlayer;

        this.quality = ResourceLink.Quality.MEDIUM;

        this.playbackStatus = i_2.a(PlaybackStatusFactory.INSTANCE);

        this.eventListener = new k1.a() {
            @Override
            public void onPlayerError(p0 error) {
                f_2.e(error, "error");
                p.a.a.c("Error playing video %s", error.getMessage());
                getPlaybackStatus().m(PlaybackStatus.ERROR);
            }

            // Player states 1 to 4 map onto IDLE, BUFFERING, READY and COMPLETED; any other value
            // leaves the status unchanged.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 1:
                        getPlaybackStatus().k(PlaybackStatus.IDLE);
                        return;
                    case 2:
                        getPlaybackStatus().k(PlaybackStatus.BUFFERING);
                        return;
                    case 3:
                        getPlaybackStatus().k(PlaybackStatus.READY);
                        return;
                    case 4:
                        getPlaybackStatus().k(PlaybackStatus.COMPLETED);
                        return;
                    default:
                        return;
                }
            }
        };

        getPlaybackStatus().m(PlaybackStatus.IDLE);
        this.player.u(eventListener);
    }

    private t dataSourceFactory;

    /**
     * Bit 2 of mask replaces playWhenReady with true; the handler argument is ignored.
     */
    public static void seekTo$default(PlayerViewModel playerViewModel, long position, boolean playWhenReady, int mask, Object handler) {
        if ((mask & 2) != 0) {
            playWhenReady = true;
        }
        playerViewModel.seekTo(position, playWhenReady);
    }

    private final t createDataSourceFactory() {
        return new t(this.appContext, n0.i0(this.appContext, "NewsPlayer"), new r.b(this.appContext).a());
    }

    /**
     * When extension is null or empty the type comes from the URI; otherwise it comes from the
     * extension with a dot prefixed, so "mp4" is looked up as ".mp4". Returns null for any type
     * other than 2 or 3.
     */
    private final e0 createMediaSource(Uri uri, String extension) {
        int type;
        if (TextUtils.isEmpty(extension)) {
            type = n0.k0(uri);
        } else {
            type = n0.l0("." + extension);
        }
        // 2: HLS, 3: progressive; everything else is not supported
        if (type != 2) {
            // Unsupported types are logged rather than thrown. The null return leaves mediaSource
            // null, so a later play call tries to build the source again.
            if (type != 3) {
                p.a.a.d(new IllegalStateException("Unsupported type: " + type));
                return null;
            }
            return new l0.b(dataSourceFactory).a(y0.b(uri));
        }
        g_2 extractorFactory = new g_2(1, true);
        HlsMediaSource.Factory createFactory = new HlsMediaSource.Factory(dataSourceFactory);
        createFactory.d(true);
        createFactory.e(extractorFactory);
        return createFactory.a(y0.b(uri));
    }

    /**
     * With bit 2 set the extension becomes an empty string, which createMediaSource treats as
     * absent; play passes mask 2, so the URI alone decides the type.
     */
    static e0 createMediaSource$default(PlayerViewModel playerViewModel, Uri uri, String extension, int mask, Object handler) {
        return playerViewModel.createMediaSource(uri, (mask & 2) != 0 ? "" : extension);
    }

    /**
     * Bit 4 of mask replaces quality with MEDIUM.
     */
    public static void play$default(PlayerViewModel playerViewModel, PlayableMedia playableMedia, boolean playWhenReady, ResourceLink.Quality quality, int mask, Object handler) {
        if ((mask & 4) != 0) {
            quality = ResourceLink.Quality.MEDIUM;
        }
        playerViewModel.play(playableMedia, playWhenReady, quality);
    }

    @Override
    protected void k() {
        super.k();
        this.player.P0();
    }

    @x(androidx.lifecycle.g_2.a.ON_DESTROY)
    public final void onDestroy() {
        this.player.P0();
    }

    public final void release() {
        this.player.P0();
        this.player.A(this.eventListener);
    }

    /**
     * With no stored position (index -1) the seek is skipped, and only E(true) runs.
     */
    public final void resumePlayback() {
        if (this.lastWindowIndex != -1) {
            this.player.i(this.lastWindowIndex, this.lastPosition);
        }
        this.player.E(true);
    }

    public final void seekTo(long position, boolean playWhenReady) {
        this.player.E(playWhenReady);
        // Without a stored index, -1 is clamped to 0, so seekTo(5000, true) before any pause seeks
        // to position 5000 in window 0.
        this.player.i(Math.max(this.lastWindowIndex, 0), position);
    }

    public final void setLiveTv(boolean liveTv) {
        this.liveTv = liveTv;
    }

    public final long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public final int getCurrentWindowIndex() {
        return this.player.B();
    }

    /**
     * Only the exact value -9223372036854775807 counts as unknown; any other duration is narrowed
     * to int.
     */
    public final int getDuration() {
        // An unknown duration is reported as 0
        return this.player.getDuration() == -9223372036854775807L ? 0 : (int) this.player.getDuration();
    }

    public final u1 getPlayer() {
        return this.player;
    }

    public final boolean isLiveTv() {
        return this.liveTv;
    }

    public final boolean isPlaying() {
        return this.player.k();
    }

    /**
     * The window and position are read before E(false), and they persist until the next pause
     * overwrites them.
     */
    public final void pausePlayback() {
        this.lastWindowIndex = getCurrentWindowIndex();
        this.lastPosition = getCurrentPosition();
        this.player.E(false);
    }

    /**
     * A null playableMedia does nothing. The quality is stored on every call, but only the load
     * that creates mediaSource uses it. Once a source exists, play ignores both playWhenReady and
     * the new quality and calls resumePlayback.
     */
    public final void play(PlayableMedia playableMedia, boolean playWhenReady, ResourceLink.Quality quality) {
        f_2.e(quality, "quality");
        if (playableMedia != null) {
            if (this.quality != quality) {
                this.quality = quality;
            }
            if (this.mediaSource == null) {
                Uri uri = playableMedia.getUri(quality);
                f_2.d(uri, "playableMedia.getUri(quality)");
                e0 source = createMediaSource$default(this, uri, null, 2, null);
                this.mediaSource = source;
                if (source != null) {
                    // This is read before the new source is handed over, and the stored window and
                    // position are applied only after T0 and j have run.
                    boolean hasStoredPosition = this.lastWindowIndex != -1;
                    this.player.E(playWhenReady);
                    this.player.T0(source);
                    this.player.j();
                    if (hasStoredPosition) {
                        this.player.i(this.lastWindowIndex, this.lastPosition);
                    }
                    // liveTv is only ever raised here; clearing it needs setLiveTv(false).
                    if (playableMedia.isLiveTV()) {
                        this.liveTv = true;
                    }
                }
            } else {
                resumePlayback();
            }
        }
    }

    public final v<PlaybackStatus> getPlaybackStatus() {
        return (v) this.playbackStatus.getValue();
    }
}
