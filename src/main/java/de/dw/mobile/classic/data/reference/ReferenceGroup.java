/*
 * Groups references under a name and a group type, mapped by Gson and carried through an Android
 * Parcel. It writes the reference list as one Serializable ArrayList rather than as a typed list,
 * which works because Reference is Serializable. The name follows, then the type ordinal, with -1
 * for null.
 */
package de.dw.mobile.classic.data.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReferenceGroup implements Parcelable {

    @SerializedName("items")
    private List<Reference> mReferences;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private ReferenceGroupType mType;

    public ReferenceGroup() {
        // do nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Copying into a new ArrayList writes a null list as an empty one and always hands
        // writeSerializable an ArrayList. After a round trip, mReferences is therefore empty
        // rather than null.
        ArrayList<Reference> references = new ArrayList<>();
        if (this.mReferences != null)
            references.addAll(this.mReferences);

        dest.writeSerializable(references);
        dest.writeString(this.mName);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
    }

    public ReferenceGroup(Parcel in) {
        // The unchecked cast matches writeToParcel, which always writes an ArrayList of Reference.
        this.mReferences = (List<Reference>) in.readSerializable();
        this.mName = in.readString();
        int type = in.readInt();
        // -1 restores a null type; other values index ReferenceGroupType.values() by ordinal.
        this.mType = type == -1 ? null : ReferenceGroupType.values()[type];
    }

    public static final Parcelable.Creator<ReferenceGroup> CREATOR = new Parcelable.Creator<ReferenceGroup>() {
        public ReferenceGroup createFromParcel(Parcel in) {
            return new ReferenceGroup(in);
        }

        public ReferenceGroup[] newArray(int size) {
            return new ReferenceGroup[size];
        }
    };

    public String getName() {
        return mName;
    }

    public List<Reference> getReferences() {
        return mReferences;
    }

    public ReferenceGroupType getType() {
        return mType;
    }
}
