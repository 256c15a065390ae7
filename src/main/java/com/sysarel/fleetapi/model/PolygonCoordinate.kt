/*
 * Holds an optional index, latitude and longitude for one polygon vertex. Each field is parcelled
 * as an int presence flag followed, only when the flag is 1, by its value.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class PolygonCoordinate(
    val index: Int? = null,
    val lat: Double? = null,
    val lon: Double? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PolygonCoordinate> {
        override fun createFromParcel(parcel: Parcel): PolygonCoordinate {
            // Flags are read in the order index, lat, lon, matching writeToParcel. A 0 flag yields
            // null without consuming a value.
            return PolygonCoordinate(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<PolygonCoordinate?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field writes its flag first, so a coordinate with only lat 1.5 writes 0, 1, 1.5, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (index == null) {
            parcel.writeInt(0) // No index
        } else {
            parcel.writeInt(1)
            parcel.writeInt(index)
        }
        if (lat == null) {
            parcel.writeInt(0) // No lat
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        }
        if (lon == null) {
            parcel.writeInt(0) // No lon
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lon)
        }
    }
}
