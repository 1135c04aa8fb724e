package de.dw.mobile.classic.data.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A live TV channel as returned by the API. */
public final class Channel implements Serializable, Parcelable {
    public static final Companion Companion = new Companion();

    /**
     * The Parcelable creator for this class. It is reachable from outside directly and through
     * Companion.getCREATOR().
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /** Numeric ID of this channel. */
    @SerializedName("id")
    private int id;

    /** Display name of this channel. */
    @SerializedName("name")
    private String name;

    /** URL from where to load the livetv stream. */
    @SerializedName("liveStreamUrl")
    private String liveStreamUrl;

    /**
     * Rebuilds a channel from a parcel. The fields are read in the same order writeToParcel writes
     * them: id, name, then stream URL. Changing one side without the other misaligns every field
     * after the change.
     */
    private Channel(Parcel parcel) {
        id = parcel.readInt();
        name = parcel.readString();
        liveStreamUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(liveStreamUrl);
    }

    public final int getId() {
        return id;
    }

    public final String getLiveStreamUrl() {
        return liveStreamUrl;
    }

    public final String getName() {
        return name;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Parcelable.Creator<Channel> getCREATOR() {
            return CREATOR;
        }
    }
}
