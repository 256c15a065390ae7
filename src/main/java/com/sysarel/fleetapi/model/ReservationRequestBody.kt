package com.sysarel.fleetapi.model

/**
 * Body of the open-vehicle and quick-rental requests. otp carries the SMS code once the backend
 * asks for it (pin is the same value under the name the code dialog uses); carId is set for a
 * quick rental only.
 */
data class ReservationRequestBody(
    var userId: Long? = null,
    var carId: Long? = null,
    var addressId: Long? = null,
    var bookFleetAddons: List<Long?>? = null,
    var bookRentAddons: List<Long>? = null,
    var driversLicenceWithUser: Boolean = false,
    var carClean: Boolean = false,
    var otp: String? = null
) {
    /**
     * This has no backing field: reads and writes go to otp, so Gson sends the code only as otp.
     */
    var pin: String?
        get() = otp
        set(value) {
            otp = value
        }
}
