/*
 * Lists the two states a payment amount can be in: estimated or final.
 */
package com.sysarel.payment.stripe

enum class PaymentStatus(val status: String) {
    ESTIMATED("ESTIMATED"),
    FINAL("FINAL")
}
