/*
 * Carries the support contacts and parcels them as a string list followed by four strings, read
 * back in the same order.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Support contacts: the actions the support prompt offers ("Hotline", "Mail", "Faq",
 * "DamageReport"), hotline number, e-mail, privacy page and an optional own help page.
 */
data class SupportConfig(
        val alertActions: List<String> = emptyList(),
        val serviceHotlineNumber: String = "",
        val email: String = "",
        val privacyUrl: String = "",
        val customUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeStringList stores the count first and then each entry, so the order of alertActions
        // and any duplicates are kept.
        dest.writeStringList(alertActions)
        dest.writeString(serviceHotlineNumber)
        dest.writeString(email)
        dest.writeString(privacyUrl)
        dest.writeString(customUrl)
    }

    class Creator : Parcelable.Creator<SupportConfig> {
        /**
         * The fallbacks only satisfy the non-null property types, since writeToParcel never writes
         * null for those four values; only customUrl may come back null.
         */
        override fun createFromParcel(p: Parcel) = SupportConfig(
                alertActions = p.createStringArrayList() ?: emptyList(),
                serviceHotlineNumber = p.readString() ?: "",
                email = p.readString() ?: "",
                privacyUrl = p.readString() ?: "",
                customUrl = p.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<SupportConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportConfig> = Creator()
    }
}
