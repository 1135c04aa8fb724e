/*
 * Groups references under a name and a group type and passes them through a parcel. writeToParcel
 * writes the references as one Serializable ArrayList, which requires each Reference to be
 * Serializable. It then writes the name and the type ordinal, and the public parcel constructor
 * reads all three back in that order.
 */
package de.dw.mobile.data.reference;

import android.os.Parcel;
import android.os.Parcelable;

import f.b.d.x.c;

import java.util.ArrayList;
import java.util.List;

public class ReferenceGroup implements Parcelable {

    @c("items")
    private List<Reference> mReferences;
    @c("name")
    private String mName;
    @c("type")
    private ReferenceGroupType mType;

    public ReferenceGroup() {

    }

    public String getName() {

        return mName;
    }

    public List<Reference> getReferences() {

        return mReferences;
    }

    public ReferenceGroupType getType() {

        return mType;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Copying into a fresh ArrayList gives a serializable container whatever list type the
        // field holds. It also turns a null reference list into an empty one after a round trip.
        ArrayList<Reference> news = new ArrayList<>();

        if (mReferences != null) {
            news.addAll(mReferences);
        }

        dest.writeSerializable(news);

        dest.writeString(mName);
        dest.writeInt(mType == null ? -1 : mType.ordinal());
    }

    @SuppressWarnings("unchecked")
    public ReferenceGroup(Parcel in) {
        this();

        mReferences = (List<Reference>) in.readSerializable();

        mName = in.readString();

        int type = in.readInt();
        // A value of -1 restores a null type; any other value indexes ReferenceGroupType by
        // declaration order.
        mType = type == -1 ? null : ReferenceGroupType.values()[type];
    }

    public static final Parcelable.Creator<ReferenceGroup> CREATOR = new Parcelable.Creator<ReferenceGroup>() {
        public ReferenceGroup createFromParcel(Parcel source) {

            return new ReferenceGroup(source);
        }

        public ReferenceGroup[] newArray(int size) {

            return new ReferenceGroup[size];
        }
    };
}
