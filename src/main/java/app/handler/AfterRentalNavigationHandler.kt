/*
 * Decides which screen follows a finished rental and chains the steps that come after it.
 * startAfterRentalFlow checks three flags in a fixed priority: the local vehicle status report
 * flag, then the remote after-rental picture flag, then the remote survey flag. When none is set
 * it falls back to navigateNextRating. The report, survey and fallback paths all end in
 * navigateNextRating, which picks the rating screen or the reservation conclusion screen. The
 * report path builds its picture list with buildSummaryInfo, stores its completion callbacks on
 * VehicleStatusReportFragment, opens the camera and then navigates.
 */
package app.handler

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation

import app.R
import app.common.FleetLocalConfig
import app.extension.lifeCycleNavigate
import app.fragment.BasePanelFragmentDirections
import app.fragment.VehicleStatusReportFragment
import app.model.Reservation
import app.model.UserAccount
import app.survey.SurveyHandler
import app.tracking.AnalyticsWrapper

import com.sysarel.businesscomponents.configuration.CustomerConfiguration
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo
import com.sysarel.customcomponents.extension.getStringIdentifier
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.lib_logger.WunderLogger

object AfterRentalNavigationHandler {

    /**
     * Only the first true branch of the when runs, so with both the report flag and the survey
     * flag on, the survey is reached only through the report's onSuccess callback. The activity
     * must be an AppCompatActivity, because every path except the picture path casts it.
     * previousReservationId names the destinations, while previousReservation supplies the ids
     * stored in the report.
     */
    fun startAfterRentalFlow(
        activity: Activity,
        previousReservationId: Long,
        previousReservation: Reservation,
        userPosition: LatLng?,
        user: UserAccount,
        analytics: AnalyticsWrapper,
        remoteConfig: CustomerConfiguration,
        localConfig: FleetLocalConfig,
        log: WunderLogger
    ) {
        // The controller is resolved once and captured by every callback below, so later
        // navigation from the report or survey callbacks uses this same controller.
        // findNavController throws if the activity has no view with this id backed by a navigation
        // host.
        val navController: NavController =
            Navigation.findNavController(activity, R.id.nav_host_fragment_panel)
        // A survey that fails goes on to the rating or conclusion, as one that completes.
        val navigateNextRatingAfterSurvey = {
            navigateNextRating(
                ratingEnabled = remoteConfig.remoteConfig.reservation.rating,
                navController = navController,
                successDirections = BasePanelFragmentDirections
                    .actionBasePanelFragmentToRatingFragment(previousReservationId),
                failureDirections = BasePanelFragmentDirections.actionBasePanelFragmentToReservationConclusionFragment(previousReservationId),
                lifecycleCoroutineScope = (activity as AppCompatActivity).lifecycleScope
            )
        }

        when {
            // Example: with the report flag on and afterRentalPicture also true, only this branch
            // runs, and this call never shows the after-rental picture screen.
            localConfig.isVehicleStatusReportAfterRentalEnabled -> {
                // The summary is built before the directions because the same object goes into the
                // navigation arguments and, through getCameraMedia, into the camera dialog.
                val summaryInfo = buildSummaryInfo(
                    activity,
                    localConfig,
                    previousReservation,
                    user,
                    userPosition
                )
                // The picture count here comes from the same config call that buildSummaryInfo
                // loops over, so the destination argument and the item list are built from one
                // setting.
                val vehicleStatusReportDirections = BasePanelFragmentDirections
                    .actionBasePanelFragmentToFragmentVehicleStatusReport(
                        summaryInfo,
                        false,
                        localConfig.vehicleStatusReportAfterRentalTotalPictures(),
                        previousReservationId
                    )
                // The callbacks are stored on the VehicleStatusReportFragment type itself, so each
                // call of this method replaces the callbacks left by any earlier call.
                VehicleStatusReportFragment.onSuccess = {
                    // Once the report is done, continue with the survey or the rating
                    if (remoteConfig.remoteConfig.dft.enabled) {
                        // Both the completion callback and the error callback end in
                        // navigateNextRating, so the user reaches rating or the conclusion either
                        // way.
                        SurveyHandler.show(
                            activity as AppCompatActivity,
                            previousReservationId,
                            user.uuid,
                            {
                                // activity is already smart-cast to AppCompatActivity by the cast
                                // just above, which is why lifecycleScope is reachable here
                                // without another cast.
                                navigateNextRating(
                                    ratingEnabled = remoteConfig.remoteConfig.reservation.rating,
                                    navController = navController,
                                    successDirections = BasePanelFragmentDirections
                                        .actionBasePanelFragmentToRatingFragment(previousReservationId),
                                    failureDirections = BasePanelFragmentDirections.actionBasePanelFragmentToReservationConclusionFragment(previousReservationId),
                                    lifecycleCoroutineScope = activity.lifecycleScope
                                )
                            },
                            remoteConfig.remoteConfig.dft.demographicSurveyUrl,
                            remoteConfig.remoteConfig.dft.demographicPrivacyUrl,
                            { error ->
                                log.e(error.toString())
                                // The error path makes the same rating-or-conclusion choice as the
                                // completion callback, through the shared lambda.
                                navigateNextRatingAfterSurvey()
                            }
                        )
                    } else {
                        // Without the survey, the report goes straight to rating, or to the
                        // conclusion when rating is off.
                        navigateNextRating(
                            ratingEnabled = remoteConfig.remoteConfig.reservation.rating,
                            navController = navController,
                            successDirections = BasePanelFragmentDirections
                                .actionBasePanelFragmentToRatingFragment(previousReservationId),
                            failureDirections = BasePanelFragmentDirections.actionBasePanelFragmentToReservationConclusionFragment(previousReservationId),
                            lifecycleCoroutineScope = (activity as AppCompatActivity).lifecycleScope
                        )
                    }
                }
                // The failure handler is empty, so a failed report triggers no navigation from
                // this flow.
                VehicleStatusReportFragment.onFailure = { }
                analytics.trackScreen("Vehicle Status Report - Camera")
                // The camera dialog is shown before navigating to the report. When it is
                // dismissed, the pictures taken are posted as a
                // VehicleStatusReportFragment.EventPicturesTaken event.
                CameraHandler.openCamera(
                    activity as AppCompatActivity,
                    CameraHandler.getCameraMedia(summaryInfo),
                    { VehicleStatusReportFragment.EventPicturesTaken(it).post() }
                )
                navController.navigate(vehicleStatusReportDirections)
            }
            // This branch only navigates to the picture screen; no survey, rating or conclusion
            // step is chained from here.
            remoteConfig.remoteConfig.reservation.afterRentalPicture -> {
                navController.navigate(
                    BasePanelFragmentDirections
                        .actionBasePanelFragmentToAfterRentalPictureFragment(previousReservationId)
                )
            }
            // Here the survey is shown right away; rating or conclusion follows when its
            // completion callback runs, or after an error has been logged.
            remoteConfig.remoteConfig.dft.enabled -> {
                SurveyHandler.show(
                    activity as AppCompatActivity,
                    previousReservationId,
                    user.uuid,
                    {
                        // The same smart cast as in the report branch lets this callback use
                        // activity.lifecycleScope.
                        navigateNextRating(
                            ratingEnabled = remoteConfig.remoteConfig.reservation.rating,
                            navController = navController,
                            successDirections = BasePanelFragmentDirections
                                .actionBasePanelFragmentToRatingFragment(previousReservationId),
                            failureDirections = BasePanelFragmentDirections.actionBasePanelFragmentToReservationConclusionFragment(previousReservationId),
                            lifecycleCoroutineScope = activity.lifecycleScope
                        )
                    },
                    remoteConfig.remoteConfig.dft.demographicSurveyUrl,
                    remoteConfig.remoteConfig.dft.demographicPrivacyUrl,
                    { error ->
                        log.e(error.toString())
                        navigateNextRatingAfterSurvey()
                    }
                )
            }
            else -> {
                // Example: with no report, picture or survey flag set and rating false, the user
                // lands on the reservation conclusion screen.
                navigateNextRating(
                    ratingEnabled = remoteConfig.remoteConfig.reservation.rating,
                    navController = navController,
                    successDirections = BasePanelFragmentDirections
                        .actionBasePanelFragmentToRatingFragment(previousReservationId),
                    failureDirections = BasePanelFragmentDirections.actionBasePanelFragmentToReservationConclusionFragment(previousReservationId),
                    lifecycleCoroutineScope = (activity as AppCompatActivity).lifecycleScope
                )
            }
        }
    }

    /**
     * Uses successDirections when ratingEnabled is true and failureDirections otherwise. The
     * navigation itself goes through the lifeCycleNavigate extension with the given scope.
     */
    fun navigateNextRating(
        ratingEnabled: Boolean,
        navController: NavController,
        successDirections: NavDirections,
        failureDirections: NavDirections,
        lifecycleCoroutineScope: LifecycleCoroutineScope
    ) {
        navController.lifeCycleNavigate(
            lifecycleCoroutineScope,
            if (ratingEnabled) successDirections else failureDirections
        )
    }

    /**
     * Builds the report input: one SummaryItemInfo per configured picture, plus the user id, the
     * optional position, and the reservation and car ids.
     */
    private fun buildSummaryInfo(
        context: Context,
        fleetConfig: FleetLocalConfig,
        reservation: Reservation,
        user: UserAccount,
        position: LatLng?
    ): SummaryInfo {
        val imageItemList = mutableListOf<SummaryItemInfo>()

        // The three prefixes are themselves string resources holding only the name stem; the
        // picture number is appended to each one inside the loop.
        val titlePrefix =
            context.resources.getString(R.string.vehicle_status_report_after_rental_title_prefix)
        val subtitlePrefix =
            context.resources.getString(R.string.vehicle_status_report_after_rental_subtitle_prefix)
        val hintPrefix = context.resources.getString(R.string.vehicle_status_report_after_rental_hint_prefix)

        // Per-picture texts are looked up by resource name: prefix followed by the 1-based index
        repeat(fleetConfig.vehicleStatusReportAfterRentalTotalPictures()) {
            // With 0 pictures the loop never runs and the report gets an empty list. With 3
            // pictures, items are numbered 1 to 3, and the last constructor argument is null for
            // each.
            imageItemList.add(
                SummaryItemInfo(
                    it + 1,
                    title = context.getStringIdentifier(titlePrefix + (it + 1), ""),
                    subtitle = context.getStringIdentifier(subtitlePrefix + (it + 1), ""),
                    hint = context.getStringIdentifier(hintPrefix + (it + 1), ""),
                    null
                )
            )
        }

        // user.userId and reservation.carId are converted with toLong; position may be null and is
        // passed through as is.
        return SummaryInfo(
            user.userId.toLong(),
            position,
            reservation.id,
            reservation.carId.toLong(),
            imageItemList
        )
    }
}
