/*
 * One rendition of an image, with width, height and URL, read from JSON and passed through
 * Parcels. Each value has two getters, a plain one and an m-prefixed one, that return the same
 * field, and setters exist only in the m-prefixed form.
 */
package de.dw.mobile.data.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * size model for an image.
 *
 */
public class ImageSize implements Parcelable, Serializable {

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("url")
    private String mUrl;

    public int getHeight() {
        return mHeight;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public String getmUrl() {
        return mUrl;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmHeight(int ImageHeight) {
        this.mHeight = ImageHeight;
    }

    public void setmUrl(String ImageUrl) {
        this.mUrl = ImageUrl;
    }

    public void setmWidth(int ImageWidth) {
        this.mWidth = ImageWidth;
    }

    /**
     * Used by Image's Parcel constructor to rebuild each element of its sizes list.
     */
    public static final Parcelable.Creator<ImageSize> CREATOR = new Parcelable.Creator<ImageSize>() {

        @Override
        public ImageSize createFromParcel(final Parcel source) {
            return new ImageSize(source);
        }

        @Override
        public ImageSize[] newArray(final int size) {
            return new ImageSize[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes width, then height, then url; the Parcel constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mUrl);
    }

    /**
     * Public no-argument constructor, used when the fields are filled by Gson or by the m-prefixed
     * setters.
     */
    public ImageSize() {
        super();
    }

    private ImageSize(final Parcel source) {
        mWidth = source.readInt();
        mHeight = source.readInt();
        mUrl = source.readString();
    }
}
