/*
 * Contract for creating a card payment method from card metadata and billing details.
 */
package com.sysarel.businesscomponents.payment.paymentproviders.card

import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.fleetapi.model.PaymentMethods

interface CardPaymentProviderAbstract {

	/**
	 * The payment method or error arrives through onResult, and the per-field checks through
	 * onValidate.
	 */
	fun createCard(
		cardMetaData: Map<String, String>,
		billingDetails: BillingDetails,
		onResult: (paymentMethod: PaymentMethods?, e: Exception?) -> Unit,
		onValidate: (result: CardValidation) -> Unit
	)

}
