package de.dw.mobile.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import f.b.d.x.c;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Navigation entry that may hold nested sub-entries. equals and hashCode use only name, type and
 * URL; sub-items and URL items are ignored.
 */
public class NavigationItem implements Parcelable {
    /**
     * Creation Object from Navigation Item Input data
     */
    public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
        public NavigationItem createFromParcel(Parcel in) {
            return new NavigationItem(in);
        }

        /**
         * Creates new array NavigationItem with given Input size
         * @param size Given array size
         */
        public NavigationItem[] newArray(int size) {
            return new NavigationItem[size];
        }
    };
    /**
     * Name of item
     */
    @c("name")
    private String mName;
    /**
     * Sub Navigation Item List
     */
    @c("subItems")
    private List<NavigationItem> mSubNav;
    /**
     * Url of item
     */
    @c("url")
    private URL mUrl;
    /**
     * List of all URLs corresponding to this Navigation Item
     */
    @c("urls")
    private List<UrlItem> mUrlItems;
    /**
     * Type of item
     */
    @c("type")
    private NavigationType mType;

    /**
     * Test on equals
     *
     * @param obj Given object for test
     * @return result of test
     */
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }

        if (obj != null) {
            Class cls = obj.getClass();
            // Requires an exact class match, so a subclass instance never equals a NavigationItem.
            if (NavigationItem.class == cls) {
                NavigationItem navigationItem = (NavigationItem) obj;

                String name = this.mName;
                if (name != null) {
                    if (!name.equals(navigationItem.mName)) {
                        return false;
                    }
                } else if (navigationItem.mName != null) {
                    return false;
                }

                if (this.mType != navigationItem.mType) {
                    return false;
                }
                URL url = this.mUrl;
                URL url2 = navigationItem.mUrl;
                // Two null URLs count as equal, and so do two null names.
                if (url != null) {
                    return url.equals(url2);
                }
                if (url2 != null) {
                    isEqual = false;
                }
                return isEqual;
            }
        }
        return false;
    }

    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.mName;
    }

    public List<NavigationItem> getSubNavItems() {
        return this.mSubNav;
    }

    public NavigationType getType() {
        return this.mType;
    }

    public URL getUrl() {
        return this.mUrl;
    }

    public List<UrlItem> getUrlItems() {
        return this.mUrlItems;
    }

    /**
     * Hashcode of Item
     *
     * @return result of hashcode operation
     */
    public int hashCode() {
        // Combines name, URL and type with factor 31, using 0 for null, over the same fields
        // equals compares. Example: name hash 1, no URL and no type give (1*31+0)*31+0 = 961.
        int hashCode = ((this.mName != null ? this.mName.hashCode() : 0) * 31) +
                (this.mUrl != null ? this.mUrl.hashCode() : 0);
        NavigationType navigationType = this.mType;
        return (hashCode * 31) + (navigationType != null ? navigationType.hashCode() : 0);
    }

    /**
     * Returns String representation of current instance.
     *
     * @return Given object as String
     */
    public String toString() {
        return "NavigationItem{mUrl=" + this.mUrl + ", mName='" + this.mName + "', type=" + this.mType + '}';
    }

    /**
     * Write element to output parcel.
     *
     * @param dest  Destination Parcel
     * @param flags None
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Must use the same order as the Parcel constructor: name, URL, URL items, sub-items,
        // type.
        dest.writeString(this.mName);
        dest.writeSerializable(this.mUrl);
        dest.writeTypedList(this.mUrlItems);
        dest.writeList(this.mSubNav);
        NavigationType navigationType = this.mType;
        // -1 marks a null type. Ordinals are stored, so reordering or inserting NavigationType
        // constants changes how parceled data reads back.
        dest.writeInt(navigationType == null ? -1 : navigationType.ordinal());
    }

    /**
     * Creates element from Parcel data
     * @param in Parcel data for element creation
     */
    private NavigationItem(Parcel in) {
        this.mName = in.readString();
        this.mUrl = (URL) in.readSerializable();
        // Both lists are created before reading, so after unparceling the getters return non-null
        // lists.
        this.mUrlItems = new ArrayList<>();
        in.readTypedList(this.mUrlItems, UrlItem.CREATOR);
        this.mSubNav = new ArrayList<>();
        in.readList(this.mSubNav, NavigationItem.class.getClassLoader());

        int tmpMType = in.readInt();
        // Expects the ordinal written by writeToParcel; any other value than -1 must be a valid
        // index into values().
        this.mType = tmpMType == -1 ? null : NavigationType.values()[tmpMType];
    }

    /**
     * Creates NavigationItem with given input name
     *
     * @param name Input Name String
     */
    public NavigationItem(String name) {
        // Leaves URL, type and both lists null.
        this.mName = name;
    }

    /**
     * Creates new Navigation Item from given URL address and Name String
     *
     * @param url  Navigation object URL
     * @param name Name String for navigation object
     */
    public NavigationItem(URL url, String name) {
        // Type defaults to STANDARD; both lists stay null.
        this.mUrl = url;
        this.mName = name;
        this.mType = NavigationType.STANDARD;
    }


}
