/*
 * Image block that maps a description and its size variants from JSON and can be parcelled between
 * Android components. The parcel carries the description and sizes, then the id, name and
 * permalink from InternalContent, and finally the content type from Content.
 */
package de.dw.mobile.classic.data.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Image extends InternalContent implements Parcelable {

    /** Description of the image. */
    @SerializedName("description")
    private String mDescription;

    /** Size variants of the image. */
    @SerializedName("sizes")
    private List<ImageSize> mSizes;

    public static final String IMAGE_TYPE_LABEL = "Image";

    public static final Creator<Image> CREATOR =
            new Creator<Image>() {

                @Override
                public Image createFromParcel(Parcel in) {
                    return new Image(in);
                }

                @Override
                public Image[] newArray(int size) {
                    return new Image[size];
                }
            };

    /**
     * No-argument constructor so Gson and callers can create an empty image and fill it
     * afterwards.
     */
    public Image() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    private Image(Parcel in) {
        mDescription = in.readString();
        // The list must exist first, because readTypedList fills the list it is given instead of
        // creating one.
        mSizes = new ArrayList<>();
        in.readTypedList(mSizes, ImageSize.CREATOR);
        setId(in.readLong());
        setName(in.readString());
        setPermaLink(in.readString());
        // The type travels as its ordinal, with -1 standing for null; for example, ordinal 4 reads
        // back as IMAGE.
        int ordinal = in.readInt();
        setType(ordinal == -1 ? null : ContentType.values()[ordinal]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDescription);
        parcel.writeTypedList(mSizes);
        parcel.writeLong(getId());
        parcel.writeString(getName());
        parcel.writeString(getPermaLink());
        parcel.writeInt(getType() == null ? -1 : getType().ordinal());
    }

    public String getDescription() {
        return mDescription;
    }

    public List<ImageSize> getSizes() {
        return mSizes;
    }

    public void setmDescription(String description) {
        mDescription = description;
    }

    public void setmSizes(List<ImageSize> sizes) {
        mSizes = sizes;
    }
}
