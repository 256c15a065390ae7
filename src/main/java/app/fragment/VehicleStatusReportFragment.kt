/*
 * Shows a vehicle status report summary built from navigation arguments, lets the user replace its
 * pictures through the camera, and reports the outcome through the companion's onSuccess and
 * onFailure callbacks. onViewCreated reads the arguments and an optional JSON list of CameraMedia.
 * It closes at once when there is no active reservation but cancelling is allowed; otherwise it
 * registers on the event bus, sets up the top bar, wires the summary's callbacks and installs a
 * back handler. New pictures arrive from the camera callback or an EventPicturesTaken bus event,
 * and setPictures converts them for the summary.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.AppEvent
import app.MainActivity
import app.R
import app.databinding.FragmentVehicleStatusReportBinding
import app.global.ReservationDataProvider
import app.handler.CameraHandler
import app.topbar.TopBarView.BarStyle
import app.topbar.TopBarView.ButtonType
import app.topbar.TopBarView.TopbarAccessor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysarel.businesscomponents.camera.CameraMedia
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportSummary
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(BasePanelFragment::class)
class VehicleStatusReportFragment : Hilt_VehicleStatusReportFragment(R.layout.fragment_vehicle_status_report) {

    companion object {
        const val CAMERA_MEDIA_LIST_ARG = "cameraMediaList"

        /**
         * These are companion vars, so one pair is shared by every instance and defaults to
         * no-ops. onFailure gets true when back is pressed without an active reservation, and
         * false when submitting is cancelled.
         */
        var onSuccess: () -> Unit = {}
        var onFailure: (closePanel: Boolean) -> Unit = { _ -> }
    }

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var reservationDataProvider: ReservationDataProvider

    private val args: VehicleStatusReportFragmentArgs by navArgs()

    /**
     * Stays null until onViewCreated. Every check compares it with true, so null acts as false.
     */
    private var allowCancelReservation: Boolean? = null

    private lateinit var vehicleStatusReportSummary: VehicleStatusReportSummary
    private lateinit var summaryInfo: SummaryInfo
    private var totalImages: Int? = null
    /**
     * Set only by closePanel. Once it is true, the back callback disables itself and passes the
     * press on instead of handling it.
     */
    private var shouldClosePanel = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentVehicleStatusReportBinding.bind(view)
        vehicleStatusReportSummary = binding.vehicleStatusReportSummary

        summaryInfo = args.summaryInfo
        totalImages = args.totalImages
        allowCancelReservation = args.allowCancelReservation

        // If the key is absent or Gson yields null, the pictures are left as they are.
        arguments?.getString(CAMERA_MEDIA_LIST_ARG)?.let {
            val cameraMediaList: List<CameraMedia>? =
                Gson().fromJson(it, object : TypeToken<List<CameraMedia>>() {}.type)
            cameraMediaList?.let { list -> setPictures(list) }
        }

        // With no active reservation and cancelling allowed, the screen closes before any bus, top
        // bar or view setup happens.
        if (!reservationDataProvider.hasActiveReservation() && allowCancelReservation == true) {
            closePanel()
            return
        }

        analytics.trackScreen("Vehicle Status Report - Summary")

        bus.register(this)

        toolbarAccessor.getTopbar(TopbarAccessor.Place.MAIN)?.apply {
            setBarStyle(BarStyle.PLAIN)
            setButtonLeft(ButtonType.NONE)
            setButtonRight(ButtonType.NONE)
            setLogoEnabled(false)
        }

        addPadding()

        setupView(binding)

        // Outcomes: if closing, pass back on. With an active reservation, show the end alert if
        // cancelling is allowed, or else swallow the press. Without one, call onFailure(true) and
        // pass back on.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (shouldClosePanel) {
                // The callback is disabled before re-dispatching, so the repeated press reaches
                // the default handling rather than this block again.
                isEnabled = false
                requireActivity().onBackPressed()
                return@addCallback
            }
            if (reservationDataProvider.hasActiveReservation()) {
                if (allowCancelReservation == true) {
                    vehicleStatusReportSummary.showEndReservationAlert()
                }
            } else {
                onFailure(true)
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bus.unregister(this)
    }

    private fun setupView(binding: FragmentVehicleStatusReportBinding) {
        vehicleStatusReportSummary.init(summaryInfo)

        // Null arguments leave the summary's own values untouched.
        totalImages?.also { vehicleStatusReportSummary.totalImages = it }
        allowCancelReservation?.also { vehicleStatusReportSummary.hasCancelButton = it }
        // On error, the summary is reinitialised from the same summaryInfo taken from the
        // arguments.
        vehicleStatusReportSummary.onError = {
            vehicleStatusReportSummary.init(summaryInfo)
        }
        vehicleStatusReportSummary.onSubmitCanceled = {
            onFailure(false)
            closePanel()
        }
        vehicleStatusReportSummary.onSubmitSuccessful = {
            // Back on the panel's base, whoever opened the report goes on: the rental's opening
            // before it, the survey or the rating after it.
            findNavController().popBackStack()
            onSuccess()
        }
        // The isCameraOpened check stops a second camera from opening while one is showing. The
        // pictures the camera returns go through setPictures.
        vehicleStatusReportSummary.onClickItem = {
            if (!CameraHandler.isCameraOpened) {
                CameraHandler.openCamera(requireActivity() as AppCompatActivity,
                    it.toCameraMedia()
                ) { cameraMedia: List<CameraMedia> ->
                    setPictures(cameraMedia)
                }
            }
        }
        // The root view is disabled for as long as the summary reports that it is loading.
        vehicleStatusReportSummary.onLoading = { isLoading: Boolean ->
            binding.root.isEnabled = !isLoading
        }
    }

    private fun setPictures(cameraMediaList: List<CameraMedia>) {
        vehicleStatusReportSummary.updateImage(cameraMediaList.map { it.toSummaryItemInfo() })
    }

    /**
     * Built from summaryInfo.imageItemList via toCameraMedia.
     */
    fun getCameraMediaList(): List<CameraMedia> = summaryInfo.imageItemList.map { it.toCameraMedia() }

    private fun closePanel() {
        shouldClosePanel = true
        // Navigation happens through the posted event, while shouldClosePanel lets the back
        // callback step aside.
        MainActivity.EventNavigateBack().post()
    }

    // region converters

    private fun CameraMedia.toSummaryItemInfo(): SummaryItemInfo {
        // Copies the fields one for one, renaming media to file.
        return SummaryItemInfo(
            id = id,
            title = title,
            subtitle = subtitle,
            hint = hint,
            file = media
        )
    }

    /**
     * The inverse of toSummaryItemInfo: file becomes media.
     */
    private fun SummaryItemInfo.toCameraMedia(): CameraMedia {
        return CameraMedia(
            id = id,
            title = title,
            subtitle = subtitle,
            hint = hint,
            media = file
        )
    }

    // endregion

    // region events

    /** The pictures that the camera opened with this screen took, handed on when it closes. */
    class EventPicturesTaken(val cameraMediaList: List<CameraMedia>) : AppEvent()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPicturesTaken(event: EventPicturesTaken) = setPictures(event.cameraMediaList)

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReservationDataUpdated(event: ReservationDataProvider.ReservationDataUpdateEvent) {
        /**
         * The same check as on start, run again on the main thread whenever reservation data
         * updates, so losing the reservation later also closes the panel.
         */
        if (!reservationDataProvider.hasActiveReservation() && allowCancelReservation == true) {
            closePanel()
        }
    }

    // endregion
}
