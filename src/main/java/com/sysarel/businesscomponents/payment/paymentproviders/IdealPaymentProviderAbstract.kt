package com.sysarel.businesscomponents.payment.paymentproviders

import com.sysarel.fleetapi.model.PaymentMethods

/**
 * onResult's two arguments are exclusive: a payment method on success, otherwise null and the
 * exception.
 */
interface IdealPaymentProviderAbstract {

    /**
     * Sets up an iDEAL payment method through the bank's page, which comes back to [returnUrl];
     * [onResult] gets the payment method to store, or null with the exception on failure.
     */
    fun createIdeal(
        ideal: IdealFleet,
        billingDetails: BillingDetails,
        returnUrl: String,
        onResult: (paymentMethod: PaymentMethods?, e: Exception?) -> Unit
    )
}
