/*
 * Represents a node in the hierarchical navigation tree, decoded from JSON with optional URL
 * variants and nested sub-items. Equality and hashing use only name, type and URL. The parcel form
 * writes name, serialized URL, the UrlItem list, the sub-items recursively, and the type ordinal,
 * with -1 standing for a null type. isExternal is neither parcelled nor compared.
 */
package de.dw.mobile.classic.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Model representing an Item available in the hierarchical navigation
 *
 */
public class NavigationItem implements Parcelable {

    @SerializedName("url")
    private URL mUrl;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private NavigationType mType;

    @SerializedName("urls")
    private List<UrlItem> mUrlItems;

    @SerializedName("subItems")
    private List<NavigationItem> mSubNav;

    /**
     * Has no annotation and is not parcelled, so it is false after unparceling. Only the
     * three-argument constructor sets it.
     */
    private boolean isExternal;

    /**
     * Leaves URL, type and both lists null.
     */
    public NavigationItem(String name) {
        mName = name;
    }

    public NavigationItem(URL uri, String name) {
        this.mUrl = uri;
        mName = name;
        mType = NavigationType.STANDARD;
    }

    /**
     * Unboxing the Boolean means a null argument throws.
     */
    public NavigationItem(URL uri, String name,Boolean isExternal) {
        this.mUrl = uri;
        mName = name;
        mType = NavigationType.STANDARD;
        this.isExternal = isExternal;
    }

    /**
     * Ignores the URL lists, sub-items and isExternal, so two nodes with the same name, type and
     * URL are equal even with different children.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationItem item = (NavigationItem) o;

        if (mName != null ? !mName.equals(item.mName) : item.mName != null) return false;
        if (mType != item.mType) return false;
        return mUrl != null ? mUrl.equals(item.mUrl) : item.mUrl == null;

    }

    /**
     * Combines the same three fields as equals with the usual factor of 31, so equal nodes hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeSerializable(mUrl);
        List<UrlItem> urls = mUrlItems;
        // A null list is written as a -1 count, and the reading constructor then leaves an empty
        // list rather than null.
        dest.writeTypedList(urls);
        dest.writeList(mSubNav);
        // Stores the ordinal, so reordering NavigationType constants changes how existing parcels
        // decode.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
    }

    /**
     * Reads in the order writeToParcel writes them. Both lists are always non-null after this,
     * even when they were null before writing.
     */
    private NavigationItem(Parcel in) {
        mName = in.readString();
        mUrl = (URL) in.readSerializable();
        mUrlItems = new ArrayList<UrlItem>();
        in.readTypedList(mUrlItems, UrlItem.CREATOR);
        mSubNav = new ArrayList<NavigationItem>();
        // Sub-items are rebuilt recursively through this class's CREATOR, found via its class
        // loader.
        in.readList(mSubNav, NavigationItem.class.getClassLoader());
        int tmpMType = in.readInt();
        mType = tmpMType == -1 ? null : NavigationType.values()[tmpMType];
    }

    public String getName() {
        return mName;
    }

    public List<NavigationItem> getSubNavItems() {
        return mSubNav;
    }

    public NavigationType getType() {
        return mType;
    }

    public URL getUrl() {
        return mUrl;
    }

    public List<UrlItem> getUrlItems() {
        return mUrlItems;
    }

    public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
        public NavigationItem createFromParcel(Parcel in) {
            return new NavigationItem(in);
        }

        public NavigationItem[] newArray(int size) {
            return new NavigationItem[size];
        }
    };

    @Override
    public String toString() {
        return "NavigationItem{" +
                "mUrl=" + mUrl +
                ", mName='" + mName + '\'' +
                ", type=" + mType +
                '}';
    }

    public boolean isExternal() {
        return isExternal;
    }
}
