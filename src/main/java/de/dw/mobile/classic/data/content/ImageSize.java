/*
 * One rendition of an image, holding its width, height and URL. It is mapped from JSON and can be
 * parcelled, so an Image can write its sizes as a typed list. Two getter pairs return the same
 * fields, and the m-prefixed setters fill an instance built with the public constructor.
 */
package de.dw.mobile.classic.data.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageSize implements Parcelable, Serializable {

    /** Height of the image size. */
    @SerializedName("height")
    private int mHeight;

    /** Url of the image size. */
    @SerializedName("url")
    private String mUrl;

    /** Width of the image size. */
    @SerializedName("width")
    private int mWidth;

    public static final Creator<ImageSize> CREATOR =
            new Creator<ImageSize>() {

                @Override
                public ImageSize createFromParcel(Parcel in) {
                    return new ImageSize(in);
                }

                @Override
                public ImageSize[] newArray(int size) {
                    return new ImageSize[size];
                }
            };

    public ImageSize() {
    }

    /**
     * Reads the width, then the height, then the URL. This matches writeToParcel but not the order
     * the fields are declared in, so both methods must change together.
     */
    private ImageSize(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mWidth);
        parcel.writeInt(mHeight);
        parcel.writeString(mUrl);
    }

    public int getHeight() {
        return mHeight;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Returns the same fields as getHeight, getUrl and getWidth; both names return identical
     * values.
     */
    public int getmHeight() {
        return mHeight;
    }

    public String getmUrl() {
        return mUrl;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmHeight(int height) {
        mHeight = height;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public void setmWidth(int width) {
        mWidth = width;
    }
}
