/*
 * Carries the payer's email and optional name for creating payment methods.
 */
package com.sysarel.businesscomponents.payment.paymentproviders

data class BillingDetails(val email: String, val name: String? = null)
