/*
 * Card details that only code in the same module can construct.
 */
package com.sysarel.businesscomponents.payment.paymentproviders.card

data class CardFleet internal constructor(
	val number: String,
	val cvc: String,
	val expMonth: Int,
	val expYear: Int,
	val brand: String
){
	/**
	 * Shorter numbers are returned whole.
	 */
	val last4: String
		get() = number.takeLast(4)
}
