/*
 * Image content with a description and a list of sizes, readable from JSON and parcelable. The
 * parcel carries these two fields plus the inherited id, name, permalink and type.
 */
package de.dw.mobile.data.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * model representing image content.
 *
 */
public class Image extends InternalContent implements Parcelable {

    public static final String IMAGE_TYPE_LABEL = "Image";

    @SerializedName("description")
    private String mDescription;

    @SerializedName("sizes")
    private List<ImageSize> mSizes;

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

        @Override
        public Image createFromParcel(final Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(final int size) {
            return new Image[size];
        }
    };

    public String getDescription() {
        return mDescription;
    }

    public List<ImageSize> getSizes() {
        return mSizes;
    }

    public void setmDescription(final String description) {
        mDescription = description;
    }

    public void setmSizes(final List<ImageSize> sizes) {
        mSizes = sizes;
    }

    /**
     * Writes description, sizes, id, name, permalink, then type; the Parcel constructor must read
     * them in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(mDescription);
        dest.writeTypedList(mSizes);
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeString(getPermaLink());
        // A null type is written as -1 because ordinal() needs a non-null constant.
        dest.writeInt(getType() == null ? -1 : getType().ordinal());
    }

    public Image() {
        super();
    }

    private Image(final Parcel source) {
        super();

        mDescription = source.readString();
        // readTypedList fills an existing list, so the list must be created first; a null mSizes
        // written by writeTypedList reads back here as an empty list.
        mSizes = new ArrayList<>();
        source.readTypedList(mSizes, ImageSize.CREATOR);
        setId(source.readLong());
        setName(source.readString());
        setPermaLink(source.readString());
        int index = source.readInt();
        // -1 restores null; any other value indexes values(), so 2, for example, gives AUDIO.
        setType(index == -1 ? null : ContentType.values()[index]);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
