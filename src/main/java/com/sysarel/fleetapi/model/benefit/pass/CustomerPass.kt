/*
 * Holds a customer's pass as an immutable value and lets Android pass it between components by
 * flattening it into a Parcel. writeToParcel emits the fields in a fixed sequence. The Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in exactly that sequence,
 * so the two must always change together. Nullable numbers and the enum carry a leading int flag,
 * while nullable strings rely on Parcel's own null handling. Only id is required, and every other
 * field defaults to null.
 */
package com.sysarel.fleetapi.model.benefit.pass

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.CustomerBenefit

/**
 * Fields from id through taxRate override the implemented interfaces, while passId, customerPassId
 * and activationDate exist only on this class.
 */
data class CustomerPass(override val id: Long,
                        override val price: String? = null,
                        override val title: String? = null,
                        override val description: String? = null,
                        override val longDescription: String? = null,
                        override val credits: Long? = null,
                        override val discountPercentage: String? = null,
                        override val freeUnlocks: Int? = null,
                        override val freeUnlocksUnlimited: Int? = null,
                        override val customerId: Long? = null,
                        override val locationId: Long? = null,
                        override val discountId: Int? = null,
                        override val expirationTime: String? = null,
                        override val timeUnit: PassTimeUnit? = null,
                        override val timeAmount: Int? = null,
                        override val nonrecurringFee: String? = null,
                        override val currencyCode: String? = null,
                        override val taxRate: Double? = null,
                        val passId: Long? = null,
                        val customerPassId: Long? = null,
                        val activationDate: String? = null): CustomerBenefit, PassCustomer, Parcelable {

    /**
     * Reads values by position, so each argument must match the type and place of the
     * corresponding write in writeToParcel; a single mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this(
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
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else PassTimeUnit.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(price)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(longDescription)
        // For example, credits = 500 writes int 1 and then long 500, while null writes only int 0,
        // which matches the flag check in the constructor.
        if (credits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(credits)
        }
        parcel.writeString(discountPercentage)
        if (freeUnlocks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeUnlocks)
        }
        if (freeUnlocksUnlimited == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeUnlocksUnlimited)
        }
        if (customerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        }
        if (locationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(locationId)
        }
        if (discountId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discountId)
        }
        parcel.writeString(expirationTime)
        // Writes the constant's name, so reading back depends on the constant names rather than
        // their order.
        if (timeUnit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(timeUnit.name)
        }
        if (timeAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timeAmount)
        }
        parcel.writeString(nonrecurringFee)
        parcel.writeString(currencyCode)
        if (taxRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(taxRate)
        }
        if (passId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(passId)
        }
        if (customerPassId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(customerPassId)
        }
        // This is the last write; a new field needs a write here and a read at the same position
        // in the Parcel constructor.
        parcel.writeString(activationDate)

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the field named CREATOR when unparcelling; it delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<CustomerPass> {
        override fun createFromParcel(parcel: Parcel): CustomerPass {
            return CustomerPass(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the platform then fills.
         */
        override fun newArray(size: Int): Array<CustomerPass?> {
            return arrayOfNulls(size)
        }
    }
}
