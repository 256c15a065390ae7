/*
 * Holds an enabled flag and three URL strings, packing them into an Android Parcel as one int
 * followed by three strings and unpacking them in that order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

data class DftConfig(
    val enabled: Boolean = false,
    val privacyUrl: String = "",
    val demographicSurveyUrl: String = "",
    val demographicPrivacyUrl: String = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        // All three URL fields are non-null Strings, so each write puts a non-null string into the
        // parcel.
        parcel.writeString(privacyUrl)
        parcel.writeString(demographicSurveyUrl)
        parcel.writeString(demographicPrivacyUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DftConfig> {
        /**
         * The !! on each readString() depends on the non-null writes in writeToParcel, and a
         * parcel holding a null at that position throws a NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): DftConfig = DftConfig(
            enabled = parcel.readInt() != 0,
            privacyUrl = parcel.readString()!!,
            demographicSurveyUrl = parcel.readString()!!,
            demographicPrivacyUrl = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<DftConfig?> = arrayOfNulls(size)
    }
}
