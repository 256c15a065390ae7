/*
 * Maps fixed payment methods to their numeric ids; getById scans the constants in order and
 * returns null on no match, for example getById(3).
 */
package com.sysarel.fleetapi.model

enum class PaymentTypes(val paymentTypeId: Long) {
    DIRECT_DEBIT(1),
    CREDIT_CARD(2),
    PAYPAL(4),
    BANCONTACT(5),
    IDEAL(6);

    companion object {
        fun getById(id: Long): PaymentTypes? {
            values().forEach {
                if (it.paymentTypeId == id)
                    return it
            }
            return null
        }
    }
}
