/*
 * Address is a customer address record with every field optional, and it can be passed through an
 * Android Parcel. writeToParcel writes the fields in declaration order. Strings are written
 * directly, while each nullable number is preceded by a presence flag. CREATOR.createFromParcel
 * reads them back in exactly the same order and passes them positionally to the constructor, so
 * the two methods must stay in step field by field. isActive and isDefault are Int values, not
 * booleans.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * createFromParcel fills these parameters by position, so reordering or inserting a field here
 * also changes which parcel read lands in which property.
 */
data class Address(
        val addressId: Long? = null,
        val city: String? = null,
        val companyName: String? = null,
        val country: String? = null,
        val customerId: Long? = null,
        val firstName: String? = null,
        val houseNumber: String? = null,
        val isActive: Int? = null,
        val isDefault: Int? = null,
        val lastName: String? = null,
        val name: String? = null,
        val paymentMethodId: Long? = null,
        val street: String? = null,
        val taxId: String? = null,
        val title: String? = null,
        val zipCode: String? = null
) : Parcelable {
        /**
         * Returns 0 because nothing written here carries a file descriptor.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                        // Nullable numbers are written as a 0/1 presence flag followed by the value
                        if (addressId == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                // This branch runs only after the null check, so addressId is
                                // smart-cast to Long and can be written directly.
                                writeLong(addressId)
                        }
                        writeString(city)
                        writeString(companyName)
                        writeString(country)
                        if (customerId == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeLong(customerId)
                        }
                        writeString(firstName)
                        writeString(houseNumber)
                        // isActive and isDefault write their value with writeInt rather than
                        // writeLong, so the reader must use readInt for these two or every later
                        // read shifts.
                        if (isActive == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(isActive)
                        }
                        if (isDefault == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(isDefault)
                        }
                        writeString(lastName)
                        writeString(name)
                        if (paymentMethodId == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeLong(paymentMethodId)
                        }
                        // A new field must be appended at the same position in both this method
                        // and createFromParcel.
                        writeString(street)
                        writeString(taxId)
                        writeString(title)
                        writeString(zipCode)
                }
        }

        companion object CREATOR : Parcelable.Creator<Address> {
                override fun createFromParcel(parcel: Parcel): Address {
                        return Address(parcel.run {
                                // Any nonzero flag means a value follows, and a zero flag means
                                // null with no further bytes consumed. For example, addressId = 42
                                // is written as int 1 then long 42, and the reader sees 1 and
                                // reads back 42.
                                readInt().let { if (it != 0) readLong() else null }
                        }, parcel.readString(), parcel.readString(), parcel.readString(), parcel.run {
                                readInt().let { if (it != 0) readLong() else null }
                        }, parcel.readString(), parcel.readString(), parcel.run {
                                // readInt, not readLong, matches the writeInt used for isActive.
                                readInt().let { if (it != 0) readInt() else null }
                        }, parcel.run {
                                readInt().let { if (it != 0) readInt() else null }
                        }, parcel.readString(), parcel.readString(), parcel.run {
                                readInt().let { if (it != 0) readLong() else null }
                        }, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
                }

                /**
                 * The parcel framework uses this to allocate typed arrays, and every slot starts
                 * as null.
                 */
                override fun newArray(size: Int): Array<Address?> {
                        return arrayOfNulls(size)
                }
        }
}
