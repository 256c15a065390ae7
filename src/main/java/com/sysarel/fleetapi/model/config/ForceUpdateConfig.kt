/*
 * Carries a force-update flag and an optional Android URL. They are parcelled as an int followed
 * by a nullable string and read back in that order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

data class ForceUpdateConfig(
        val enabled: Boolean = false,
        val androidUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Boolean is stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (enabled) 1 else 0)
        // writeString accepts null, so an absent URL round-trips as null.
        dest.writeString(androidUrl)
    }

    class Creator : Parcelable.Creator<ForceUpdateConfig> {
        override fun createFromParcel(p: Parcel) = ForceUpdateConfig(
                enabled = p.readInt() != 0,
                androidUrl = p.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ForceUpdateConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForceUpdateConfig> = Creator()
    }
}
