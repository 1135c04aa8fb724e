/*
 * Bundles a page name, a level2 number and an optional CustomCriteria into one Parcelable and
 * Serializable tracking object. Parcelling nests the criteria, so the whole tree crosses a Parcel
 * in one write, and reading relies on CustomCriteria.CREATOR to rebuild it.
 */
package de.dw.mobile.data.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import f.b.d.x.c;

import java.io.Serializable;

public class TrackingInfo implements Parcelable, Serializable {

    @c("page")
    private String page;

    @c("level2")
    private Integer level2;

    @c("customCriteria")
    private CustomCriteria mCustomCriteria;

    public CustomCriteria getCustomCriteria() {
        return mCustomCriteria;
    }

    public Integer getLevel2() {
        return level2;
    }

    public String getPage() {
        return page;
    }

    public void setCustomCriteria(final CustomCriteria customCriteria) {
        this.mCustomCriteria = customCriteria;
    }

    public void setLevel2(final Integer level2) {
        this.level2 = level2;
    }

    public void setPage(final String page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is level2, page, criteria, which differs from the field order and must
        // match the constructor's reads. writeValue is used because level2 is a nullable boxed
        // Integer, which writeInt cannot hold.
        dest.writeValue(this.level2);
        dest.writeString(this.page);
        // A null criteria is written as null and read back as null.
        dest.writeParcelable(this.mCustomCriteria, 0);
    }

    public TrackingInfo() {
    }

    private TrackingInfo(final Parcel in) {
        // readValue returns a boxed value, so a null level2 reads back as null.
        this.level2 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.page = in.readString();
        // CustomCriteria's class loader lets readParcelable find its CREATOR.
        this.mCustomCriteria = in.readParcelable(CustomCriteria.class.getClassLoader());
    }

    public static final Parcelable.Creator<TrackingInfo> CREATOR = new Parcelable.Creator<TrackingInfo>() {
        @Override
        public TrackingInfo createFromParcel(final Parcel source) {
            return new TrackingInfo(source);
        }

        @Override
        public TrackingInfo[] newArray(final int size) {
            return new TrackingInfo[size];
        }
    };

}
