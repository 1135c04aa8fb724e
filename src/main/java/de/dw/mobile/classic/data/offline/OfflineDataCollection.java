/*
 * Holds a language id and a list of OfflineItem entries, filled by Gson through the serialized
 * names or rebuilt from an Android Parcel. writeToParcel writes the id and then the typed item
 * list. The Parcel constructor reads them back in that same order through OfflineItem.CREATOR.
 * newInstance yields an empty object whose item list stays null, so getHasItems reports false
 * until the list is set.
 */
package de.dw.mobile.classic.data.offline;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.classic.data.BasicDO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineDataCollection extends BasicDO implements Parcelable {

    @SerializedName("languageId")
    private int mLanguageId;

    @SerializedName("items")
    private List<OfflineItem> mItems;

    private OfflineDataCollection(Parcel in) {

        // A null Parcel is how newInstance builds an empty instance: the language id stays 0 and
        // the item list stays null.
        if (null == in)
            return;

        mLanguageId = in.readInt();
        mItems = new ArrayList<>();
        in.readTypedList(mItems, OfflineItem.CREATOR);
    }

    public static OfflineDataCollection newInstance() {
        return new OfflineDataCollection(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getHasItems() {
        // A null list and an empty list both count as having no items.
        return mItems != null && mItems.size() > 0;
    }

    public List<OfflineItem> getItems() {
        return mItems;
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The id must come before the list, because the Parcel constructor reads the int first.
        dest.writeInt(mLanguageId);
        dest.writeTypedList(mItems);
    }

    public static final Parcelable.Creator<OfflineDataCollection> CREATOR = new Parcelable.Creator<OfflineDataCollection>() {
        public OfflineDataCollection createFromParcel(Parcel in) {
            return new OfflineDataCollection(in);
        }

        public OfflineDataCollection[] newArray(int size) {
            return new OfflineDataCollection[size];
        }
    };
}
