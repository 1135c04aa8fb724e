/*
 * Identifies a piece of linked content by id, name, reference type, URL and a list of subjects.
 * Gson fills it from the serialized names, and the public constructor builds one from just a URL
 * and a type. It is both Serializable and Parcelable. In the Parcel form, the type is stored as
 * its enum ordinal with -1 for null, and the subjects list is read back with DWSubject's class
 * loader.
 */
package de.dw.mobile.classic.data.reference;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.classic.data.detailpage.DWSubject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Reference implements Serializable, Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private ReferenceType mType;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("subjects")
    private List<DWSubject> mSubjects;

    /**
     * Gson can call this private no-argument constructor by reflection, which leaves every field
     * at its default until the JSON values are set.
     */
    private Reference() {
        // do nothing
    }

    /**
     * Leaves the id at 0 and the name and subjects at null.
     */
    public Reference(String url, ReferenceType type) {
        this.mUrl = url;
        this.mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Written in the order id, name, type, url, subjects. The Parcel constructor must read in this
        // order.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        // -1 stands for a missing type, because no ordinal is negative.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mUrl);
        dest.writeList(this.mSubjects);
    }

    private Reference(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();

        int type = in.readInt();
        // Decodes the ordinal written above. A value other than -1 indexes ReferenceType.values(),
        // so it depends on the constant order staying the same.
        this.mType = type == -1 ? null : ReferenceType.values()[type];

        this.mUrl = in.readString();
        // readArrayList needs a class loader to rebuild the elements that writeList stored, so
        // DWSubject's loader is passed.
        this.mSubjects = in.readArrayList(DWSubject.class.getClassLoader());
    }

    public static final Parcelable.Creator<Reference> CREATOR = new Parcelable.Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel source) {
            return new Reference(source);
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<DWSubject> getSubjects() {
        return mSubjects;
    }

    public ReferenceType getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }
}
