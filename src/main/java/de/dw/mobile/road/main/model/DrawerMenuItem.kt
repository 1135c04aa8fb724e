/*
 * Represents one drawer menu entry that can be written to a Parcel and rebuilt from it. Equality
 * and hashing depend only on the navigation item and the view type.
 */
package de.dw.mobile.road.main.model

import android.os.Parcel
import android.os.Parcelable
import de.dw.mobile.road.data.navigation.NavigationItem

class DrawerMenuItem(
    var navigationItem: NavigationItem?,
    var viewType: Int,
    var isCorporateUrl: Boolean = false,
    var targetLanguage: String = ""
) : Parcelable {
    /**
     * Two items that differ only in isCorporateUrl or targetLanguage compare equal, which keeps
     * equals consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DrawerMenuItem

        if (navigationItem != other.navigationItem) return false
        if (viewType != other.viewType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = navigationItem?.hashCode() ?: 0
        result = 31 * result + viewType
        return result
    }

    companion object CREATOR : Parcelable.Creator<DrawerMenuItem> {
        override fun createFromParcel(parcel: Parcel): DrawerMenuItem {
            // Reads the fields in exactly the order writeToParcel writes them. The boolean is
            // rebuilt from an int, and any nonzero value means true.
            return DrawerMenuItem(
                parcel.readParcelable(DrawerMenuItem::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DrawerMenuItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(navigationItem, flags)
        parcel.writeInt(viewType)
        // The flag is stored as 1 or 0 because it is written as an int.
        parcel.writeInt(if (isCorporateUrl) 1 else 0)
        parcel.writeString(targetLanguage)
    }
}
