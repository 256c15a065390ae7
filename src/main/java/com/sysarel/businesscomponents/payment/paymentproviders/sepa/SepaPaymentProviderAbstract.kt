package com.sysarel.businesscomponents.payment.paymentproviders.sepa

import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.fleetapi.model.PaymentMethods

/**
 * Unlike the iDEAL and Bancontact setups this takes no return URL; the callback has the same
 * shape.
 */
interface SepaPaymentProviderAbstract {

    /**
     * Sets up a SEPA direct debit mandate for the IBAN; [callback] gets the payment method to store,
     * or null with the exception on failure.
     */
    fun createDirectDebit(
        directDebit: SepaFleet,
        billingDetails: BillingDetails,
        callback: (paymentMethod: PaymentMethods?, e: Exception?) -> Unit
    )
}
