// Stand-in for the media-analytics SDK's ExoPlayer adapter (not served; the code names it
// playeranalytics.TrackingListener): it turns the player's events into the session's events.
package playeranalytics;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import tracking.TrackingHelper;

public final class TrackingListener implements AnalyticsListener {
    private final TrackingHelper helper;
    private boolean started;

    public TrackingListener(TrackingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        if (state == Player.STATE_BUFFERING) helper.record("buffer");
        else if (state == Player.STATE_ENDED) helper.record("stop");
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        if (isPlaying && !started) {
            started = true;
            helper.record("start");
        }
        helper.record(isPlaying ? "join" : "pause");
    }

    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        helper.record("error");
    }
}
