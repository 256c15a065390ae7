package com.sysarel.fleetapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stored payment method, or one to add: name is what lists show (e.g. "Visa •••• 4242"),
 * paymentMethod the gateway's token for it (a Stripe payment method id, a Payfort token), nonce
 * the PayPal nonce. isDefault is 1 for the method that cannot be deleted.
 */
@Parcelize
data class PaymentMethods @JvmOverloads constructor(
    val id: Long? = null,
    val customerId: Long? = null,
    val name: String? = null,
    val internalId: String? = null,
    val gatewayId: Long? = null,
    val isDefault: Int? = null,
    val paymentTypeId: Long? = null,
    val type: String? = null,
    val paymentMethod: String? = null,
    val nonce: String? = null
) : Parcelable
