/*
 * Holds one offered plan's price, credit and subscription terms and passes it between Android
 * components as a Parcel. writeToParcel writes the fields in a fixed order and createFromParcel
 * reads them back in that same order, so the two must change together whenever a field is added,
 * removed or reordered. Each nullable number or enum is preceded by an Int flag: 0 for null, 1 for
 * a value that follows. Nullable strings go straight through writeString, which keeps null as
 * null. Enums travel by constant name and are rebuilt with valueOf.
 */
package com.sysarel.fleetapi.model.benefit.plan

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.AvailableBenefit

/**
 * @param creditMode whether credits should be stacked or refilled
 * @param currencyCode the currency of the plan's price
 * @param taxRate the plan's tax rate
 */
data class AvailablePlan(
        override val id: Long,
        override val price: String? = null,
        override val title: String? = null,
        override val description: String? = null,
        override val longDescription: String? = null,
        override val credits: Long? = null,
        override val discountPercentage: String? = null,
        override val freeUnlocksUnlimited: Int? = null,
        override val freeUnlocks: Int? = null,
        override val subscriptionId: Long? = null,
        override val recurringFee: Double? = null,
        override val billingCycle: BillingCycle? = null,
        override val subscriptionCycle: SubscriptionCycle? = null,
        override val creditMode: CreditMode? = null,
        override val currencyCode: String? = null,
        override val taxRate: Double? = null
) : Plan, AvailableBenefit, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(price)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(longDescription)
        // With credits = 5 this writes 1 then 5; with null it writes only 0, so the reader reads
        // no Long after the flag.
        if (credits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(credits)
        }
        parcel.writeString(discountPercentage)
        if (freeUnlocksUnlimited == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeUnlocksUnlimited)
        }
        if (freeUnlocks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeUnlocks)
        }
        if (subscriptionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(subscriptionId)
        }
        if (recurringFee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(recurringFee)
        }
        if (billingCycle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Only the constant name is written, not its numeric code, so renaming a constant
            // makes valueOf throw on a parcel that still holds the old name.
            parcel.writeString(billingCycle.name)
        }
        if (subscriptionCycle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(subscriptionCycle.name)
        }
        if (creditMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(creditMode.name)
        }
        // No flag is needed here because writeString and readString carry null themselves.
        parcel.writeString(currencyCode)
        if (taxRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(taxRate)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<AvailablePlan> {
        override fun createFromParcel(parcel: Parcel): AvailablePlan {
            // Arguments are positional and follow writeToParcel's order. Each readInt() == 0 test
            // consumes the flag before deciding whether to read the value, and a skipped or extra
            // read shifts every later field.
            return AvailablePlan(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else BillingCycle.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else SubscriptionCycle.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else CreditMode.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<AvailablePlan?> {
            return arrayOfNulls(size)
        }
    }

}
