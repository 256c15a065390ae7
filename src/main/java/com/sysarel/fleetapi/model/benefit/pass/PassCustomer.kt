package com.sysarel.fleetapi.model.benefit.pass

/**
 * A bought pass: it runs until expirationTime.
 */
interface PassCustomer : Pass {
    /**
     * expirationTime is a backend date string, not epoch seconds as in Reservation.
     */
    val discountId: Int?
    val expirationTime: String?
}
