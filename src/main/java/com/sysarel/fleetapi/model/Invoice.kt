package com.sysarel.fleetapi.model

/**
 * A customer invoice; an open one has status needs_authorization, waiting or failed.
 */
data class Invoice(
    val invoiceId: Long? = null,
    val reservationId: Long? = null,
    val amount: String? = null,
    val currencyCode: String? = null,
    val status: Status? = null,
    val createdAt: String? = null
)
