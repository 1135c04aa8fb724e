/*
 * Identifies a piece of content by id, name, type, URL and related subjects, and declares both
 * Java serialization and parcelling. The public constructor sets only the URL and type, leaving
 * the id at 0 and the name and subjects null. The parcel path restores all five fields.
 */
package de.dw.mobile.data.reference;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.data.detailpage.DWSubject;

import f.b.d.x.c;

import java.io.Serializable;
import java.util.List;

public class Reference implements Serializable, Parcelable {

    @c("id")
    private int mId;
    @c("name")
    private String mName;
    @c("subjects")
    private List<DWSubject> mSubjects;
    @c("type")
    private ReferenceType mType;
    @c("url")
    private String mUrl;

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

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mId);
        dest.writeString(mName);
        // The type is stored as its ordinal with -1 for null, which ties parcel contents to
        // ReferenceType's declaration order.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mUrl);
        // Subjects go last as an untyped list, so each element must be a value Parcel.writeList
        // can write. The constructor reads them back with DWSubject's class loader.
        dest.writeList(mSubjects);
    }

    private Reference() {

    }

    /**
     * Fields are read in writeToParcel order: id, name, type ordinal, url, subjects.
     */
    private Reference(Parcel in) {
        this();
        mId = in.readInt();
        mName = in.readString();
        int type = in.readInt();
        mType = type == -1 ? null : ReferenceType.values()[type];
        mUrl = in.readString();
        mSubjects = in.readArrayList(DWSubject.class.getClassLoader());
    }

    public Reference(String url, ReferenceType type) {

        mUrl = url;
        mType = type;
    }

    public static final Parcelable.Creator<Reference> CREATOR = new Parcelable.Creator<Reference>() {
        public Reference createFromParcel(Parcel source) {

            return new Reference(source);
        }

        public Reference[] newArray(int size) {

            return new Reference[size];
        }
    };
}
