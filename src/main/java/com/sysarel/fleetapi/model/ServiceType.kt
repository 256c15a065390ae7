/*
 * Gson maps these enums to the JSON strings "1" and "2", and type holds the matching number.
 */
package com.sysarel.fleetapi.model

import com.google.gson.annotations.SerializedName

enum class ServiceType(val type: Int) {
    @SerializedName("1")
    FREE_FLOATING(1),
    @SerializedName("2")
    RENT(2);
}
