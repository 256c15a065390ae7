/*
 * Holds four on/off switches for card widgets and moves them through an Android Parcel as four
 * ints, written and read in declaration order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

data class CardWidgetConfig(
    val address: Boolean = true,
    val damageReport: Boolean = true,
    val paymentProfile: Boolean = true,
    val safetyInstructions: Boolean = false,

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each flag is stored as 1 or 0, and the reader maps any nonzero value back to true, so 1
        // gives true and 0 gives false.
        parcel.writeInt(if (address) 1 else 0)
        parcel.writeInt(if (damageReport) 1 else 0)
        parcel.writeInt(if (paymentProfile) 1 else 0)
        parcel.writeInt(if (safetyInstructions) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardWidgetConfig> {
        /**
         * Reads must follow the write order address, damageReport, paymentProfile,
         * safetyInstructions, or values land in the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): CardWidgetConfig =
            CardWidgetConfig(
                address = parcel.readInt() != 0,
                damageReport = parcel.readInt() != 0,
                paymentProfile = parcel.readInt() != 0,
                safetyInstructions = parcel.readInt() != 0

            )

        override fun newArray(size: Int): Array<CardWidgetConfig?> = arrayOfNulls(size)
    }
}
