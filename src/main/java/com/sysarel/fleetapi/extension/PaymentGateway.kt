/*
 * Filters payment gateways by the payment types they support and picks one gateway from a list.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentGateways
import com.sysarel.fleetapi.model.PaymentType
import com.sysarel.fleetapi.model.PaymentTypes

fun List<PaymentGateway>.findGatewaysForPaymentType(paymentType: PaymentTypes): List<PaymentGateway> {
    return filter {
        it.findPaymentType(paymentType) != null
    }
}

fun PaymentGateway.findPaymentType(paymentType: PaymentTypes): PaymentType? {
    // A gateway with null paymentTypes matches nothing.
    return paymentTypes?.find {
        val paymentTypeId = it.paymentTypeId
        val searchId = paymentType.paymentTypeId
        paymentTypeId == searchId
    }
}

/**
 * Prefers a gateway named as STRIPE, then PAYFORT, else the first entry; first() throws
 * NoSuchElementException on an empty list.
 */
fun List<PaymentGateway>.findMatchingGateway(): PaymentGateway {
    return this.find {
        it.name == PaymentGateways.STRIPE.providerName
    }
        ?: this.find {
            it.name == PaymentGateways.PAYFORT.providerName
        }
        ?: first()
}
