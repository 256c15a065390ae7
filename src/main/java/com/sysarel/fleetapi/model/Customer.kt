package com.sysarel.fleetapi.model

/**
 * The customer the v4 registration creates.
 */
data class Customer(
    val customerId: Long? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val languageId: Int? = null,
    val locationId: Int? = null
)
