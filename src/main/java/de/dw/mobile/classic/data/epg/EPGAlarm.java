/*
 * Mutable record of an alarm for a programme guide entry: the episode, a timeslot held as a long,
 * and tracking info. TABLE_NAME names the table these records belong to, and EPGAlarmDao stores
 * them and finds or deletes them by timeslot.
 */
package de.dw.mobile.classic.data.epg;

import de.dw.mobile.classic.data.tracking.TrackingInfo;

public final class EPGAlarm {

    public static final Companion Companion = new Companion();
    public static final String TABLE_NAME = "EPGALARM";

    private EpisodeItem episodeItem;

    /**
     * The value the DAO matches exactly in timeslot lookups and removal and compares in interval
     * queries.
     */
    private long timeslot;

    private TrackingInfo trackingInfo;

    public final void setEpisodeItem(EpisodeItem episodeItem) {
        this.episodeItem = episodeItem;
    }

    public final void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public EPGAlarm(long timeslot, EpisodeItem episodeItem, TrackingInfo trackingInfo) {
        super();
        this.timeslot = timeslot;
        this.episodeItem = episodeItem;
        this.trackingInfo = trackingInfo;
    }

    public final EpisodeItem getEpisodeItem() {
        return this.episodeItem;
    }

    public final long getTimeslot() {
        return this.timeslot;
    }

    public final TrackingInfo getTrackingInfo() {
        return this.trackingInfo;
    }

    public final void setTimeslot(long timeslot) {
        this.timeslot = timeslot;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
