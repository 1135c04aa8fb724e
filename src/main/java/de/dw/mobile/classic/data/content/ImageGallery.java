/*
 * Gallery block that maps a description, a list of Image objects and tracking data from JSON; it
 * exposes getters only, with no setters.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

import de.dw.mobile.classic.data.tracking.TrackingInfo;

import java.util.List;

public class ImageGallery extends InternalContent {

    /** Description of ImageGallery. */
    @SerializedName("description")
    private String mDescription;

    /** List of contained images. */
    @SerializedName("images")
    private List<Image> mImages;

    /**
     * Tracking data for the gallery as a whole, read from the JSON key trackingInfo.
     */
    @SerializedName("trackingInfo")
    protected TrackingInfo mTrackingInfo;

    public static final String IMAGE_GALLERY_TYPE_LABEL = "ImageGallery";

    public String getDescription() {
        return mDescription;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public TrackingInfo getTrackingInfo() {
        return mTrackingInfo;
    }
}
