/*
 * Gallery content holding its images, description and tracking info from JSON, with id, name,
 * permalink and url inherited from InternalContent; it exposes getters only.
 */
package de.dw.mobile.data.content;

import de.dw.mobile.data.tracking.TrackingInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageGallery extends InternalContent {

	public static final String IMAGE_GALLERY_TYPE_LABEL = "ImageGallery";

	@SerializedName("images")
	private List<Image> mImages;

    @SerializedName("description")
    private String mDescription;

	@SerializedName("trackingInfo")
	protected TrackingInfo mTrackingInfo;

	public List<Image> getImages() {
		return mImages;
	}

    public String getDescription() {
        return mDescription;
    }

	public TrackingInfo getTrackingInfo() {
		return mTrackingInfo;
	}
}
