/*
 * Carries a message, a success flag and an optional numeric code, and can be written to and
 * rebuilt from an Android Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, and CREATOR is what Android calls to rebuild instances.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class VerificationResponse(
    val message: String? = null,
    val success: Boolean = false,
    val code: Int? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt() != 0,
        if (source.readInt() == 0) null else source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(message)
        writeInt((if (success) 1 else 0))
        // A null code writes only 0, while code 404 writes 1 then 404, which matches the
        // constructor's flag check before its second read.
        if (code == null) writeInt(0) else {
            writeInt(1)
            writeInt(code)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationResponse> =
            object : Parcelable.Creator<VerificationResponse> {
                override fun createFromParcel(source: Parcel): VerificationResponse =
                    VerificationResponse(source)

                override fun newArray(size: Int): Array<VerificationResponse?> =
                    arrayOfNulls(size)
            }
    }
}
