/*
 * Gson reads and writes each billing period as its SerializedName code, and billingCycle holds
 * that same number as an Int.
 */
package com.sysarel.fleetapi.model.benefit.plan

import com.google.gson.annotations.SerializedName

enum class BillingCycle(val billingCycle: Int) {
    @SerializedName("1")WEEKLY(1),
    @SerializedName("2")MONTHLY(2),
    @SerializedName("3")QUARTERLY(3),
    @SerializedName("4")HALF_YEARLY(4);
}
