/*
 * Gson maps the JSON strings "subscription" and "pass" to these types, and type repeats that text.
 */
package com.sysarel.fleetapi.model.benefit

import com.google.gson.annotations.SerializedName

enum class BenefitType(val type:String){
    @SerializedName("subscription")
    BENEFIT_TYPE_PLAN("subscription"),
    @SerializedName("pass")
    BENEFIT_TYPE_PASS("pass")
}
