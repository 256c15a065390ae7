/*
 * Holds three optional verification strings that Gson reads from JSON and Android passes between
 * components as a Parcelable. writeToParcel and createFromParcel must handle the fields in the
 * same order.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VerificationData(
    @SerializedName("ixrerexIdScanReference")
    val verificationReference: String? = null,
    val driversLicense: String? = null,
    val faceVerification: String? = null
) : Parcelable {
    /**
     * Writes the strings in constructor order. Reordering these calls without changing
     * createFromParcel would swap values on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verificationReference)
        parcel.writeString(driversLicense)
        parcel.writeString(faceVerification)
    }

    /**
     * Returns 0 because every field is a plain string and none is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Gson name ixrerexIdScanReference applies only to JSON, while parceling uses field position
     * instead.
     */
    companion object CREATOR : Parcelable.Creator<VerificationData> {
        /**
         * A null written by writeToParcel reads back as null, so absent fields stay absent.
         */
        override fun createFromParcel(parcel: Parcel): VerificationData {
            return VerificationData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Every slot in the returned array starts as null.
         */
        override fun newArray(size: Int): Array<VerificationData?> {
            return arrayOfNulls(size)
        }
    }
}
