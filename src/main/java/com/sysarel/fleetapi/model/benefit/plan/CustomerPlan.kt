package com.sysarel.fleetapi.model.benefit.plan

import android.os.Parcelable
import com.sysarel.fleetapi.model.benefit.BenefitCustomerState
import com.sysarel.fleetapi.model.benefit.CustomerBenefit
import kotlinx.parcelize.Parcelize

/**
 * A subscription the customer holds. isCancelled is 1 once cancelled; it then runs until
 * subscriptionCycleTimeEnd. Times are backend date strings.
 */
@Parcelize
data class CustomerPlan(
    override val id: Long,
    override val price: String? = null,
    override val title: String? = null,
    override val description: String? = null,
    override val longDescription: String? = null,
    override val credits: Long? = null,
    override val discountPercentage: String? = null,
    override val freeUnlocksUnlimited: Int? = null,
    override val freeUnlocks: Int? = null,
    override val currencyCode: String? = null,
    override val taxRate: Double? = null,
    override val customerId: Long? = null,
    override val locationId: Long? = null,
    override val subscriptionId: Long? = null,
    override val recurringFee: Double? = null,
    override val billingCycle: BillingCycle? = null,
    override val subscriptionCycle: SubscriptionCycle? = null,
    override val creditMode: CreditMode? = null,
    val customerSubscriptionId: Long? = null,
    val state: BenefitCustomerState? = null,
    val isCancelled: Int? = null,
    val subscriptionTime: String? = null,
    val billingCycleTimeEnd: String? = null,
    val subscriptionCycleTimeBegin: String? = null,
    val subscriptionCycleTimeEnd: String? = null
) : CustomerBenefit, Plan, Parcelable
