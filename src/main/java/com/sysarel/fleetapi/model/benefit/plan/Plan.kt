package com.sysarel.fleetapi.model.benefit.plan

import com.sysarel.fleetapi.model.benefit.Benefit

/**
 * A subscription: recurringFee is charged every billing cycle, the subscription cycle is its
 * minimum runtime, and the credit mode says whether unused credits add up.
 */
interface Plan : Benefit {
    /**
     * All members are nullable, so callers must handle a plan with none of these set.
     */
    val subscriptionId: Long?
    val recurringFee: Double?
    val billingCycle: BillingCycle?
    val subscriptionCycle: SubscriptionCycle?
    val creditMode: CreditMode?
}
