/*
 * Live video content that points at a Channel. Only the channel, the inherited preview image and
 * the tracking info cross a Parcel, in that order, and Livestream.forLiveVideoArticle turns an
 * instance into a playable stream.
 */
package de.dw.mobile.data.content;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.data.channel.Channel;
import de.dw.mobile.data.tracking.TrackingInfo;

import com.google.gson.annotations.SerializedName;

public final class LiveVideo extends PlayableMedia implements Parcelable {

    public static final String LIVEVIDEO_TYPE_LABEL = "LiveVideo";

    @SerializedName("channel")
    private Channel channel;

    public final Channel getChannel() {
        return channel;
    }

    public final void setChannel(Channel channelModel) {
        channel = channelModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(channel, flags);
        parcel.writeParcelable(getPreviewImage(), flags);
        parcel.writeParcelable(getTrackingInfo(), flags);
    }

    /**
     * Android looks up this static field by name; here it holds a single instance of the nested
     * Creator class below.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Creator<LiveVideo> {

        private CREATOR() {
        }

        /**
         * Reads the three values in the order writeToParcel wrote them, passing each type's class
         * loader so the nested Parcelables can be found.
         */
        public LiveVideo createFromParcel(Parcel parcel) {
            LiveVideo liveVideo = new LiveVideo();
            liveVideo.channel = parcel.readParcelable(Channel.class.getClassLoader());
            liveVideo.mPreviewImage = parcel.readParcelable(Image.class.getClassLoader());
            liveVideo.mTrackingInfo = parcel.readParcelable(TrackingInfo.class.getClassLoader());
            return liveVideo;
        }

        public LiveVideo[] newArray(int size) {
            return new LiveVideo[size];
        }
    }
}
