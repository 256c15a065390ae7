/*
 * Holds the fields of an available pass, implementing Pass, AvailableBenefit and Parcelable. Only
 * id is required, and every other field may be null. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order. Strings go through writeString and readString, which carry null
 * themselves. Each nullable number or enum is preceded by an Int flag, 0 for null and 1 for
 * present.
 */
package com.sysarel.fleetapi.model.benefit.pass

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.AvailableBenefit

data class AvailablePass(
    override val id: Long,
    override val price: String? = null,
    override val title: String? = null,
    override val description: String? = null,
    override val longDescription: String? = null,
    override val credits: Long? = null,
    override val discountPercentage: String? = null,
    override val freeUnlocksUnlimited: Int? = null,
    override val freeUnlocks: Int? = null,
    override val nonrecurringFee: String? = null,
    override val timeUnit: PassTimeUnit? = null,
    override val timeAmount: Int? = null,
    override val currencyCode: String? = null,
    override val taxRate: Double? = null,
    val passId: Long? = null
) : Parcelable, Pass, AvailableBenefit {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvailablePass> = object : Parcelable.Creator<AvailablePass> {
            // Arguments follow constructor order. Each readInt() != 0 consumes the presence flag
            // before the value, so a flag of 0 reads nothing more and yields null.
            override fun createFromParcel(parcel: Parcel): AvailablePass = AvailablePass(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) PassTimeUnit.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null

            )
            override fun newArray(size: Int): Array<AvailablePass?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeString(price)
        writeString(title)
        writeString(description)
        writeString(longDescription)
        // Example: credits = 500 writes 1 then 500, while credits = null writes only 0, which the
        // reader turns back into null.
        if (credits == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(credits)
        }
        writeString(discountPercentage)
        if (freeUnlocksUnlimited == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(freeUnlocksUnlimited)
        }
        if (freeUnlocks == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(freeUnlocks)
        }
        writeString(nonrecurringFee)
        if (timeUnit == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The unit is written by name so that the reader's valueOf can restore the same
            // constant.
            writeString(timeUnit.name)
        }
        if (timeAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(timeAmount)
        }
        writeString(currencyCode)
        if (taxRate == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(taxRate)
        }
        // passId comes last in both the write order and the read order, so any new field must be
        // added at the same position in both.
        if (passId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(passId)
        }
    }
}
