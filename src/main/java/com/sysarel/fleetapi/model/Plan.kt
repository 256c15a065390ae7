/*
 * Holds a plan's optional id together with its title, description and fee, credit and discount
 * values, all stored as strings, and makes the plan Parcelable. The id is written after a presence
 * flag, and the strings follow in declaration order, which CREATOR mirrors when reading.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Plan(
        val planId: Int? = null,
        val planTitle: String? = null,
        var planDescription: String? = null,
        val nonrecurringFee: String? = null,
        val bonusCredit: String? = null,
        val discountPercentage: String? = null
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Flag 0 means no id follows; otherwise a 1 is written and then the int id.
            if (planId == null) {
                writeInt(0)
            } else{
                writeInt(1)
                writeInt(planId)
            }
            writeString(planTitle)
            writeString(planDescription)
            writeString(nonrecurringFee)
            writeString(bonusCredit)
            writeString(discountPercentage)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Plan> = object : Parcelable.Creator<Plan> {
            // The flag is read first, and only when it is nonzero is the next int taken as planId.
            override fun createFromParcel(parcel: Parcel) = Plan(
                    if(parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<Plan>(size)
        }
    }
}
