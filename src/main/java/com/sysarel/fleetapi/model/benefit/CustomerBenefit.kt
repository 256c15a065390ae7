package com.sysarel.fleetapi.model.benefit

/**
 * A plan or pass the customer holds.
 */
interface CustomerBenefit : Benefit {
    /**
     * These are Long here, while Customer and Location use Int ids.
     */
    val customerId: Long?
    val locationId: Long?
}
