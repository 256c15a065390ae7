/*
 * Gson maps "0" to STACK_CREDITS and "1" to REFILL_CREDITS, and creditMode holds the same code.
 */
package com.sysarel.fleetapi.model.benefit.plan

import com.google.gson.annotations.SerializedName

enum class CreditMode(val creditMode: Int) {
    @SerializedName("0")STACK_CREDITS(0),
    @SerializedName("1")REFILL_CREDITS(1)
}
