/*
 * Carries one benefit a customer holds, as the backend sends it, and lets it travel between
 * Android components as a Parcelable. writeToParcel writes all 34 properties in constructor order.
 * createFromParcel reads them back by position into the same constructor. So the written list, the
 * reads and the constructor's parameter order form one contract: adding, removing or moving a
 * property means changing all three together.
 */
package com.sysarel.fleetapi.model.benefit.response

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.BenefitCustomerState
import com.sysarel.fleetapi.model.benefit.BenefitType
import com.sysarel.fleetapi.model.benefit.pass.PassTimeUnit
import com.sysarel.fleetapi.model.benefit.plan.BillingCycle
import com.sysarel.fleetapi.model.benefit.plan.CreditMode
import com.sysarel.fleetapi.model.benefit.plan.SubscriptionCycle

/**
 * One benefit the customer holds as the backend sends it: the offer's fields plus the customer's
 * subscription or pass data; type tells plan from pass.
 */
data class CustomerBenefitResponse(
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
    val customerId: Long? = null,
    val locationId: Long? = null,
    val subscriptionId: Long? = null,
    val recurringFee: Double? = null,
    val billingCycle: BillingCycle? = null,
    val subscriptionCycle: SubscriptionCycle? = null,
    val creditMode: CreditMode? = null,
    val customerSubscriptionId: Long? = null,
    val state: BenefitCustomerState? = null,
    val isCancelled: Int? = null,
    val subscriptionTime: String? = null,
    val billingCycleTimeEnd: String? = null,
    val subscriptionCycleTimeBegin: String? = null,
    val subscriptionCycleTimeEnd: String? = null,
    val passId: Long? = null,
    val customerPassId: Long? = null,
    val discountId: Int? = null,
    val nonrecurringFee: String? = null,
    val timeUnit: PassTimeUnit? = null,
    val timeAmount: Int? = null,
    val activationDate: String? = null,
    val expirationTime: String? = null
) : Parcelable {

    /**
     * Every field goes through writeValue, which tags its type, so nulls and enums come back as
     * written; the reads below follow the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list order is the format: the value written at position n goes to the constructor's
        // nth parameter on read, because no names are stored in the parcel.
        listOf(
            type, id, price, title, description, longDescription, credits, discountPercentage,
            freeUnlocksUnlimited, freeUnlocks, currencyCode, taxRate, customerId, locationId,
            subscriptionId, recurringFee, billingCycle, subscriptionCycle, creditMode,
            customerSubscriptionId, state, isCancelled, subscriptionTime, billingCycleTimeEnd,
            subscriptionCycleTimeBegin, subscriptionCycleTimeEnd, passId, customerPassId, discountId,
            nonrecurringFee, timeUnit, timeAmount, activationDate, expirationTime
        ).forEach { parcel.writeValue(it) }
    }

    /**
     * No file descriptors are written, so the content flags stay 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion object CREATOR gives the class a static field of that name, and Android
     * looks for the creator in that field.
     */
    companion object CREATOR : Parcelable.Creator<CustomerBenefitResponse> {
        override fun createFromParcel(parcel: Parcel): CustomerBenefitResponse {
            // T is inferred from the constructor parameter each call fills, and the cast is
            // unchecked. A value of the wrong type therefore fails as a ClassCastException at the
            // constructor call, not here. The class loader lets readValue resolve enums and other
            // non-primitive values.
            fun <T> read(): T = parcel.readValue(CustomerBenefitResponse::class.java.classLoader) as T
            return CustomerBenefitResponse(
                read(), read(), read(), read(), read(), read(), read(), read(), read(), read(),
                read(), read(), read(), read(), read(), read(), read(), read(), read(), read(),
                read(), read(), read(), read(), read(), read(), read(), read(), read(), read(),
                read(), read(), read(), read()
            )
        }

        /**
         * The array comes back filled with nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<CustomerBenefitResponse?> = arrayOfNulls(size)
    }
}
