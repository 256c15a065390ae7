/*
 * Auth wraps a single optional token string and parcels it as one string, so reading and writing
 * are trivially symmetric.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Auth(val token: String? = null) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(token)
        }

        companion object CREATOR : Parcelable.Creator<Auth> {
                override fun createFromParcel(parcel: Parcel): Auth {
                        // Parcel's writeString accepts null and readString returns it, so a null
                        // token survives the round trip.
                        return Auth(parcel.readString())
                }

                override fun newArray(size: Int): Array<Auth?> {
                        return arrayOfNulls(size)
                }
        }
}
