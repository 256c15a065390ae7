/*
 * Parcels the configuration version and its update stamp, writing an int and then a nullable
 * string, and reads them back in that order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Which revision of the remote configuration this is.
 */
data class MetadataConfig(
        val version: Int = 0,
        val updatedAt: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        // writeString accepts null and readString returns it, so a missing updatedAt survives the
        // round trip.
        dest.writeString(updatedAt)
    }

    class Creator : Parcelable.Creator<MetadataConfig> {
        override fun createFromParcel(p: Parcel) = MetadataConfig(
                version = p.readInt(),
                updatedAt = p.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<MetadataConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetadataConfig> = Creator()
    }
}
