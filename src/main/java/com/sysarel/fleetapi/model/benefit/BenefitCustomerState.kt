/*
 * Gson maps the JSON strings "expired", "running" and "upcoming" to these states, and state holds
 * the same text.
 */
package com.sysarel.fleetapi.model.benefit

import com.google.gson.annotations.SerializedName

enum class BenefitCustomerState(val state:String){
    @SerializedName("expired")
    EXPIRED("expired"),
    @SerializedName("running")
    RUNNING("running"),
    @SerializedName("upcoming")
    UPCOMING("upcoming")
}
