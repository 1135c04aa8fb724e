/*
 * Live video block that ties a playable media item to a Channel and can be parcelled. The parcel
 * holds only the channel, the preview image and the tracking info, and CREATOR rebuilds the object
 * from those three in the same order.
 */
package de.dw.mobile.classic.data.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dw.mobile.classic.data.channel.Channel;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

public final class LiveVideo extends PlayableMedia implements Parcelable {

    /** Channel of the live video. */
    @SerializedName("channel")
    private Channel channel;

    public static final String LIVEVIDEO_TYPE_LABEL = "LiveVideo";

    /**
     * The field and the nested class share the name CREATOR, which Android looks up as a static
     * field when it rebuilds a parcelled object.
     */
    public static final CREATOR CREATOR = new CREATOR();

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeParcelable(this.channel, flags);
        parcel.writeParcelable(this.getPreviewImage(), flags);
        parcel.writeParcelable(this.getTrackingInfo(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Channel getChannel() {
        return channel;
    }

    public final void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public static final class CREATOR implements Parcelable.Creator<LiveVideo> {
        private CREATOR() {
        }

        @Override
        public LiveVideo createFromParcel(final Parcel parcel) {
            // A new object starts with duration 0, and isLiveStream treats duration 0 as live, so
            // every rebuilt video counts as a live stream.
            LiveVideo liveVideo = new LiveVideo();
            // Each read passes the class loader of the expected type, and the reads must stay in
            // the order writeToParcel writes them.
            liveVideo.channel = parcel.readParcelable(Channel.class.getClassLoader());
            liveVideo.mPreviewImage = parcel.readParcelable(Image.class.getClassLoader());
            // PlayableMedia has no setter for mTrackingInfo, so the rebuild assigns the protected
            // fields directly.
            liveVideo.mTrackingInfo = parcel.readParcelable(TrackingInfo.class.getClassLoader());
            return liveVideo;
        }

        @Override
        public LiveVideo[] newArray(final int size) {
            return new LiveVideo[size];
        }
    }
}
