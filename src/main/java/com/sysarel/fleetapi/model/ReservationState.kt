package com.sysarel.fleetapi.model

import com.google.gson.annotations.SerializedName

/**
 * Whether a vehicle can be taken; state is the number the backend sends.
 */
enum class ReservationState(val state: Int) {
    /**
     * Gson matches the JSON value "0" to "3" by these names. state is separate and must stay equal
     * to them.
     */
    @SerializedName("0")
    RESERVATION_STATE_FREE(0),
    @SerializedName("1")
    RESERVATION_STATE_RESERVED(1),
    @SerializedName("2")
    RESERVATION_STATE_OPENED(2),
    @SerializedName("3")
    RESERVATION_STATE_NOT_RESERVABLE(3)
}
