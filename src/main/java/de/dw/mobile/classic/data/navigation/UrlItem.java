/*
 * Pairs an id with a URL, both decoded from JSON. The parcel form is the id string followed by the
 * URL written as a Serializable.
 */
package de.dw.mobile.classic.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

public class UrlItem implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("url")
    private URL mURL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        // URL is Serializable, so it is written that way and cast back on reading. Both fields may
        // be null.
        dest.writeSerializable(mURL);
    }

    /**
     * Private, so outside code obtains instances only through CREATOR or JSON decoding.
     */
    private UrlItem(Parcel in) {
        mId = in.readString();
        mURL = (URL) in.readSerializable();
    }

    public String getId() {
        return mId;
    }

    public URL getURL() {
        return mURL;
    }

    public static final Creator<UrlItem> CREATOR = new Creator<UrlItem>() {
        public UrlItem createFromParcel(Parcel in) {
            return new UrlItem(in);
        }

        public UrlItem[] newArray(int size) {
            return new UrlItem[size];
        }
    };
}
