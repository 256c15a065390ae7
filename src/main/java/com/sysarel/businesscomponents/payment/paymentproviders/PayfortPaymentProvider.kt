/*
 * Gets a card token through TokenPayment and reports it as a stored payment method labelled with
 * the card brand and last four digits. createCard routes TokenPayment's success and failure
 * callbacks to the caller's onResult, then requests the token with the card metadata and billing
 * details.
 */
package com.sysarel.businesscomponents.payment.paymentproviders

import androidx.appcompat.app.AppCompatActivity
import com.sysarel.businesscomponents.payment.TokenPayment
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardPaymentProviderAbstract
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardValidation
import com.sysarel.fleetapi.model.PaymentMethods

class PayfortPaymentProvider(private val activity: AppCompatActivity) : CardPaymentProviderAbstract {
    private var onResult: (PaymentMethods?, Exception?) -> Unit = { _, _ -> }

    override fun createCard(
        cardMetaData: Map<String, String>,
        billingDetails: BillingDetails,
        onResult: (PaymentMethods?, Exception?) -> Unit,
        onValidate: (CardValidation) -> Unit
    ) {
        this.onResult = onResult
        val tokenPayment = TokenPayment(
            activity,
            {
                // For brand "Visa" and number "4111111111111111" the label is "Visa •••• 1111".
                // paymentMethod is the token name, and is null if no token came back.
                onResult.invoke(
                    PaymentMethods(
                        internalId = "${cardMetaData["brand"]} •••• ${cardMetaData["number"]?.takeLast(4)}",
                        paymentMethod = it?.tokenName
                    ), null
                )
            },
            { onResult.invoke(null, it) },
        )
        tokenPayment.getToken(
            cardMetaData = cardMetaData,
            fleetBillingDetails = billingDetails
        )
    }
}
