/*
 * Bundles a nullable level2 number, a page string and a nested CustomCriteria, filled by Gson from
 * the keys level2, page and customCriteria and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor share one field order, and the nested criteria
 * are parcelled through CustomCriteria's own CREATOR.
 */
package de.dw.mobile.classic.data.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackingInfo implements Parcelable, Serializable
{

    @SerializedName("level2")
    private Integer level2;

    @SerializedName("page")
    private String page;

    @SerializedName("customCriteria")
    private CustomCriteria mCustomCriteria;

    public static final Parcelable.Creator<TrackingInfo> CREATOR = new Parcelable.Creator<TrackingInfo>()
    {
        @Override
        public TrackingInfo createFromParcel(Parcel in)
        {
            return new TrackingInfo(in);
        }

        @Override
        public TrackingInfo[] newArray(int size)
        {
            return new TrackingInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue is used instead of writeInt because level2 is a boxed Integer that may be
        // null; readValue restores both null and numbers, and the three fields must stay in this
        // order.
        dest.writeValue(level2);
        dest.writeString(page);
        dest.writeParcelable(mCustomCriteria, 0);
    }

    private TrackingInfo(Parcel in)
    {
        level2 = (Integer) in.readValue(Integer.class.getClassLoader());
        page = in.readString();
        mCustomCriteria = in.readParcelable(CustomCriteria.class.getClassLoader());
    }

    public TrackingInfo()
    {
    }

    public CustomCriteria getCustomCriteria()
    {
        return mCustomCriteria;
    }

    public void setCustomCriteria(CustomCriteria customCriteria)
    {
        mCustomCriteria = customCriteria;
    }

    public Integer getLevel2()
    {
        return level2;
    }

    public String getPage()
    {
        return page;
    }

    public void setLevel2(Integer level2)
    {
        this.level2 = level2;
    }

    public void setPage(String page)
    {
        this.page = page;
    }
}
