/*
 * Describes one offline entry as a URL, a list of image sizes and a reference type, read by Gson
 * or carried through an Android Parcel. The Parcel constructor reads fields in the order
 * writeToParcel writes them: the URL, then the sizes via ImageSize.CREATOR, then the type as an
 * int.
 */
package de.dw.mobile.classic.data.offline;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.classic.data.content.ImageSize;
import de.dw.mobile.classic.data.reference.ReferenceType;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineItem implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("sizes")
    private List<ImageSize> mSizes;

    @SerializedName("type")
    private ReferenceType mType;

    private OfflineItem(Parcel in) {
        this.mUrl = in.readString();
        mSizes = new ArrayList<>();
        in.readTypedList(mSizes, ImageSize.CREATOR);
        int type = in.readInt();
        // -1 marks a null type, and any other value is a ReferenceType ordinal. For example,
        // VIDEOREF is written as 9 and reads back as VIDEOREF only while it keeps that position in
        // the enum.
        this.mType = type == -1 ? null : ReferenceType.values()[type];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ImageSize> getSizes() {
        return mSizes;
    }

    public ReferenceType getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUrl);
        dest.writeTypedList(this.mSizes);
        // The type goes last and is stored as its ordinal, or -1 for null, to match the read at
        // the end of the Parcel constructor.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
    }

    public static final Parcelable.Creator<OfflineItem> CREATOR = new Creator<OfflineItem>() {
        @Override
        public OfflineItem createFromParcel(Parcel source) {
            return new OfflineItem(source);
        }

        @Override
        public OfflineItem[] newArray(int size) {
            return new OfflineItem[size];
        }
    };
}
