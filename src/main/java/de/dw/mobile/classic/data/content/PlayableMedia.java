package de.dw.mobile.classic.data.content;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import de.dw.mobile.classic.data.tracking.MediaTrackingInfo;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base class for audio and video media. Only the "duration" field decides whether an item counts
 * as a live stream; mLiveStream plays no part in that.
 */
public abstract class PlayableMedia extends InternalContent {

    /** Duration of the media. */
    @SerializedName("duration")
    protected int mDuration;

    /** Flag whether the object refers to a live stream. */
    protected boolean mLiveStream;

    /** Information for media tracking. */
    @SerializedName("mediaTrackingInfo")
    protected MediaTrackingInfo mMediaTrackingInfo;

    /** Image, showed in the preview. */
    @SerializedName("previewImage")
    public Image mPreviewImage;

    /** List of sources, variants of the referred media. */
    @SerializedName("sources")
    protected List<ResourceLink> mSources;

    /** Start time. */
    @SerializedName("start")
    protected int mStart;

    /** Stop time. */
    @SerializedName("stop")
    protected int mStop;

    /** Tracking information. */
    @SerializedName("trackingInfo")
    protected TrackingInfo mTrackingInfo;

    /** Information about when the media object can no longer be used. */
    @SerializedName("validUntil")
    protected Date mValidUntil;

    /**
     * Adds a source to the list of sources.
     *
     * @param resourceLink Source, which object will be added.
     */
    public void addSource(ResourceLink resourceLink) {
        // The sources list is created on the first add, because JSON without "sources" leaves it
        // null.
        if (mSources == null) {
            mSources = new ArrayList<>();
        }
        mSources.add(resourceLink);
    }

    @Override
    public boolean equals(Object o) {
        // Any two live streams count as equal whatever their ids or classes. All other cases fall
        // back to InternalContent's id and class comparison.
        return (this.isLiveStream() && o instanceof PlayableMedia && ((PlayableMedia) o).isLiveStream()) ? true : super.equals(o);
    }

    @Override
    public int hashCode() {
        // All live streams are equal, so they share one hash code.
        return this.isLiveStream() ? 0 : super.hashCode();
    }

    /**
     * The sources must be non-null and non-empty, or this throws. The first HLS source wins. For
     * example, formats [MP4, HLS, HLS] give index 1, and with no HLS source at all index 0 is
     * used.
     */
    public Uri getMediaUri() {
        List<ResourceLink> sources = getSources();
        // Prefer the HLS source, otherwise use the first one
        int hlsIndex = 0;
        for (int curIndex = 0; curIndex < sources.size(); curIndex++) {
            if (ResourceLink.Format.HLS == sources.get(curIndex).getFormat()) {
                hlsIndex = curIndex;
                break;
            }
        }

        // Reads the list again through the getter. The index chosen above belongs to that same
        // list.
        return Uri.parse(getSources().get(hlsIndex).getUrl());
    }

    public int getDuration() {
        return mDuration;
    }

    public MediaTrackingInfo getMediaTrackingInfo() {
        return mMediaTrackingInfo;
    }

    public Image getPreviewImage() {
        return mPreviewImage;
    }

    public List<ResourceLink> getSources() {
        return mSources;
    }

    public int getStart() {
        return mStart;
    }

    public int getStop() {
        return mStop;
    }

    public TrackingInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    public Date getValidUntil() {
        return mValidUntil;
    }

    /** @return true if the object refers to a live stream. */
    public boolean isLiveStream() {
        return mDuration == 0;
    }

    public void setPreviewImage(Image previewImage) {
        mPreviewImage = previewImage;
    }
}
