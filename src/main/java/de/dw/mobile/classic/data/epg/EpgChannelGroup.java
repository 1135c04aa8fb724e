/*
 * Gson-mapped group of one channel's id and its EpisodeItem list, set only by deserialization
 * because the class has no setters.
 */
package de.dw.mobile.classic.data.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class EpgChannelGroup {

    @SerializedName(value = "channelId")
    private int channelId;

    @SerializedName(value = "items")
    private List<EpisodeItem> items;

    public final int getChannelId() {
        return channelId;
    }

    public final List<EpisodeItem> getItems() {
        return items;
    }
}
