package de.dw.mobile.classic.data.epg;

import ha.c_2;

import java.util.List;

/**
 * Neither field has a setter; if unset, getItems returns null and getChannelId returns 0.
 */
public final class EpgChannelGroup {

    @c_2(value = "channelId")
    private int channelId;

    @c_2(value = "items")
    private List<EpisodeItem> items;

    public final int getChannelId() {
        return channelId;
    }

    public final List<EpisodeItem> getItems() {
        return items;
    }
}
