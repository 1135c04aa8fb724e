/*
 * Describes one offline entry by URL, image sizes and reference type, and round-trips it through
 * an Android parcel. writeToParcel and the private constructor must keep the same order: URL,
 * typed size list, type ordinal.
 */
package de.dw.mobile.data.offline;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.data.content.ImageSize;
import de.dw.mobile.data.reference.ReferenceType;

import f.b.d.x.c;

import java.util.ArrayList;
import java.util.List;

public class OfflineItem implements Parcelable {

    @c("url")
    private String mUrl;
    @c("sizes")
    private List<ImageSize> mSizes;
    @c("type")
    private ReferenceType mType;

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
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mUrl);
        dest.writeTypedList(mSizes);
        // The type travels as its enum ordinal, with -1 standing for null, so writer and reader
        // must agree on ReferenceType's declaration order.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
    }

    private OfflineItem(Parcel in) {

        mUrl = in.readString();
        // The list is created here before reading, so an unparcelled item's size list is never
        // null.
        mSizes = new ArrayList<>();
        in.readTypedList(mSizes, ImageSize.CREATOR);
        int type = in.readInt();
        mType = type == -1 ? null : ReferenceType.values()[type];
    }

    public static final Parcelable.Creator<OfflineItem> CREATOR = new Parcelable.Creator<OfflineItem>() {
        public OfflineItem createFromParcel(Parcel source) {

            return new OfflineItem(source);
        }

        public OfflineItem[] newArray(int size) {

            return new OfflineItem[size];
        }
    };
}
