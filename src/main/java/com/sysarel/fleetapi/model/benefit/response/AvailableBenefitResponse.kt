package com.sysarel.fleetapi.model.benefit.response

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.BenefitType
import com.sysarel.fleetapi.model.benefit.pass.PassTimeUnit
import com.sysarel.fleetapi.model.benefit.plan.BillingCycle
import com.sysarel.fleetapi.model.benefit.plan.CreditMode
import com.sysarel.fleetapi.model.benefit.plan.SubscriptionCycle

/**
 * One entry of the offered benefits as the backend sends it: plan and pass fields side by side,
 * type telling which ones apply (parsePlan/parsePass turn it into the model).
 */
data class AvailableBenefitResponse(
    val type: BenefitType? = null,
    val id: Long = 0,
    val price: String? = null,
    val title: String? = null,
    val description: String? = null,
    val longDescription: String? = null,
    val credits: Long? = null,
    val discountPercentage: String? = null,
    val freeUnlocksUnlimited: Int? = null,
    val freeUnlocks: Int? = null,
    val currencyCode: String? = null,
    val taxRate: Double? = null,
    val subscriptionId: Long? = null,
    val recurringFee: Double? = null,
    val billingCycle: BillingCycle? = null,
    val subscriptionCycle: SubscriptionCycle? = null,
    val creditMode: CreditMode? = null,
    val passId: Long? = null,
    val nonrecurringFee: String? = null,
    val timeUnit: PassTimeUnit? = null,
    val timeAmount: Int? = null
) : Parcelable {

    /**
     * Every field goes through writeValue, which tags its type, so nulls and enums come back as
     * written; the reads below follow the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This list order is the wire format. createFromParcel reads by position, so adding,
        // removing or moving a field here needs the same change to the read() sequence below.
        listOf(
            type, id, price, title, description, longDescription, credits, discountPercentage,
            freeUnlocksUnlimited, freeUnlocks, currencyCode, taxRate, subscriptionId, recurringFee,
            billingCycle, subscriptionCycle, creditMode, passId, nonrecurringFee, timeUnit, timeAmount
        ).forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AvailableBenefitResponse> {
        override fun createFromParcel(parcel: Parcel): AvailableBenefitResponse {
            // The cast inside read() is unchecked because T is erased. A value of the wrong type
            // fails only at the constructor call, where it is converted to the parameter's type.
            fun <T> read(): T = parcel.readValue(AvailableBenefitResponse::class.java.classLoader) as T
            // There are twenty-one reads, one per constructor parameter in declaration order,
            // matching the twenty-one values written. A non-null id that reads back null fails
            // here.
            return AvailableBenefitResponse(
                read(), read(), read(), read(), read(), read(), read(), read(), read(), read(),
                read(), read(), read(), read(), read(), read(), read(), read(), read(), read(), read()
            )
        }

        override fun newArray(size: Int): Array<AvailableBenefitResponse?> = arrayOfNulls(size)
    }
}
