/*
 * Carries app-wide feature flags, a default language and a nested force-update setting. It
 * flattens them into an Android Parcel and rebuilds them in the same field order, so the parcel
 * holds five flag ints, one string, and then the nested config's own data.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

data class AppConfig(
    val damageReport: Boolean = false,
    val defaultLanguage: String = "en",
    val intro: Boolean = true,
    val solidTopbarBackground: Boolean = false,
    val nativePayment: Boolean = false,
    val subscriptionPlans: Boolean = false,
    var forceAppUpdate: ForceUpdateConfig = ForceUpdateConfig(),
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go out as 1 or 0 ints, and reading treats any nonzero int as true. The order of
        // writes here must match the reads in createFromParcel exactly, or values land in the
        // wrong fields.
        parcel.writeInt(if (damageReport) 1 else 0)
        parcel.writeString(defaultLanguage)
        parcel.writeInt(if (intro) 1 else 0)
        parcel.writeInt(if (solidTopbarBackground) 1 else 0)
        parcel.writeInt(if (nativePayment) 1 else 0)
        parcel.writeInt(if (subscriptionPlans) 1 else 0)
        // The nested config is written inline into the same parcel, so createFromParcel hands that
        // parcel to ForceUpdateConfig.CREATOR right after the five flags.
        forceAppUpdate.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppConfig> {
        /**
         * defaultLanguage is a non-null String, so data written by writeToParcel always reads back
         * non-null and the !! holds.
         */
        override fun createFromParcel(parcel: Parcel): AppConfig = AppConfig(
            damageReport = parcel.readInt() != 0,
            defaultLanguage = parcel.readString()!!,
            intro = parcel.readInt() != 0,
            solidTopbarBackground= parcel.readInt() != 0,
            nativePayment = parcel.readInt() != 0,
            subscriptionPlans = parcel.readInt() != 0,
            forceAppUpdate =  ForceUpdateConfig.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<AppConfig?> = arrayOfNulls(size)
    }
}
