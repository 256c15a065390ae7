/*
 * Picks the card payment provider that matches the gateway name from the fleet API, or returns
 * null when no provider can be built.
 */
package com.sysarel.businesscomponents.payment.paymentproviders

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardPaymentProviderAbstract
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentGateways

object PaymentProviderFactory {

    fun create(
        paymentGateways: PaymentGateway?,
        fragment: Fragment,
        clientSecret: String? = null
    ): CardPaymentProviderAbstract? =
        when {
            paymentGateways == null -> null
            // Payfort needs only the fragment's activity, which must be an AppCompatActivity or
            // the cast fails.
            paymentGateways.name == PaymentGateways.PAYFORT.providerName ->
                PayfortPaymentProvider(fragment.requireActivity() as AppCompatActivity)

            paymentGateways.name == PaymentGateways.STRIPE.providerName -> {
                // Stripe needs both the gateway's API key and a client secret. If either is
                // missing, the result is null rather than a provider, the same as for an unknown
                // gateway name.
                if (paymentGateways.apiKey == null || clientSecret == null) null
                else StripePaymentProvider(
                    fragment = fragment, apiKey = paymentGateways.apiKey!!, clientSecret = clientSecret
                )
            }
            else -> null
        }
}
