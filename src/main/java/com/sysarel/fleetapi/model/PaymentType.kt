/*
 * Carries a payment type's optional id and name across Android Parcels, and CREATOR must read the
 * fields in the exact order that writeToParcel writes them.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentType(
        val paymentTypeId: Long? = null,
        val name: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A leading 1 or 0 flag records whether a long id follows, so a null id survives the
            // round trip.
            if (paymentTypeId != null) {
                writeInt(1)
                writeLong(paymentTypeId)
            }
            else
                writeInt(0)
            writeString(name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentType> = object : Parcelable.Creator<PaymentType> {
            override fun createFromParcel(parcel: Parcel) = PaymentType(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<PaymentType>(size)
        }
    }
}
