/*
 * Holds one polygon's optional id, a cutout flag and its ordered coordinates. It writes them to
 * and reads them from an Android Parcel in the same order: the id flag and id, cutout as an int,
 * then the coordinate count followed by each coordinate.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Polygon(
    val polygonId: Int? = null,
    val isCutout: Boolean = false,
    val coordinates: List<PolygonCoordinate> = emptyList()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Polygon> {
        override fun createFromParcel(parcel: Parcel): Polygon {
            return Polygon(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                MutableList(parcel.readInt()) {
                    PolygonCoordinate.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<Polygon?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only the 0 flag, while a present id writes flag 1 here and the id
        // below, so id 7 gives 1, 7.
        val polyId = if (polygonId == null) {
            0
        } else {
            parcel.writeInt(1)
            polygonId
        }
        parcel.writeInt(polyId)
        parcel.writeInt(if (isCutout) 1 else 0)
        parcel.writeInt(coordinates.size)
        coordinates.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
