/*
 * Plays one audio stream URL at a time through a single shared ExoPlayer and reports its progress
 * to one registered PlayerListener. A call to play stops any stream still playing or buffering,
 * stores the new URL in a MediaInfos and goes through playStart, playAudio and preparePlayer,
 * which create the player on demand, request audio focus and prepare it only when
 * playerNeedsPrepare is set. Player callbacks are reduced to changes of the (playWhenReady, state)
 * pair and turned into onStream… calls, and HTTP data source errors of load type 1 or 2 are
 * retried by a delayed handler message. Audio focus changes pause, stop, duck or resume playback,
 * and a notification-volume mode copies the notification stream level onto the music stream until
 * restoreVolume puts the saved level back. The AudioManager must be set through init, initialize
 * or setAudioManager before anything plays.
 */
package com.pelrivo.breakingpush.mediaplayer;

import org.apache.commons.lang3.StringUtils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.pelrivo.breakingpush.BreakingPush;
import com.pelrivo.breakingpush.R;
import com.pelrivo.breakingpush.utils.PushLog;

import java.util.List;
import java.util.UUID;

public class NotificationPlayerNew implements Player.Listener, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = NotificationPlayerNew.class.getSimpleName();

    /**
     * Delay in milliseconds between a failed HTTP load and the retry message that prepares the
     * player again.
     */
    private static final int RECONNECT_TRY_DELAY = 5000;
    /**
     * Retries allowed in a row; the counter resets when the player reaches READY with
     * playWhenReady, so with the 5000 ms delay a dead stream gets up to 10 retries, about 50
     * seconds, before onStreamError.
     */
    private static final int MAX_RECONNECT_TRY_COUNT = 10;

    /**
     * The single listener that receives the onStream… callbacks; play and registerListener replace
     * it, unregisterListener and stopNoEvent clear it.
     */
    private PlayerListener currentNotification;

    /**
     * Built when the class initializes; getInstance always hands out this object, and building it
     * also creates retryHandler on that thread.
     */
    private static NotificationPlayerNew instance = new NotificationPlayerNew();

    private AudioManager mAudioManager;
    /**
     * Music volume saved the first time a notification-volume playback syncs levels; the saved
     * flag stops later syncs from overwriting it until restoreVolume resets both.
     */
    private int volumeBeforeNotificationSync;
    private boolean volumeBeforeNotificationSyncSaved;
    /**
     * True while the current playback was started with notificationVolume, which makes playStart
     * copy the notification level onto the music stream.
     */
    private boolean syncNotificationVolume;
    /**
     * Set when a duck lowered the music stream by one step, so a focus gain or abandonAudioFocus
     * raises it by exactly one step.
     */
    private boolean mVolumeWasLowered;
    /**
     * Set when a transient focus loss hit a READY player; while set, stop keeps the focus request
     * alive so the later AUDIOFOCUS_GAIN still arrives and can restart playback.
     */
    private boolean mWasPlayingWhenTransientLoss;
    /**
     * Media most recently requested through play; mPlayingMediaInfos is the one actually handed to
     * the player.
     */
    private MediaInfos mCurrentMediaInfos;
    private int reconnectTryCount;
    /**
     * Message what-value 1 is a pending reconnect: tryReconnect sends it, isBuffering checks it,
     * stop removes it, and handling it prepares and starts the player. The Handler binds to the
     * looper of the thread that initializes this class.
     */
    private Handler retryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            preparePlayer(true);
            return false;
        }
    });

    /**
     * Static helpers take the instance explicitly; this one builds the ExoPlayer if missing and
     * reattaches the player view.
     */
    public static void ensurePlayerCreated(NotificationPlayerNew player) {
        player.createExoPlayer();
    }

    public static PlayerListener getCurrentNotification(NotificationPlayerNew player) {
        return player.currentNotification;
    }

    public static void setAudioManager(NotificationPlayerNew player, AudioManager audioManager) {
        player.mAudioManager = audioManager;
    }

    private MediaItem buildMediaItem(MediaInfos mediaInfos) {
        if (StringUtils.isEmpty(MediaInfos.readUrl(mediaInfos))) {
            return null;
        }

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setUri(MediaInfos.readUrl(mediaInfos))
                .setTag(mediaInfos)
                .setMediaId(MediaInfos.getMediaInfoId(mediaInfos));
        if (MediaInfos.readStartPosition(mediaInfos) >= 0) {
            mediaItemBuilder.setClipStartPositionMs(MediaInfos.readStartPosition(mediaInfos));
        }
        return mediaItemBuilder
                .build();
    }

    private void createExoPlayer() {
        if (player == null) {
            Context context = BreakingPush.getInstance().getContext();
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));

            final DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
            httpDataSourceFactory.setUserAgent(userAgent);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, httpDataSourceFactory);
            mediaDataSourceFactory = dataSourceFactory;

            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
            player = new SimpleExoPlayer.Builder(BreakingPush.getInstance().getContext()).setMediaSourceFactory(mediaSourceFactory).build();
            player.setWakeMode(2);

            player.addListener(this);
            player.setHandleAudioBecomingNoisy(false);

            playerNeedsPrepare = true;
        }
        if (mCurrentMediaInfos != null && MediaInfos.readPlayerView(mCurrentMediaInfos) != null) {
            MediaInfos.readPlayerView(mCurrentMediaInfos).setPlayer(player);
        }
    }

    /**
     * Prepares the current media if flagged and applies playWhenReady, subject to audio focus,
     * skipping the state checks in playAudio.
     */
    public static void forcePreparePlayer(NotificationPlayerNew player, boolean playWhenReady) {
        player.preparePlayer(playWhenReady);
    }

    private MediaInfos getCurrentMediaInfos() {
        return this.mCurrentMediaInfos;
    }

    /**
     * Returns the shared instance; the context is not used.
     */
    public static NotificationPlayerNew getInstance(Context ctx) {
        return instance;
    }

    /**
     * Media last handed to the player by preparePlayer or by the READY resume branch of playAudio;
     * stop clears it, and focus-loss handling reads its needsSeek to choose pause over stop.
     */
    private MediaInfos mPlayingMediaInfos = null;

    private MediaInfos getPlayingMediaInfos() {
        return mPlayingMediaInfos;
    }

    /**
     * play relies on this so a stream that is only waiting for a retry is still stopped before a
     * new one starts; without a player the answer is false.
     */
    private boolean isBuffering() {
        if (player != null) {
            final int playerState = player.getPlaybackState();
            // 2 = buffering; a pending retry message counts as buffering too
            if (playerState == 2 || retryHandler.hasMessages(1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Last pair passed to reportPlayerStateChange; they start as false and 0, and neither
     * ExoPlayer's states 1 to 4 nor the -1 of getPlaybackState is 0, so the first event always
     * reports.
     */
    private boolean lastReportedPlayWhenReady;
    private int lastReportedPlaybackState;

    /**
     * Reports only when playWhenReady or the state differs from the last report, so the two
     * ExoPlayer callbacks that each change one half of the pair do not report the same pair twice.
     */
    private void maybeReportPlayerState(boolean playWhenReady, int playbackState) {
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            reportPlayerStateChange(playWhenReady, playbackState);
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    /**
     * Pauses without releasing: playWhenReady goes false, the position is saved as the start
     * position of the current media for a later prepare, and the listener gets onStreamPause.
     * Focus loss uses this when the playing media needs seeking.
     */
    private void pause() {
        if (player == null) {
            return;
        }
        if (mCurrentMediaInfos != null) {
            Log.d(TAG, "called stop: " + mCurrentMediaInfos + " (" + player.getPlaybackState() + ")");
        } else {
            Log.d(TAG, "called preparePlayer: null (" + player.getPlaybackState() + ")");
        }

        if (player.getPlaybackState() == 1) {
            Log.i(TAG, "stop called in state '" + player.getPlaybackState() + "' => do nothing");
        }

        if (player != null) {
            Log.d(TAG, "called stop while playing with MediaPlayer => set state to READY & playWhenReady to false");
            player.pause();
            if (mCurrentMediaInfos != null) {
                MediaInfos.writeStartPosition(mCurrentMediaInfos, (int) player.getCurrentPosition());
            }
            if (currentNotification != null) {
                currentNotification.onStreamPause();
            }
        }
    }

    /**
     * Picks how to start from the player state, numbered as logged in reportPlayerStateChange (1
     * idle, 2 buffering, 3 ready, 4 ended). It reads the player without a null check, so callers
     * run createExoPlayer first.
     */
    private void playAudio(boolean playWhenReady) {
        Log.d(TAG, "called playAudio: " + mCurrentMediaInfos + " (" + player.getPlaybackState() + ")");

        switch (player.getPlaybackState()) {
            // Idle: prepare only if flagged, then start.
            case 1:
                preparePlayer(playWhenReady);
                break;

            // Buffering or ended: force a new prepare of the current media, replacing whatever was
            // loading or has finished.
            case 2:
            case 4:
                Log.i(TAG, "called playInternal in playing state => call stop, set state to playStart after stopping and return");
                playerNeedsPrepare = true;
                preparePlayer(playWhenReady);
                break;

            // Ready: when the requested media needs seeking and has the same URL as the playing
            // one, case ignored, resume in place after regaining focus; otherwise rewind if
            // seeking is needed and load the request afresh. Example: the same URL with needsSeek
            // false still takes the reload branch.
            case 3:
                if (mCurrentMediaInfos != null && mPlayingMediaInfos != null && MediaInfos.readNeedsSeek(mCurrentMediaInfos) && MediaInfos.readUrl(mCurrentMediaInfos).equalsIgnoreCase(MediaInfos.readUrl(mPlayingMediaInfos))) {
                    if (requestAudioFocus()) {
                        player.setPlayWhenReady(playWhenReady);
                        mPlayingMediaInfos = mCurrentMediaInfos;
                    }
                } else {

                    if (mCurrentMediaInfos != null && MediaInfos.readNeedsSeek(mCurrentMediaInfos)) {
                        player.seekTo(0);
                    }
                    playerNeedsPrepare = true;
                    preparePlayer(playWhenReady);
                }
                break;

            default:
                Log.i(TAG, "playInternal called in state '" + player.getPlaybackState() + "' => do nothing");
        }
    }

    /**
     * Entry for every start, including the restart after a transient focus loss; does nothing
     * without current media.
     */
    private void playStart(boolean playWhenReady) {
        if (mCurrentMediaInfos == null) {
            Log.e(TAG, "called playStart without mCurrentMediaInfos => return");
            return;
        }
        createExoPlayer();
        playAudio(playWhenReady);
        // The music level is saved once, then set in proportion to the notification level:
        // notification 5 of max 7 with music max 15 gives 5 * 15 / 7 = 10 after integer division.
        if (syncNotificationVolume) {
            if (!volumeBeforeNotificationSyncSaved) {
                volumeBeforeNotificationSync = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeBeforeNotificationSyncSaved = true;
            }
            int musicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (musicVolume * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)), 0);
        }
    }

    /**
     * Loads the current media into the player; an empty URL leaves the player untouched.
     */
    private void prepare() {
        if (mCurrentMediaInfos != null && player != null) {
            MediaItem item = buildMediaItem(mCurrentMediaInfos);
            if (item == null) {
                return;
            }
            player.setMediaItem(item);
            player.prepare();
        }
    }

    /**
     * Creates the player if needed and, only when focus is granted, prepares if playerNeedsPrepare
     * is set and applies playWhenReady. Without focus it returns early, so the flag stays for the
     * next attempt. The retry message calls this directly, and the flag set by onPlayerError makes
     * it reload.
     */
    private void preparePlayer(boolean playWhenReady) {
        createExoPlayer();

        if (mCurrentMediaInfos != null) {
            Log.d(TAG, "called preparePlayer: " + mCurrentMediaInfos + " (" + player.getPlaybackState() + ")");
        } else {
            Log.d(TAG, "called preparePlayer: null (" + player.getPlaybackState() + ")");
        }

        if (!requestAudioFocus()) {
            return;
        }
        if (mCurrentMediaInfos != null) {
            if (playerNeedsPrepare) {
                prepare();
                playerNeedsPrepare = false;
            }
            player.setPlayWhenReady(playWhenReady);
            mPlayingMediaInfos = mCurrentMediaInfos;

        }

    }

    /**
     * Saves the position as the start position of the current media, releases the player and gives
     * up focus; the next createExoPlayer builds a fresh player and reattaches the view.
     */
    private void releasePlayer() {
        if (player != null) {
            if (mCurrentMediaInfos != null) {
                MediaInfos.writeStartPosition(mCurrentMediaInfos, (int) player.getCurrentPosition());
            }
            player.release();
            player = null;
            abandonAudioFocus();
        }
    }

    /**
     * Turns a new (playWhenReady, state) pair into listener calls; state 1 only logs.
     */
    private void reportPlayerStateChange(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1:
                Log.d(TAG, "entered player state STATE_IDLE");
                break;
            case 2:
                Log.d(TAG, "entered player state STATE_BUFFERING");
                if (currentNotification != null) {
                    currentNotification.onStreamBuffering();
                }
                break;
            case 3:
                Log.d(TAG, "entered player state STATE_READY with playWhenReady " + playWhenReady);
                // A successful start ends the reconnect series. onStreamStart is posted to the
                // main looper and looks up the listener when it runs, so a listener removed in the
                // meantime is not called.
                if (playWhenReady) {
                    reconnectTryCount = 0;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getCurrentNotification(NotificationPlayerNew.this) != null) {
                                getCurrentNotification(NotificationPlayerNew.this).onStreamStart();
                            }
                        }
                    });
                } else {
                    if (currentNotification != null) {
                        currentNotification.onStreamPause();
                    }
                }
                break;
            // Ended: the player is stopped, then destroy finds it neither playing nor ready, so it
            // is released without an onStreamStop and the listener gets only onStreamComplete; the
            // next play builds a new player.
            case 4:
                Log.d(TAG, "entered player state STATE_ENDED");
                player.stop();
                destroy();
                playerNeedsPrepare = true;
                if (currentNotification != null) {
                    currentNotification.onStreamComplete();
                }
                break;
        }
    }

    /**
     * Gives up audio focus. A music volume lowered for a duck is raised first, because no focus
     * gain comes to raise it after this.
     */
    private void abandonAudioFocus() {
        if (mVolumeWasLowered) {
            mVolumeWasLowered = false;
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        }
        mAudioManager.abandonAudioFocus(this);
    }

    /**
     * Requests lasting focus for the music stream with this object as listener, so later focus
     * changes arrive in onAudioFocusChange. Needs mAudioManager set, and runs on every start, also
     * when focus is already held.
     */
    private boolean requestAudioFocus() {
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w(TAG, "can't start stream/audio as we can't get the audio focus");
            return false;
        }
        return true;
    }

    /**
     * Set whenever the player's loaded media is stale: new player, stop, error, ended or a restart
     * from buffering or ready; preparePlayer clears it after calling prepare.
     */
    private boolean playerNeedsPrepare;
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Stops regardless of which listener owns the stream.
     */
    private void stop() {
        stop(null);
    }

    public void clean() {
        destroy();
    }

    /**
     * Tells a playing listener onStreamStop, passes a ready player through stop, which notifies
     * the listener as well, then releases the player. Does nothing without a player.
     */
    public void destroy() {
        PushLog.d(TAG, "enter destroy()");
        if (player != null) {
            if (isPlaying() && currentNotification != null) {
                currentNotification.onStreamStop();
            }
            if (player.getPlaybackState() == 3) {
                stop();
            }
            releasePlayer();
        }
    }

    /**
     * Position in ms, or 0 when there is no media, no player or the player is idle.
     */
    public long getCurrentPosition() {
        if (mCurrentMediaInfos == null || player == null || player.getPlaybackState() == 1) {
            return 0;

        }
        return player.getCurrentPosition();
    }


    /**
     * Duration in ms; ExoPlayer reports an unknown duration as a negative value, which is clamped
     * to 0, and seek treats 0 as unknown.
     */
    public long getDuration() {
        if (mCurrentMediaInfos == null || player == null || player.getPlaybackState() == 1) {
            return 0;
        }

        return Math.max(0, player.getDuration());

    }

    public boolean getPlayWhenReady() {
        if (player != null) {
            return player.getPlayWhenReady();
        }
        return false;
    }

    /**
     * -1 marks a missing player, outside ExoPlayer's states 1 to 4.
     */
    public int getPlaybackState() {
        if (player == null) {
            return -1;
        }
        return player.getPlaybackState();
    }

    /**
     * Setup on the calling thread: stores the AudioManager and builds the player, which needs the
     * BreakingPush context.
     */
    public void init(Context ctx) {
        mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        createExoPlayer();
    }

    /**
     * Same setup as init, but posted to the main looper, so it returns before the player exists.
     */
    public void initialize(final Context context) {
        PushLog.d(TAG, "Player created");
        if (Looper.getMainLooper() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setAudioManager(NotificationPlayerNew.this, (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                ensurePlayerCreated(NotificationPlayerNew.this);
            }
        });
    }

    /**
     * ExoPlayer's isPlaying is true only while ready with playWhenReady and no playback
     * suppression.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Most callbacks below only forward to the Player.Listener defaults or are empty; state
     * handling runs through onPlayWhenReadyChanged, onPlaybackStateChanged and onPlayerError.
     */
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            // Gain: restart after a transient loss, otherwise undo a duck by one step, otherwise
            // nothing.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mWasPlayingWhenTransientLoss) {
                    Log.d(TAG, "gain audio focus after transient loss => playStart again");
                    mWasPlayingWhenTransientLoss = false;
                    // playStart runs playAudio and the volume sync again, so a ready player
                    // resumes or the media is reloaded.
                    playStart(true);
                } else if (mVolumeWasLowered) {
                    Log.d(TAG, "gain audio focus after transient loss with duck => increase volume");
                    mVolumeWasLowered = false;
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                } else {
                    Log.d(TAG, "gain audio focus with no transient loss or lowered volume => do nothing");
                }
                break;
            // Permanent loss: no gain follows, so the resume flag is cleared and focus abandoned
            // first; with the flag false, stop abandons it once more.
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(TAG, "lost audio focus => stop");
                mWasPlayingWhenTransientLoss = false;
                abandonAudioFocus();
                if (getPlayingMediaInfos() != null && MediaInfos.readNeedsSeek(getPlayingMediaInfos())) {
                    pause();
                } else {
                    stop();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // lower volume
                if (player == null) {
                    return;
                }
                // Only a ready player is ducked; the flag makes the later gain or abandon raise
                // the volume by one step.
                if (player.getPlaybackState() == 3) {
                    Log.d(TAG, "transient loss of audio focus with duck => lower volume");
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                    mVolumeWasLowered = true;
                }
                break;
            // A ready but paused player also counts as playing here. Media that needs seeking is
            // paused so its position survives, otherwise the stream stops; the recorded flag keeps
            // stop from abandoning focus, so AUDIOFOCUS_GAIN can still arrive.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player == null) {
                    return;
                }
                Log.d(TAG, "transient loss of audio focus => pause");
                mWasPlayingWhenTransientLoss = player.getPlaybackState() == 3;
                if (getPlayingMediaInfos() != null && MediaInfos.readNeedsSeek(getPlayingMediaInfos())) {
                    pause();
                } else {
                    stop();
                }
                break;
        }
    }

    public void onAudioSessionIdChanged(int audioSessionID) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionID);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {
        Player.Listener.super.onDeviceVolumeChanged(i, b);
    }

    @Override
    public void onEvents(Player playback, Player.Events events) {
        Player.Listener.super.onEvents(playback, events);
    }

    @Override
    public void onIsLoadingChanged(boolean b) {
        Player.Listener.super.onIsLoadingChanged(b);
    }

    @Override
    public void onIsPlayingChanged(boolean b) {

    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean b) {
        Player.Listener.super.onLoadingChanged(b);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    /**
     * Pairs the new playWhenReady with the current state, or -1 without a player.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        maybeReportPlayerState(playWhenReady, getPlaybackState());
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "playbackParameters " + String.format("[speed=%.2f, pitch=%.2f]", playbackParameters.speed, playbackParameters.pitch));
    }

    /**
     * Pairs the new state with the current playWhenReady.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        maybeReportPlayerState(getPlayWhenReady(), playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Marks the media for a new prepare, then lets tryReconnect handle HTTP data source causes;
     * other causes, and HTTP errors that tryReconnect declines, go to onStreamError. Once retries
     * run out, tryReconnect reports the error itself.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        playerNeedsPrepare = true;
        if (!(error.getCause() instanceof HttpDataSource.HttpDataSourceException) || !tryReconnect((Exception) error.getCause())) {
            if (currentNotification != null) {
                currentNotification.onStreamError(error);
            }
        }

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean b, int i) {
        Player.Listener.super.onPlayerStateChanged(b, i);
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int i) {
        Player.Listener.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    @Deprecated
    public void onSeekProcessed() {
        Player.Listener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {
        Player.Listener.super.onSkipSilenceEnabledChanged(b);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        Player.Listener.super.onTimelineChanged(timeline, i);
    }

    @Override
    @Deprecated
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.Listener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * Plays without notification volume.
     */
    public void play(String url, PlayerListener notification) {
        play(url, notification, false);
    }

    /**
     * Swaps the listener without touching playback; the old one hears onStreamStop.
     */
    public void registerListener(PlayerListener listener) {
        if (currentNotification != null) {
            currentNotification.onStreamStop();
        }
        this.currentNotification = listener;
    }

    /**
     * Acts only after a notification-volume playback: puts the saved music level back and clears
     * both sync flags.
     */
    public void restoreVolume() {
        if (syncNotificationVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeNotificationSync, 0);
            syncNotificationVolume = false;
            volumeBeforeNotificationSyncSaved = false;
        }
    }

    /**
     * Moves to an absolute or relative position in ms while playing; current media with needsSeek
     * false throws. With a known duration the target is capped: position 100000 plus 30000 with
     * duration 110000 seeks to 110000. With unknown duration the raw target is used and any
     * exception from seekTo stops the player.
     */
    public void seek(boolean isRelative, int value) {
        if (mCurrentMediaInfos != null && !MediaInfos.readNeedsSeek(mCurrentMediaInfos)) {
            throw new IllegalStateException("seek is only supported, if 'needsSeek' in media infos is set to true");
        }
        if (isPlaying()) {
            Log.d(TAG, "seek " + (isRelative ? "by " : "to ") + value + " milliseconds");
            if (getDuration() > 0) {
                player.seekTo(Math.min(isRelative ? player.getCurrentPosition() + value : value, getDuration()));
            } else {
                try {
                    player.seekTo(isRelative ? player.getCurrentPosition() + value : value);
                } catch (Exception e) {
                    player.stop();
                    Log.d(TAG, "seekTo out of bounds");
                }
            }
        } else {
            Log.w(TAG, "android MediaPlayer supports seek only while playing/prepared/completed");
        }
    }

    /**
     * The listener is cleared before stopping, so the onStreamStop from stop reaches nobody, and
     * the parameterless stop then runs without needing a listener match.
     */
    public void stopNoEvent(PlayerListener notification) {
        if (isPlaying(notification)) {
            this.currentNotification = null;
            stop();
        }
    }

    /**
     * Clears the listener only when it equals the given one, so removing an older listener leaves
     * a newer one in place.
     */
    public void unregisterListener(PlayerListener notification) {
        if (this.currentNotification != null && notification != null && this.currentNotification.equals(notification)) {
            this.currentNotification = null;
        }
    }

    /**
     * True only while playing and the given listener equals the registered one.
     */
    public boolean isPlaying(PlayerListener notification) {
        return isPlaying() && notification != null && this.currentNotification != null && this.currentNotification.equals(notification);
    }

    /**
     * Counts the attempt, then for media that needs seeking saves a position above 0 as the start
     * position so the reload continues there. For load types 1 and 2 it schedules a retry within
     * the limit, or resets the count and reports onStreamError; both return true. Other errors
     * return false. Example: the 11th failure in a row exceeds 10 and ends the series.
     */
    private boolean tryReconnect(Exception ex) {
        reconnectTryCount++;

        if (getCurrentMediaInfos() != null && MediaInfos.readNeedsSeek(getCurrentMediaInfos())) {
            try {
                long currentPos = player.getCurrentPosition();
                if (currentPos > 0) {
                    if (getCurrentMediaInfos() != null) {
                        getCurrentMediaInfos().setStartPosition((int) currentPos);
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        if (ex instanceof HttpDataSource.HttpDataSourceException) {
            int loadType = ((HttpDataSource.HttpDataSourceException) ex).type;

            if (loadType == 1 || loadType == 2) {
                if (reconnectTryCount <= MAX_RECONNECT_TRY_COUNT) {
                    Log.d(TAG, "tryReconnect - reconnectTryCount:" + reconnectTryCount);

                    if (currentNotification != null) {
                        currentNotification.onStreamBuffering();
                    }

                    // Runs preparePlayer(true) after 5000 ms; playerNeedsPrepare, set by
                    // onPlayerError, makes it reload the media.
                    retryHandler.sendEmptyMessageDelayed(1, RECONNECT_TRY_DELAY);
                } else {
                    reconnectTryCount = 0;
                    if (currentNotification != null) {
                        currentNotification.onStreamError(ex);
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Starts a stream for a URL and listener, stopping an active or buffering stream first. The
     * media infos built here hold only the URL, so needsSeek is false and the start position 0.
     */
    public void play(String url, PlayerListener notification, boolean notificationVolume) {
        PushLog.d(TAG, "Play - url:" + url + " isNotificationAlert:" + notificationVolume);
        if (StringUtils.isNotEmpty(url)) {
            if (isBuffering() || isPlaying()) {
                PushLog.d(TAG, "Play - isPreparing() || isPlaying()");
                // Acts only if the current listener's stream is playing, or if no listener is
                // registered.
                stop(currentNotification);
                // For a non-notification request the old listener then also gets onStreamStart if
                // the previous playback synced volume, otherwise onStreamStop.
                if (!notificationVolume && currentNotification != null) {
                    if (syncNotificationVolume) {
                        currentNotification.onStreamStart();
                    } else {
                        currentNotification.onStreamStop();
                    }
                }
            }


            MediaInfos.Builder mediaInfosBuilder = new MediaInfos.Builder(url);

            // Built straight from the builder, so build()'s URL check is skipped; the non-empty
            // check above covers it.
            mCurrentMediaInfos = new MediaInfos(mediaInfosBuilder);
            currentNotification = notification;

            // Restore before overwriting syncNotificationVolume: restoreVolume reads the flag of
            // the previous playback, so swapping these would leave the music level changed.
            if (!notificationVolume) {
                restoreVolume();
            }

            syncNotificationVolume = notificationVolume;
            PushLog.d(TAG, "Play - play Internal");
            play(true);
        } else {
            PushLog.w(TAG, "Play called with an empty URL");
        }
    }

    /**
     * With null it stops unconditionally, otherwise only when that listener's stream is playing.
     * Cancels a pending reconnect, stops the player, flags it for a new prepare and notifies the
     * listener; focus is kept after a transient loss so the gain can resume.
     */
    public void stop(PlayerListener notification) {
        if (player != null && (notification == null || isPlaying(notification))) {
            Log.d(TAG, "called stop: " + mCurrentMediaInfos + " (" + player.getPlaybackState() + ")");
            retryHandler.removeMessages(1);
            if (player.getPlaybackState() == 1) {
                Log.i(TAG, "stop called in state '" + player.getPlaybackState() + "' => do nothing");
            }

            if (player != null) {
                Log.d(TAG, "called stop while playing with MediaPlayer => set state to IDLE");
                player.stop();
                if (!mWasPlayingWhenTransientLoss) {
                    abandonAudioFocus();
                }

                playerNeedsPrepare = true;
                mPlayingMediaInfos = null;
                if (currentNotification != null) {
                    currentNotification.onStreamStop();
                }

            }
        }
    }

    /**
     * Private overload that enters playStart; the public play overloads end here.
     */
    private void play(boolean playWhenReady) {
        playStart(playWhenReady);
    }

    /**
     * One media request. Each instance gets a random id that becomes the MediaItem media id, and
     * its start position is written back on pause, release and reconnect. The static read and
     * write helpers reach the same fields as the instance getters.
     */
    public static class MediaInfos {
        private final String mediaInfoId = UUID.randomUUID().toString();
        private String url;
        private boolean needsSeek;
        private int startPosition;
        private NotifactionInfos notifactionInfos;
        private boolean playInBackground;
        private boolean isLocal;
        private PlayerView playerView;
        private ViewGroup companionView;
        private Notification customNotification;
        private String adsURL;

        public static String getMediaInfoId(MediaInfos mediaInfos) {
            return mediaInfos.mediaInfoId;
        }

        public static boolean readNeedsSeek(MediaInfos mediaInfos) {
            return mediaInfos.needsSeek;
        }

        public static PlayerView readPlayerView(MediaInfos mediaInfos) {
            return mediaInfos.playerView;
        }

        public static int readStartPosition(MediaInfos mediaInfos) {
            return mediaInfos.startPosition;
        }

        public static String readUrl(MediaInfos mediaInfos) {
            return mediaInfos.url;
        }

        public static void writeStartPosition(MediaInfos mediaInfos, int startPosition) {
            mediaInfos.startPosition = startPosition;
        }

        /**
         * Copies every field from the builder without checking the URL; build() is the checked
         * path.
         */
        public MediaInfos(Builder mediaInfosBuilder) {
            this.url = Builder.readUrl(mediaInfosBuilder);
            this.needsSeek = Builder.readNeedsSeek(mediaInfosBuilder);
            this.startPosition = Builder.readStartPosition(mediaInfosBuilder);
            this.notifactionInfos = Builder.readNotifactionInfos(mediaInfosBuilder);
            this.playInBackground = Builder.readPlayInBackground(mediaInfosBuilder);
            this.isLocal = Builder.readIsLocal(mediaInfosBuilder);
            this.playerView = Builder.readPlayerView(mediaInfosBuilder);
            this.companionView = Builder.readCompanionView(mediaInfosBuilder);
            this.customNotification = Builder.readCustomNotification(mediaInfosBuilder);
            this.adsURL = Builder.readAdsURL(mediaInfosBuilder);
        }

        public String getAdsURL() {
            return adsURL;
        }

        public ViewGroup getCompanionView() {
            return companionView;
        }

        public Notification getCustomNotification() {
            return customNotification;
        }

        public NotifactionInfos getNotifactionInfos() {
            return notifactionInfos;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public String getUrl() {
            return url;
        }

        public PlayerView getView() {
            return playerView;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public boolean needsSeek() {
            return needsSeek;
        }

        public boolean playInBackground() {
            return playInBackground;
        }

        public void setCustomNotification(Notification customNotification) {
            this.customNotification = customNotification;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        @Override
        public String toString() {

            // Shows URL and needsSeek, as printed in the player's log lines.
            return url + " | " + needsSeek + " | ";
        }

        /**
         * Collects media options; only the URL is required, and build() enforces it.
         */
        public static class Builder {
            private String url;
            private boolean needsSeek;
            private int startPosition;
            private NotifactionInfos notifactionInfos;
            private boolean playInBackground;
            private boolean isLocal = false;
            private PlayerView playerView;
            private ViewGroup companionView;
            private Notification customNotification;
            private String adsURL;

            public static String readAdsURL(Builder builder) {
                return builder.adsURL;
            }

            public static ViewGroup readCompanionView(Builder builder) {
                return builder.companionView;
            }

            public static Notification readCustomNotification(Builder builder) {
                return builder.customNotification;
            }

            public static boolean readIsLocal(Builder builder) {
                return builder.isLocal;
            }

            public static NotifactionInfos readNotifactionInfos(Builder builder) {
                return builder.notifactionInfos;
            }

            public static boolean readPlayInBackground(Builder builder) {
                return builder.playInBackground;
            }

            public static boolean readNeedsSeek(Builder builder) {
                return builder.needsSeek;
            }

            public static PlayerView readPlayerView(Builder builder) {
                return builder.playerView;
            }

            public static int readStartPosition(Builder builder) {
                return builder.startPosition;
            }

            public static String readUrl(Builder builder) {
                return builder.url;
            }

            public Builder(String url) {
                this.url = url;
            }

            public Builder adsURL(String adsURL) {
                this.adsURL = adsURL;
                return this;
            }

            public MediaInfos build() {
                if (StringUtils.isEmpty(url)) {
                    throw new IllegalStateException("url must be set");
                }
                return new MediaInfos(this);
            }

            public Builder companionAdView(ViewGroup companionView) {
                this.companionView = companionView;
                return this;
            }

            public Builder customNotification(Notification notification) {
                this.customNotification = notification;
                return this;
            }

            public Builder isLocal(boolean value) {
                isLocal = value;
                return this;
            }

            public Builder needsSeek(boolean value) {
                needsSeek = value;
                return this;
            }

            public Builder notifactionInfos(NotifactionInfos notificationInfos) {
                this.notifactionInfos = notificationInfos;
                return this;
            }

            @Deprecated
            public Builder playInBackground(boolean value) {
                playInBackground = value;
                return this;
            }

            public Builder startPosition(int startPosition) {
                this.startPosition = startPosition;
                return this;
            }

            public Builder videoPlayerView(PlayerView playerView) {
                this.playerView = playerView;
                return this;
            }
        }
    }

    /**
     * Notification content: small and large icon, title, text and the Activity class to open. The
     * constructors accept a raw Class, so the type parameter is not checked.
     */
    public static class NotifactionInfos<T extends Activity> {
        private int smallIcon;
        private Bitmap largeIcon;
        private String title;
        private String text;
        private Class<T> targetIntentClass;

        /**
         * Leaves the large icon null.
         */
        public NotifactionInfos(int smallIcon, String title, String contentText, Class targetIntentClass) {
            this(smallIcon, null, title, contentText, targetIntentClass);
        }

        public NotifactionInfos(int smallIcon, Bitmap largeIcon, String title, String text, Class targetIntentClass) {
            this.smallIcon = smallIcon;
            this.largeIcon = largeIcon;
            this.title = title;
            this.text = text;
            this.targetIntentClass = targetIntentClass;
        }

        public NotifactionInfos(Builder notifactionInfosBuilder) {
            this.title = Builder.readTitle(notifactionInfosBuilder);
            this.text = Builder.readText(notifactionInfosBuilder);
            this.smallIcon = Builder.readSmallIcon(notifactionInfosBuilder);
            this.largeIcon = Builder.readLargeIcon(notifactionInfosBuilder);
            this.targetIntentClass = Builder.readTargetIntentClass(notifactionInfosBuilder);
        }

        /**
         * Needs title and text up front; icons and target class are optional, the small icon
         * defaulting to 0.
         */
        public static class Builder<T extends Activity> {
            private int smallIcon;
            private Bitmap largeIcon;
            private String title;
            private String text;
            private Class targetIntentClass;

            public static Bitmap readLargeIcon(Builder builder) {
                return builder.largeIcon;
            }

            public static int readSmallIcon(Builder builder) {
                return builder.smallIcon;
            }

            public static String readText(Builder builder) {
                return builder.text;
            }

            public static String readTitle(Builder builder) {
                return builder.title;
            }

            public static Class readTargetIntentClass(Builder builder) {
                return builder.targetIntentClass;
            }

            public Builder(String title, String text) {
                this.title = title;
                this.text = text;
            }

            public NotifactionInfos build() {
                return new NotifactionInfos(this);
            }

            public Builder largeIcon(Bitmap largeIcon) {
                this.largeIcon = largeIcon;
                return this;
            }

            public Builder smallIcon(int smallIcon) {
                this.smallIcon = smallIcon;
                return this;
            }

            public Builder targetIntentClass(Class<T> targetIntentClass) {
                this.targetIntentClass = targetIntentClass;
                return this;
            }
        }
    }

    /**
     * Callbacks for one stream. onStreamStart from a READY transition is posted to the main
     * looper; the other calls run on the thread of the call or player event that causes them.
     */
    public interface PlayerListener {

        /**
         * Called when the player is buffering or tries to reconnect after a connection error.
         */
        void onStreamBuffering();

        /**
         * Called when the player is ready and playback starts.
         */
        void onStreamStart();

        /**
         * Called when playback is paused.
         */
        void onStreamPause();

        /**
         * Called when the stream has ended.
         */
        void onStreamComplete();

        /**
         * Called when playback is stopped.
         */
        void onStreamStop();

        void onAudioTrackCreated(AudioTrack audioTrack);

        void onMetaDataUpdate(String bitrate, String root);

        /**
         * Called when playback fails or reconnecting has been given up.
         */
        void onStreamError(Exception code);
    }

}
