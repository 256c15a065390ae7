/*
 * Carries account details from a successful PayPal approval and can be written to and rebuilt from
 * a Parcel. The read and write order must match: firstName, lastName, nonce, phone, email.
 */
package com.sysarel.payment.paypal

import android.os.Parcel
import android.os.Parcelable

data class PayPalResponse(
    val firstName: String,
    val lastName: String,
    val nonce: String,
    val phone: String,
    val email: String? = null
) : Parcelable {
    /**
     * Only email may be null; the other four reads use !!, which throws if a null string was read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(nonce)
        parcel.writeString(phone)
        parcel.writeString(email)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Android finds this creator by the static field name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PayPalResponse> {
        override fun createFromParcel(parcel: Parcel) = PayPalResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PayPalResponse>(size)
    }
}
