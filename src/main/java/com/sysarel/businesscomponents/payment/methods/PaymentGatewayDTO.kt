/*
 * Pairs a gateway with one of its payment types so that each combination becomes its own list row,
 * and picks the drawable and string resources for that row. The icon depends on both the gateway
 * and the type, while the title depends only on the type. Any combination that no branch matches
 * falls back to a generic card icon or an unknown-type string.
 */
package com.sysarel.businesscomponents.payment.methods

import com.sysarel.businesscomponents.R
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentGateways
import com.sysarel.fleetapi.model.PaymentType
import com.sysarel.fleetapi.model.PaymentTypes

data class PaymentGatewayDTO(
        val paymentGateway: PaymentGateway,
        val paymentType: PaymentType
) {
    val iconResource: Int
        get() = when {
            // An icon branch matches only when both ids agree, so a PayPal type under the Stripe
            // gateway gets the card icon, not the PayPal one.
            paymentGateway.id == PaymentGateways.BRAINTREE.providerId && paymentType.paymentTypeId == PaymentTypes.PAYPAL.paymentTypeId ->
                R.drawable.icon_payment_paypal
            paymentGateway.id == PaymentGateways.STRIPE.providerId && paymentType.paymentTypeId == PaymentTypes.IDEAL.paymentTypeId ->
                R.drawable.icon_payment_ideal
            paymentGateway.id == PaymentGateways.STRIPE.providerId && paymentType.paymentTypeId == PaymentTypes.BANCONTACT.paymentTypeId ->
                R.drawable.icon_payment_bancontact
            else -> R.drawable.icon_payment_methods_overview_card
        }

    val titleResource: Int
        get() = when (paymentType.paymentTypeId) {
            PaymentTypes.CREDIT_CARD.paymentTypeId -> R.string.payment_profile_payment_method_type_creditcard
            PaymentTypes.DIRECT_DEBIT.paymentTypeId -> R.string.payment_profile_payment_method_type_sepa_debitcard
            PaymentTypes.PAYPAL.paymentTypeId -> R.string.payment_profile_payment_method_type_paypal
            PaymentTypes.IDEAL.paymentTypeId -> R.string.payment_profile_payment_method_type_ideal
            PaymentTypes.BANCONTACT.paymentTypeId -> R.string.payment_profile_payment_method_type_bancontact
            else -> R.string.default_unknown_string
        }
}
