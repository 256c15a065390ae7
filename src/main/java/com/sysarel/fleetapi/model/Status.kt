/*
 * Gson maps each constant to and from the lowercase JSON string in its SerializedName, and status
 * repeats that same string for use in code.
 */
package com.sysarel.fleetapi.model

import com.google.gson.annotations.SerializedName

enum class Status(val status: String) {
    @SerializedName("needs_authorization")
    NEEDS_AUTHORIZATION("needs_authorization"),
    @SerializedName("waiting")
    WAITING("waiting"),
    @SerializedName("pending")
    PENDING("pending"),
    @SerializedName("canceled")
    CANCELED("canceled"),
    @SerializedName("paid")
    PAID("paid"),
    @SerializedName("failed")
    FAILED("failed")
}
