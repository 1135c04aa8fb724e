// Stand-in for the media-analytics SDK's session (not served; the code names it tracking.TrackingHelper).
// It sends nothing: it keeps its options and records the session's events in order.
package tracking;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackingHelper {
    public final TrackingConfig config;
    public final List<String> events = new CopyOnWriteArrayList<>();

    public TrackingHelper(TrackingConfig config) {
        this.config = config;
    }

    /** One player event, as TrackingListener reports it: "start", "buffer", "join", "pause", "stop", "error" ... */
    public void record(String event) {
        events.add(event);
    }

    public void resume() { record("resume"); }

    public void pause() { record("pause"); }

    public void release() { record("release"); }
}
