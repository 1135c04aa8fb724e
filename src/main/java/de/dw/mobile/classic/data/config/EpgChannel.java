package de.dw.mobile.classic.data.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An EpgChannel represents a TV channel for which an EPG is available.
 */
public class EpgChannel implements Serializable {
    /**
     * Compare this against getId() to detect the Arabic channel.
     */
    public static final int CHANNEL_ID_ARABIC = 2;

    /** Unique numeric channel identifier. */
    @SerializedName("id")
    private int mId;

    /** URL that returns the channel's live stream. */
    @SerializedName("liveStreamUrl")
    private String mLiveStreamUrl;

    /** The human readable name of the channel. */
    @SerializedName("name")
    private String mName;

    /**
     * Numeric channel ID, as read from the "id" JSON field.
     */
    public int getId() {
        return mId;
    }

    public String getLiveStreamUrl() {
        return mLiveStreamUrl;
    }

    public String getName() {
        return mName;
    }
}
