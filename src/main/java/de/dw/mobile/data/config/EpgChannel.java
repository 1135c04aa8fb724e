/*
 * Read-only Gson model of a channel's id, name and live stream URL; unlike Channel it implements
 * neither Serializable nor Parcelable.
 */
package de.dw.mobile.data.config;

import com.google.gson.annotations.SerializedName;

/**
 * model to describe a live stream channel.
 */
public class EpgChannel {

	public static final int CHANNEL_ID_ARABIC = 2;

	@SerializedName("id")
	private int mId;

	@SerializedName("liveStreamUrl")
	private String mLiveStreamUrl;

	@SerializedName("name")
	private String mName;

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
