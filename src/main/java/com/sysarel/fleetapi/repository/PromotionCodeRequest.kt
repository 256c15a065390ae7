/*
 * Holds a promotion code and implements Parcelable by hand, writing and reading its single string
 * field.
 */
package com.sysarel.fleetapi.repository

import android.os.Parcel
import android.os.Parcelable

data class PromotionCodeRequest(
    val promotionCode: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promotionCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionCodeRequest> {
        override fun createFromParcel(parcel: Parcel): PromotionCodeRequest {
            // readString() is forced non-null, so a parcel holding null at this position throws
            // here.
            return PromotionCodeRequest(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PromotionCodeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
