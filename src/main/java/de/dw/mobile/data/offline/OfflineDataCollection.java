/*
 * Holds a language id and a list of offline items, and carries both across Android parcels.
 * writeToParcel writes the id and then the typed item list, and the private constructor reads them
 * back in the same order through OfflineItem.CREATOR. newInstance passes null, so its instance
 * keeps the defaults of 0 and a null list.
 */
package de.dw.mobile.data.offline;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.data.BasicDO;

import f.b.d.x.c;

import java.util.ArrayList;
import java.util.List;

public class OfflineDataCollection extends BasicDO implements Parcelable {

    public static OfflineDataCollection newInstance() {
        return new OfflineDataCollection(null);
    }

    @c("languageId")
    private int mLanguageId;
    @c("items")
    private List<OfflineItem> mItems;

    /**
     * True only when the list exists and holds at least one item, so an instance from newInstance
     * answers false.
     */
    public boolean getHasItems() {
        return mItems != null && 0 < mItems.size();
    }

    public List<OfflineItem> getItems() {

        return mItems;
    }

    public int getLanguageId() {

        return mLanguageId;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mLanguageId);
        dest.writeTypedList(mItems);
    }

    public static final Parcelable.Creator<OfflineDataCollection> CREATOR = new Parcelable.Creator<OfflineDataCollection>() {
        public OfflineDataCollection createFromParcel(Parcel source) {

            return new OfflineDataCollection(source);
        }

        public OfflineDataCollection[] newArray(int size) {

            return new OfflineDataCollection[size];
        }
    };

    private OfflineDataCollection(Parcel in) {

        // A null parcel marks the empty instance from newInstance; any unparcelled instance gets a
        // non-null, possibly empty, list.
        if (in != null) {
            mLanguageId = in.readInt();
            mItems = new ArrayList<>();
            in.readTypedList(mItems, OfflineItem.CREATOR);
        }
    }
}
