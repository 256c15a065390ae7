/*
 * Describes a damage group with an optional id, title and icon URL, passed between Android
 * components as a Parcelable. Writing and reading must follow the same field order.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class DamageGroup(
    var damageGroupId: Long? = null,
    var damageGroupTitle: String? = null,
    var damageGroupIconURL: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id is written as the flag 0 alone. Otherwise the flag 1 is followed by the long,
        // which matches the flag check in createFromParcel.
        if (damageGroupId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(damageGroupId!!)
        }
        parcel.writeString(damageGroupTitle)
        parcel.writeString(damageGroupIconURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DamageGroup> {
        override fun createFromParcel(parcel: Parcel): DamageGroup {
            return DamageGroup(
                damageGroupId = if (parcel.readInt() == 0) null else parcel.readLong(),
                damageGroupTitle = parcel.readString(),
                damageGroupIconURL = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DamageGroup?> {
            return arrayOfNulls(size)
        }
    }
}
