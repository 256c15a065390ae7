/*
 * Holds one image entry, an id plus an optional title, subtitle, hint and file, as a Parcelable so
 * that SummaryInfo can write it inline. Reading and writing must keep the same field order.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class SummaryItemInfo(
        val id: Int,
        var title: String? = null,
        var subtitle: String? = null,
        var hint: String? = null,
        var file: File? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as File?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(hint)
        parcel.writeSerializable(file)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SummaryItemInfo> {
            override fun createFromParcel(parcel: Parcel): SummaryItemInfo {
                return SummaryItemInfo(parcel)
            }

            override fun newArray(size: Int): Array<SummaryItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
