/*
 * Holds two lists of benefits, one for the customer and one of available benefits, and makes them
 * Parcelable. writeToParcel writes each list as a count followed by its items, with the customer
 * list first. CREATOR reads the lists back in that same order. It hands each item to that item
 * class's own CREATOR, so the layout of an item is defined by its class.
 */
package com.sysarel.fleetapi.model.benefit

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.response.AvailableBenefitResponse
import com.sysarel.fleetapi.model.benefit.response.CustomerBenefitResponse

data class BenefitResponse(
    val customer: List<CustomerBenefitResponse>,
    val available: List<AvailableBenefitResponse>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BenefitResponse> = object : Parcelable.Creator<BenefitResponse> {
            override fun createFromParcel(parcel: Parcel): BenefitResponse = BenefitResponse(
            parcel.run {
                // The count written by writeToParcel sizes the list and sets how many items are
                // read, so a count of 0 yields an empty list.
                val size = readInt()
                val customer = ArrayList<CustomerBenefitResponse>(size)
                kotlin.repeat(size) {
                    customer.add(CustomerBenefitResponse.CREATOR.createFromParcel(this))
                }
                customer
            },
            parcel.run {
                val size = readInt()
                val available = ArrayList<AvailableBenefitResponse>(size)
                kotlin.repeat(size) {
                    available.add(AvailableBenefitResponse.CREATOR.createFromParcel(this))
                }
                available
            }
        )
            override fun newArray(size: Int): Array<BenefitResponse?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * This order must match createFromParcel exactly, because Parcel fields carry no names and are
     * read back purely by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(customer.size)
        customer.forEach { it.writeToParcel(out, flags) }
        writeInt(available.size)
        available.forEach { it.writeToParcel(out, flags) }
    }

}
