/*
 * Converts the backend's benefit responses into the app's plan and pass models. One response type
 * covers both kinds, so the caller decides the kind by choosing parsePlan or parsePass, and the
 * argument type picks between the offered and the held version. Each function copies fields by
 * name into the target's constructor. Fields the target lacks are dropped, and a new target field
 * keeps its default until it is copied here.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.model.benefit.pass.AvailablePass
import com.sysarel.fleetapi.model.benefit.pass.CustomerPass
import com.sysarel.fleetapi.model.benefit.plan.AvailablePlan
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan
import com.sysarel.fleetapi.model.benefit.response.AvailableBenefitResponse
import com.sysarel.fleetapi.model.benefit.response.CustomerBenefitResponse

/** An offered benefit read as a plan. */
fun parsePlan(response: AvailableBenefitResponse): AvailablePlan = with(response) {
    // Only the subscription fields of the response are carried over (subscriptionId, recurringFee,
    // billingCycle, subscriptionCycle, creditMode). The pass fields that parsePass reads from the
    // same response, such as nonrecurringFee, timeUnit, timeAmount and passId, are ignored.
    AvailablePlan(
        id = id,
        price = price,
        title = title,
        description = description,
        longDescription = longDescription,
        credits = credits,
        discountPercentage = discountPercentage,
        freeUnlocksUnlimited = freeUnlocksUnlimited,
        freeUnlocks = freeUnlocks,
        subscriptionId = subscriptionId,
        recurringFee = recurringFee,
        billingCycle = billingCycle,
        subscriptionCycle = subscriptionCycle,
        creditMode = creditMode,
        currencyCode = currencyCode,
        taxRate = taxRate
    )
}

/** An offered benefit read as a pass. */
fun parsePass(response: AvailableBenefitResponse): AvailablePass = with(response) {
    // Only the pass fields are carried over here, with passId kept. The subscription fields that
    // parsePlan reads are left out.
    AvailablePass(
        id = id,
        price = price,
        title = title,
        description = description,
        longDescription = longDescription,
        credits = credits,
        discountPercentage = discountPercentage,
        freeUnlocksUnlimited = freeUnlocksUnlimited,
        freeUnlocks = freeUnlocks,
        nonrecurringFee = nonrecurringFee,
        timeUnit = timeUnit,
        timeAmount = timeAmount,
        currencyCode = currencyCode,
        taxRate = taxRate,
        passId = passId
    )
}

/** A held benefit read as a subscription. */
fun parsePlan(response: CustomerBenefitResponse): CustomerPlan = with(response) {
    // This copies the shared benefit fields, the subscription fields and the customer's own state.
    // isCancelled passes through as the backend's number, unconverted.
    CustomerPlan(
        id = id,
        price = price,
        title = title,
        description = description,
        longDescription = longDescription,
        credits = credits,
        discountPercentage = discountPercentage,
        freeUnlocksUnlimited = freeUnlocksUnlimited,
        freeUnlocks = freeUnlocks,
        currencyCode = currencyCode,
        taxRate = taxRate,
        customerId = customerId,
        locationId = locationId,
        subscriptionId = subscriptionId,
        recurringFee = recurringFee,
        billingCycle = billingCycle,
        subscriptionCycle = subscriptionCycle,
        creditMode = creditMode,
        customerSubscriptionId = customerSubscriptionId,
        state = state,
        isCancelled = isCancelled,
        subscriptionTime = subscriptionTime,
        billingCycleTimeEnd = billingCycleTimeEnd,
        subscriptionCycleTimeBegin = subscriptionCycleTimeBegin,
        subscriptionCycleTimeEnd = subscriptionCycleTimeEnd
    )
}

/** A held benefit read as a pass. */
fun parsePass(response: CustomerBenefitResponse): CustomerPass = with(response) {
    // Adds the held-pass data: discountId, expirationTime, customerPassId and activationDate.
    // Arguments are named, so their order against the constructor does not matter.
    CustomerPass(
        id = id,
        price = price,
        title = title,
        description = description,
        longDescription = longDescription,
        credits = credits,
        discountPercentage = discountPercentage,
        freeUnlocks = freeUnlocks,
        freeUnlocksUnlimited = freeUnlocksUnlimited,
        customerId = customerId,
        locationId = locationId,
        discountId = discountId,
        expirationTime = expirationTime,
        timeUnit = timeUnit,
        timeAmount = timeAmount,
        nonrecurringFee = nonrecurringFee,
        currencyCode = currencyCode,
        taxRate = taxRate,
        passId = passId,
        customerPassId = customerPassId,
        activationDate = activationDate
    )
}
