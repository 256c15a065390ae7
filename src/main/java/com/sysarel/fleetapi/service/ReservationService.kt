package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.ReservationToken
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.repository.reservation.Lock
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths without a leading slash resolve relative to the base URL, while those starting with "/"
 * replace its whole path.
 */
interface ReservationService {

    /**
     * POST creates tokens for the reservation, while the GET below only lists existing ones; both
     * return the raw Response so callers can inspect the HTTP status.
     */
    @POST("reservations/{reservationId}/tokens")
    suspend fun requestReservationTokens(@Path("reservationId") reservationId: Long): Response<ReservationToken>

    @GET("reservations/{reservationId}/tokens")
    suspend fun getReservationTokens(@Path("reservationId") reservationId: Long): Response<List<ReservationToken>>

    @PATCH("reservations/{reservationId}/request-otp")
    fun requestOtp(@Path("reservationId") reservationId: Long): Single<BaseResponse<Unit>>

    /**
     * Returns the Reservation directly, without a BaseResponse wrapper.
     */
    @POST("/api/prod/v3.02/reservations/quickRental")
    fun quickRental(@Body body: ReservationRequestBody): Single<Reservation>

    /**
     * The refreshHardwareAuth flag is always sent as a query parameter, true or false.
     */
    @GET("/api/prod/v3.02/users/{userId}/reservations/{reservationId}")
    suspend fun getReservation(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Query("refreshHardwareAuth") refreshHardwareAuth: Boolean
    ): Response<Reservation>

    /**
     * Despite the name, this is a POST to the user's reservations collection.
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations")
    suspend fun getReservationHistory(
        @Path("userId") userId: Long
    ): Response<List<Reservation>>

    /**
     * Opens the car belonging to the given reservationId
     *
     * @param userId user whose reservation to open
     * @param reservationId ID of reservation for which to open the car
     * @param body request body sent to open the car
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/open")
    fun open(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body body: ReservationRequestBody
    ): Single<Reservation>

    /**
     * Ends the reservation belonging to the given reservationId
     *
     * @param userId user whose reservation to end
     * @param reservationId ID of reservation to end
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/end")
    fun endReservation(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long
    ): Single<Reservation>

    /**
     * Ends the reservation belonging to the given reservationId
     *
     * @param userId user whose reservation to end
     * @param reservationId ID of reservation to end
     * @param position coordinates of the vehicle
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/end")
    fun endReservation(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body position: LatLng
    ): Single<Reservation>

    /**
     * Sets the saddle lock state on the vehicle given the reservationId
     *
     * @param userId user owning the reservation
     * @param reservationId ID of the reservation
     * @param lock desired lock state
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/saddle")
    fun setSaddleLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body lock: Lock
    ): Single<Reservation>

    /**
     * Disables the central lock of the car belonging to the given reservationId
     *
     * @param userId user owning the reservation
     * @param reservationId ID of the reservation
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/disableCentralLock")
    fun disableCentralLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long
    ): Single<Reservation>

    /**
     * Sets the cable lock state on the vehicle given the reservationId
     *
     * @param userId user owning the reservation
     * @param reservationId ID of the reservation
     * @param lock desired lock state
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/cable-lock")
    fun setCableLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body lock: Lock
    ): Single<Reservation>

    /**
     * Sets the tailbox lock state on the vehicle given the reservationId
     *
     * @param userId user owning the reservation
     * @param reservationId ID of the reservation
     * @param lock desired lock state
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/tailbox")
    fun setTailboxLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body lock: Lock
    ): Single<Reservation>

    /**
     * Requests a greeting from the car belonging to the given reservationId
     */
    @GET("/api/prod/v3.02/reservations/{reservationId}/car/greet")
    fun greet(@Path("reservationId") reservationId: Long): Single<Reservation>

}
