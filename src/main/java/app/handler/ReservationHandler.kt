/*
 * Opens a vehicle through a two-factor SMS dialog, either for the current user's existing
 * reservation or as a quick rental. openCar builds a ReservationRequestBody from the model and
 * picks the dialog's reservation type and the matching endpoint URL. It then registers that URL
 * with the request manager as running and shows the dialog. Cancel, success and failure each
 * unregister the same URL before invoking the callback, so the URL stays registered only while the
 * dialog flow is open. The two shorter overloads pass a no-op callback.
 */
package app.handler

import androidx.appcompat.app.AppCompatActivity
import app.CarSharingApplication
import app.R
import app.communication.requests.CarReservationHandlingRequest
import app.communication.responses.CarReservationHandlingResponse
import app.extension.toLegacyReservation
import app.model.ReservationOpenModel
import app.model.SpotcarError
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsDialog
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.UrlChangeHandler
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.lib_logger.WunderLogger

object ReservationHandler {
    /**
     * Keys looked up in the model's questionnaire form; a missing key or a null form yields false
     * in the body.
     */
    private const val QUESTION_DRIVE_LICENCE = "isDriversLicenceWithUser"
    private const val QUESTION_VEHICLE_CLEAN = "isVehicleClean"

    fun openCar(
        activity: AppCompatActivity,
        model: ReservationOpenModel,
        quickRental: Boolean = false,
        callback: (success: Boolean, response: CarReservationHandlingResponse) -> Unit = { _, _ -> },
        log: WunderLogger,
    ) {
        val currentUser = CarSharingApplication.userDataProvider().currentUser
        // Filled in by the success or failure handler; the cancel path passes a fresh response
        // instead.
        val response = CarReservationHandlingResponse()

        response.requestType = CarReservationHandlingRequest.CarReservationHandlingType.OpenCar
        val body = ReservationRequestBody().apply {
            // A null billing address id stays null; otherwise it is widened to Long.
            addressId = model.billingAddressId?.toLong()
            bookFleetAddons = model.fleetAddons?.map { it.fleetAddonId }
            bookRentAddons = model.rentAddonIds
            driversLicenceWithUser = model.questionnaireForm?.get(QUESTION_DRIVE_LICENCE) ?: false
            carClean = model.questionnaireForm?.get(QUESTION_VEHICLE_CLEAN) ?: false
            // The body carries no user id; in the open-vehicle case the user id goes to the
            // reservation type instead.
            userId = null
        }

        // Quick rental posts to the v3 base plus "/reservations/quickRental/". Otherwise the URL
        // embeds the ids: for example, user 7 and reservation 42 give
        // ".../users/7/reservations/42/car/open".
        val (reservationType, openVehicleURL) = if (quickRental) {
            // The vehicle id is set on the body only for quick rentals.
            body.carId = model.vehicleBase.vehicleId
            TwoFactorAuthSmsDialog.ReservationType.QuickRental(body) to UrlChangeHandler.getV3Url(
                activity.resources.getString(R.string.url_api)
            ) + "/reservations/quickRental/"
        } else {
            TwoFactorAuthSmsDialog.ReservationType.OpenVehicle(
                reservationId = currentUser.reservationId?.toLong() ?: 0L,
                userId = currentUser.userId.toLong(),
                request = body
            ) to UrlChangeHandler.getV3Url(
                activity.resources.getString(R.string.url_api)
            ) + "/users/" + currentUser.userId + "/reservations/" + currentUser.reservationId + "/car/open"
        }

        //register request url in requestManager while the request is running
        CarSharingApplication.requestManager().registerRunningRequest(openVehicleURL)

        val twoFactorAuthSmsDialog = TwoFactorAuthSmsDialog(
            phoneNumber = currentUser.mobilePhone ?: "",
            reservationType = reservationType
        )
        // Cancelling releases the registered URL and reports false with an empty response.
        twoFactorAuthSmsDialog.onCancel = {
            CarSharingApplication.requestManager().unregisterRunningRequest(openVehicleURL)
            callback(false, CarReservationHandlingResponse())
        }
        // On failure, the error is built from the failure's code, key and message, or
        // UnexpectedError when no code exists. That error's message resource is shown in a banner
        // anchored to the activity's content view.
        twoFactorAuthSmsDialog.openVehicle(
            fragmentManager = activity.supportFragmentManager,
            success = { reservation ->
                response.setSuccess(true)
                reservation?.toLegacyReservation(log)?.run {
                    // A reservation that converts to the legacy form is appended to the response's
                    // reservation list.
                    response.reservationList.add(this)
                } ?: run {
                    // With no reservation or no conversion, success is reset to false. The error
                    // comes from the reservation's code, key and error, falling back to
                    // UnexpectedError when there is no code.
                    response.setSuccess(false)
                    response.error = reservation?.code?.let {
                        SpotcarError(it, reservation.key, reservation.error)
                    } ?: SpotcarError.UnexpectedError()
                }
                CarSharingApplication.requestManager().unregisterRunningRequest(openVehicleURL)
                callback(true, response)
            },
            failure = {
                response.setSuccess(false)
                response.error = it?.code?.let { code ->
                    SpotcarError(code, it.key, it.message)
                } ?: SpotcarError.UnexpectedError()

                activity.showNotificationBanner(
                    anchorView = activity.window.decorView.findViewById(android.R.id.content),
                    title = activity.getString(R.string.alert_error_title),
                    message = activity.getString(response.error.messageResource),
                    type = FleetBanner.BannerType.Error
                )
                CarSharingApplication.requestManager().unregisterRunningRequest(openVehicleURL)
                callback(true, response)
            }
        )
    }

    /**
     * Opens an existing reservation (no quick rental) without a result callback.
     */
    fun openCar(
        activity: AppCompatActivity,
        model: ReservationOpenModel,
        log: WunderLogger
    ) = openCar(activity, model, false, { _, _ -> }, log)

    /**
     * Lets the caller choose quick rental while still ignoring the result.
     */
    fun openCar(
        activity: AppCompatActivity,
        model: ReservationOpenModel,
        quickRental: Boolean,
        log: WunderLogger
    ) = openCar(activity, model, quickRental, { _, _ -> }, log)
}
