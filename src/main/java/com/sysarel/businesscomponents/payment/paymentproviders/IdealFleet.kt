/*
 * Holds the optional bank chosen when creating an iDEAL payment method.
 */
package com.sysarel.businesscomponents.payment.paymentproviders

data class IdealFleet(val bank: String? = null)
