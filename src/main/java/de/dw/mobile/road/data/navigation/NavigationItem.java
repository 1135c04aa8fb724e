/*
 * Models a navigation entry: a name, an optional URL, a list of alternative URLs, nested sub-items
 * and an enabled flag. Gson fills it through the SerializedName keys, and Android components pass
 * it to each other as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: name, url, urls, subItems, enabled. Equality and the hash use only the
 * name and the URL.
 */
package de.dw.mobile.road.data.navigation;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Model for navigation items.
 */
public class NavigationItem implements Parcelable {
    @SerializedName("url")
    public URL url;

    @SerializedName("name")
    public final String name;

    @SerializedName("urls")
    public List<UrlItem> urls;

    @SerializedName("subItems")
    public List<NavigationItem> subItems;

    public String getName() {
        return name;
    }

    public URL getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This stays false for the constructors that do not set it.
     */
    public boolean enabled;

    public NavigationItem(URL mUrl, String mName) {
        this.url = mUrl;
        this.name = mName;
    }

    /**
     * Unboxing a null enabled argument throws NullPointerException.
     */
    public NavigationItem(URL mUrl, String mName, Boolean enabled) {
        this.url = mUrl;
        this.name = mName;
        this.enabled = enabled;
    }

    /**
     * The string becomes the name, and the URL stays null.
     */
    public NavigationItem(String mUrl) {
        this.name = mUrl;
    }

    public NavigationItem(Parcel in) {
        name = in.readString();
        // The URL travels through Java serialization, so the read must match writeSerializable in
        // writeToParcel.
        url = (URL)in.readSerializable();
        urls = new ArrayList<>();
        in.readTypedList(urls, UrlItem.CREATOR);
        subItems = new ArrayList<>();
        // The class loader lets readList find NavigationItem's CREATOR, so nested sub-items are
        // rebuilt as NavigationItem objects.
        in.readList(subItems, NavigationItem.class.getClassLoader());
        // 1 becomes true, and any other value becomes false.
        enabled = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NavigationItem that = (NavigationItem) o;
        // Two items that differ only in urls, subItems or enabled still compare equal.
        return Objects.equals(name, that.name) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // With name hash h and a null URL, the result is 31 * h, which matches equals ignoring the
        // other fields.
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text shows only the URL and the name.
        return "NavigationItem{mUrl=" + url + ", mName='" + name + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeSerializable(this.url);
        dest.writeTypedList(this.urls);
        dest.writeList(this.subItems);
        dest.writeInt(this.enabled ? 1 : 0);
    }

    public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
        @Override
        public NavigationItem createFromParcel(Parcel source) {
            return new NavigationItem(source);
        }

        public NavigationItem[] newArray(int size) {
            return new NavigationItem[size];
        }
    };
}
