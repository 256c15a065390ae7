/*
 * Holds two menu switches and parcels each one as an int, 1 for true and 0 for false, written and
 * read in the same order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Main menu switches: the "powered by" footer and the share-the-app entry.
 */
data class MenuConfig(
        val poweredBy: Boolean = true,
        val shareApp: Boolean = true
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (poweredBy) 1 else 0)
        dest.writeInt(if (shareApp) 1 else 0)
    }

    class Creator : Parcelable.Creator<MenuConfig> {
        /**
         * Reads follow the write order, and any non-zero int counts as true.
         */
        override fun createFromParcel(p: Parcel) = MenuConfig(
                poweredBy = p.readInt() != 0,
                shareApp = p.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<MenuConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuConfig> = Creator()
    }
}
