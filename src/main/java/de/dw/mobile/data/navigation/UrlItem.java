package de.dw.mobile.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import f.b.d.x.c;

import java.net.URL;

public class UrlItem implements Parcelable {
    /**
     * Creator for instance creation
     */
    public static final Creator<UrlItem> CREATOR = new Creator<UrlItem>() {
        public UrlItem createFromParcel(Parcel in) {
            return new UrlItem(in);
        }

        /**
         * Returns new UrlItem array with given input size
         *
         * @param size Given size value
         */
        public UrlItem[] newArray(int size) {
            return new UrlItem[size];
        }
    };
    /**
     * ID of item
     */
    @c("id")
    private String mId;
    /**
     * URL Item
     */
    @c("url")
    private URL mURL;

    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.mId;
    }

    public URL getURL() {
        return this.mURL;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Must use the same order as the Parcel constructor: id, then URL. The URL is written as
        // Serializable.
        dest.writeString(this.mId);
        dest.writeSerializable(this.mURL);
    }

    /**
     * Creates new UrlItem from Parcel input data
     * @param in Input data which will be used for instance creation
     */
    private UrlItem(Parcel in) {
        // Reads in write order; a URL written as null reads back as null.
        this.mId = in.readString();
        this.mURL = (URL) in.readSerializable();
    }
}
