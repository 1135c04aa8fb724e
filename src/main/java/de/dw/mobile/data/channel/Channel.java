/*
 * Holds a channel's id, name and live stream URL as read from JSON by Gson, and lets the object
 * travel between Android components as a Parcel. The Parcel constructor reads the fields in
 * exactly the order that writeToParcel writes them.
 */
package de.dw.mobile.data.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model used to describe a news channel.
 */
public final class Channel implements Serializable, Parcelable {

	/**
	 * Exposes CREATOR through getCREATOR().
	 */
	public static final Companion Companion = new Companion();

	/**
	 * Android finds this static field by name when it rebuilds a Channel, as LiveVideo does when
	 * it reads its channel.
	 */
	public static final Creator<Channel> CREATOR = new Creator<Channel>() {

		@Override
		public Channel createFromParcel(final Parcel source) {
			return new Channel(source);
		}

		@Override
		public Channel[] newArray(final int size) {
			return new Channel[size];
		}
	};

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	@SerializedName("liveStreamUrl")
	private String liveStreamUrl;

	@Override
	public int describeContents() {
		return 0;
	}

	public int getId() {
		return id;
	}

	public String getLiveStreamUrl() {
		return liveStreamUrl;
	}

	public String getName() {
		return name;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(liveStreamUrl);
	}

	/**
	 * Reads id, then name, then liveStreamUrl; a new field has to be added at the same position
	 * here and in writeToParcel.
	 */
	private Channel(final Parcel source) {
		id = source.readInt();
		name = source.readString();
		liveStreamUrl = source.readString();
	}

	public static final class Companion {

		private Companion(){}

		public final Creator<Channel> getCREATOR() {
			return CREATOR;
		}
	}
}
