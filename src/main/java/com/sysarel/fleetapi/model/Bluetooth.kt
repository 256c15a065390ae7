/*
 * Bluetooth holds three optional strings and parcels them as three consecutive strings, with no
 * presence flags, because Parcel strings already encode null.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Bluetooth(
        val provider: String? = null,
        val version: String? = null,
        val qnr: String? = null
) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                        writeString(provider)
                        writeString(version)
                        writeString(qnr)
                }
        }

        companion object CREATOR : Parcelable.Creator<Bluetooth> {
                override fun createFromParcel(parcel: Parcel): Bluetooth {
                        // The arguments are read in constructor order provider, version, qnr,
                        // which must match the write order in writeToParcel.
                        return Bluetooth(parcel.readString(), parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<Bluetooth?> {
                        return arrayOfNulls(size)
                }
        }
}
