/*
 * Holds one customer consent record that Gson can fill from JSON, with every field optional, and
 * carries it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel have to use the same field order. The nullable timestamp is written as
 * an int flag followed by the long, so the reader checks the flag before it reads a long.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CustomerConsent(
    @SerializedName("customerConsentId")
    val id: String? = null,
    val customerConsentCreatedAt: Long? = null,
    val customerConsentLocationId: String? = null,
    val termsReleaseId: String? = null,
    val templateVersionId: String? = null,
    val templateVersionContent: String? = null,
    val templateVersionLanguageCode: String? = null,
    val templateVersionLanguageId: String? = null,
    val frontendUrl: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A Long cannot be written as null, so the flag 0 marks it absent and the flag 1 comes
        // before the value. For example, null writes just 0, while 1700 writes 1 and then 1700.
        if (customerConsentCreatedAt == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(customerConsentCreatedAt)
        }
        parcel.writeString(customerConsentLocationId)
        parcel.writeString(termsReleaseId)
        parcel.writeString(templateVersionId)
        parcel.writeString(templateVersionContent)
        parcel.writeString(templateVersionLanguageCode)
        parcel.writeString(templateVersionLanguageId)
        parcel.writeString(frontendUrl)
    }

    companion object CREATOR : Parcelable.Creator<CustomerConsent> {
        override fun createFromParcel(parcel: Parcel): CustomerConsent {
            // Reads the fields in exactly the order they were written. A mismatch would shift
            // every later field.
            return CustomerConsent(
                id = parcel.readString(),
                customerConsentCreatedAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                customerConsentLocationId = parcel.readString(),
                termsReleaseId = parcel.readString(),
                templateVersionId = parcel.readString(),
                templateVersionContent = parcel.readString(),
                templateVersionLanguageCode = parcel.readString(),
                templateVersionLanguageId = parcel.readString(),
                frontendUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CustomerConsent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
