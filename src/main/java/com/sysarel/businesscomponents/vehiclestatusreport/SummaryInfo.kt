/*
 * Bundles a user id, an optional position, a reservation id, a vehicle id and a list of
 * SummaryItemInfo entries into one Parcelable. The parcel constructor must read the fields in
 * exactly the order that writeToParcel writes them, and CREATOR is how the platform rebuilds an
 * instance from a parcel.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.LatLng

data class SummaryInfo(
        val userId: Long,
        val userPosition: LatLng?,
        val reservationId: Long,
        val vehicleId: Long,
        val imageItemList: List<SummaryItemInfo>) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(SummaryInfo::class.java.classLoader),
            parcel.readLong(),
            parcel.readLong(),
            mutableListOf<SummaryItemInfo>().apply {
                // Reads the item count that writeToParcel wrote first. (1..n).count() gives n for
                // a positive n, so 1..3 gives 3, and it gives 0 for a zero or negative n, so then
                // no items are read.
                repeat((1..parcel.readInt()).count()) {
                    add(SummaryItemInfo.CREATOR.createFromParcel(parcel))
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeParcelable(userPosition, flags)
        parcel.writeLong(reservationId)
        parcel.writeLong(vehicleId)

        // The count goes first so the reader knows how many items follow. Each item is written
        // with no null marker, which matches the direct createFromParcel call on the read side.
        parcel.writeInt(imageItemList.size)
        imageItemList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SummaryInfo> {
            override fun createFromParcel(parcel: Parcel): SummaryInfo {
                return SummaryInfo(parcel)
            }

            override fun newArray(size: Int): Array<SummaryInfo?> = arrayOfNulls(size)
        }
    }
}
