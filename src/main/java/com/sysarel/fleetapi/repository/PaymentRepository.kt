/*
 * Thin facade over the payment service: each method forwards to one service call and applies
 * subscribeOnIO. Only the name-taking gateway lookup reshapes the response, wrapping its match in
 * a new BaseResponse.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.PaymentService
import javax.inject.Inject

class PaymentRepository @Inject constructor(private val service: PaymentService) {

    /** Add payment method */
    fun addPaymentMethod(paymentMethod: PaymentMethods) =
        service.addPaymentMethod(paymentMethod).subscribeOnIO()

    /** Fetch all added payment method */
    fun fetchPaymentMethods() = service.fetchPaymentMethods().subscribeOnIO()

    /** Delete payment method */
    fun deletePaymentMethods(paymentMethodId: Long) =
        service.deletePaymentMethods(paymentMethodId).subscribeOnIO()

    /** Get payment gateway by name */
    fun fetchPaymentGateways(gatewayName: String) =
        service.fetchPaymentGateways()
            .map { response ->
                BaseResponse(data = response.data.firstOrNull { it.name == gatewayName })
            }
            .subscribeOnIO()

    /**
     * The name-taking overload keeps only the first gateway whose name matches exactly, or null
     * when none match. This overload instead returns the service's response unchanged.
     */
    fun fetchPaymentGateways() = service.fetchPaymentGateways().subscribeOnIO()

    /**
     * Defaults to CREDIT_CARD. The service takes the type as an Int, so paymentTypeId is converted
     * with toInt() first.
     */
    fun fetchStripeSetup(paymentType: PaymentTypes = PaymentTypes.CREDIT_CARD) =
        service.fetchStripeSetup(paymentType.paymentTypeId.toInt()).subscribeOnIO()

    fun fetchPayfortSetup() = service.fetchPayfortSetup().subscribeOnIO()

    fun fetchBraintreeSetup() = service.fetchBraintreeSetup().subscribeOnIO()
}
