/*
 * Stores one alarm for a programme-guide episode: a numeric timeslot, the EpisodeItem it refers to
 * and its TrackingInfo. EPGAlarmDao looks up, queries by interval and removes alarms by this
 * timeslot value.
 */
package de.dw.mobile.data.epg;

import de.dw.mobile.data.tracking.TrackingInfo;

import j.a0.c.d;
import j.a0.c.f_2;

public final class EPGAlarm {

    public static final String TABLE_NAME = "EPGALARM";

    public static final Companion Companion = new Companion(null);

    private long timeslot;

    private EpisodeItem episodeItem;

    private TrackingInfo trackingInfo;

    public EPGAlarm(final long timeslot,
            final EpisodeItem episodeItem,
            final TrackingInfo trackingInfo)
    {
        // Both object arguments are passed to f_2.e with their names before they are stored;
        // timeslot gets no such call.
        f_2.e(episodeItem, "episodeItem");
        f_2.e(trackingInfo, "trackingInfo");
        this.timeslot = timeslot;
        this.episodeItem = episodeItem;
        this.trackingInfo = trackingInfo;
    }

    public static final class Companion
    {
        private Companion()
        {
        }

        public Companion(d marker)
        {
            this();
        }
    }

    // Default-argument constructor: bit 0 of the mask means timeslot was omitted
    public EPGAlarm(long timeslot, EpisodeItem episodeItem, TrackingInfo trackingInfo, int mask, d marker)
    {
        // Example: mask 1 turns any passed timeslot into 0L, while mask 0 keeps it. Other bits are
        // ignored, and the marker argument is not used.
        this((mask & 1) != 0 ? 0L : timeslot, episodeItem, trackingInfo);
    }

    public final EpisodeItem getEpisodeItem()
    {
        return this.episodeItem;
    }

    public final long getTimeslot()
    {
        return this.timeslot;
    }

    public final TrackingInfo getTrackingInfo()
    {
        return this.trackingInfo;
    }

    public final void setEpisodeItem(EpisodeItem episodeItem)
    {
        // Makes the same call as the constructor, here with "<set-?>" as the name; setTimeslot
        // makes no such call.
        f_2.e(episodeItem, "<set-?>");
        this.episodeItem = episodeItem;
    }

    public final void setTimeslot(long timeslot)
    {
        this.timeslot = timeslot;
    }

    public final void setTrackingInfo(TrackingInfo trackingInfo)
    {
        f_2.e(trackingInfo, "<set-?>");
        this.trackingInfo = trackingInfo;
    }
}
