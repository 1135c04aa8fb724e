/*
 * Pairs an id with a URL. Gson fills both fields through their serialized keys, and Android
 * components pass the item to each other as a Parcelable. writeToParcel and the Parcel constructor
 * use the same order, id then url, and the URL goes through Java serialization.
 */
package de.dw.mobile.road.data.navigation;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;

public class UrlItem implements Parcelable {
    @SerializedName("id")
    public final String id;

    @SerializedName("url")
    public final URL url;

    public UrlItem(Parcel in) {
        id = in.readString();
        url = (URL) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeSerializable(url);
    }

    /**
     * NavigationItem passes this creator to readTypedList to rebuild its urls list.
     */
    public static final Creator<UrlItem> CREATOR = new Creator<UrlItem>() {
        @Override
        public UrlItem createFromParcel(Parcel source) {
            return new UrlItem(source);
        }

        public UrlItem[] newArray(int size) {
            return new UrlItem[size];
        }
    };
}
