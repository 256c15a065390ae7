/*
 * Gson reads and writes each subscription period as its SerializedName code, and subscriptionCycle
 * holds that same number as an Int.
 */
package com.sysarel.fleetapi.model.benefit.plan

import com.google.gson.annotations.SerializedName

enum class SubscriptionCycle(val subscriptionCycle: Int) {
    @SerializedName("1")WEEKLY(1),
    @SerializedName("2")MONTHLY(2),
    @SerializedName("3")QUARTERLY(3),
    @SerializedName("4")HALF_YEARLY(4);
}
