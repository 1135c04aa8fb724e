/*
 * Describes a focus navigation entry with an id, an optional name and a named URL, and lets it
 * travel through a Parcel. equals and hashCode cover all three fields.
 */
package de.dw.mobile.road.main.model

import android.os.Parcel
import android.os.Parcelable

data class FocusNavItem(
    var id: Int,
    var name: String?,
    var namedUrl: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FocusNavItem> {
        override fun createFromParcel(parcel: Parcel): FocusNavItem {
            // The field order must match writeToParcel. The cast fails if a null string is read
            // for namedUrl.
            return FocusNavItem(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<FocusNavItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusNavItem) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (namedUrl != other.namedUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        // Uses the usual 31-multiplier mix, and a null name adds 0. For example, id 2 with a null
        // name gives 62, then 1922 plus the URL's hash.
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + namedUrl.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(namedUrl)
    }
}
