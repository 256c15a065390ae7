/*
 * Carries the vehicle action switches and the opening distance, parcelled as seven ints in
 * declaration order: six Booleans as 1 or 0, then the meter count as it is.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Hardware actions the app offers and the distance check before opening (the user must be within
 * openDistanceCheckMeters of the vehicle).
 */
data class VehicleConfig(
        val honk: Boolean = true,
        val centralLock: Boolean = false,
        val cableLock: Boolean = false,
        val saddleLock: Boolean = false,
        val tailboxLock: Boolean = false,
        val openDistanceCheck: Boolean = false,
        val openDistanceCheckMeters: Int = 100
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (honk) 1 else 0)
        dest.writeInt(if (centralLock) 1 else 0)
        dest.writeInt(if (cableLock) 1 else 0)
        dest.writeInt(if (saddleLock) 1 else 0)
        dest.writeInt(if (tailboxLock) 1 else 0)
        dest.writeInt(if (openDistanceCheck) 1 else 0)
        // The distance is written even when openDistanceCheck is false. With the defaults the
        // parcel ends with 0, 100, and the 100 is restored.
        dest.writeInt(openDistanceCheckMeters)
    }

    class Creator : Parcelable.Creator<VehicleConfig> {
        /**
         * Reads must mirror the writes. Adding a property to one list but not the other shifts
         * every later value, for example moving the meter count into a Boolean.
         */
        override fun createFromParcel(p: Parcel) = VehicleConfig(
                honk = p.readInt() != 0,
                centralLock = p.readInt() != 0,
                cableLock = p.readInt() != 0,
                saddleLock = p.readInt() != 0,
                tailboxLock = p.readInt() != 0,
                openDistanceCheck = p.readInt() != 0,
                openDistanceCheckMeters = p.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<VehicleConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleConfig> = Creator()
    }
}
