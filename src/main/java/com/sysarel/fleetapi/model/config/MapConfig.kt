/*
 * Holds two map display switches, both on by default, and parcels them as two ints read back in
 * the same order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

data class MapConfig(
        val clusterCount: Boolean = true,
        val nearbyList: Boolean = true
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // clusterCount must stay first, because the Creator reads the first int into clusterCount
        // and the second into nearbyList.
        dest.writeInt(if (clusterCount) 1 else 0)
        dest.writeInt(if (nearbyList) 1 else 0)
    }

    class Creator : Parcelable.Creator<MapConfig> {
        override fun createFromParcel(p: Parcel) = MapConfig(
                clusterCount = p.readInt() != 0,
                nearbyList = p.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<MapConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapConfig> = Creator()
    }
}
