/*
 * Wraps an IBAN; only code in this module can construct it.
 */
package com.sysarel.businesscomponents.payment.paymentproviders.sepa

data class SepaFleet internal constructor(
	val iban: String
)
