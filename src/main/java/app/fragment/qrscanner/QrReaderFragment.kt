/*
 * Turns a scanned QR code or a typed number into a vehicle id, fetches that vehicle, and then
 * either posts it to the card view or shows an error alert. Camera barcodes enter through
 * processBarcode and manual input through the manual button, and both paths end in gotoCar, whose
 * asynchronous result reaches handleVehicleFetch. setInputMode switches the layout between
 * scanning and typing; focus changes, keyboard events and the manual button all drive it. The
 * isProcessingQRCode flag blocks further scans until an alert is dismissed or a vehicle is opened.
 */
package app.fragment.qrscanner

import app.fragment.BasePanelFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.MainActivity
import app.R
import app.cardview.CardFragment
import app.controller.vehicle.VehicleController
import app.databinding.FragmentQrReaderBinding
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import app.util.Util
import app.util.camera.CameraX
import app.vehicle.VehicleBase
import app.vehicle.dto.VehicleDTO
import app.view.WidgetInputOneLine
import com.sysarel.businesscomponents.extension.qrCodeValidation
import com.sysarel.customcomponents.dialog.PictureDialog
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

@AndroidEntryPoint(BasePanelFragment::class)
class QrReaderFragment : Hilt_QrReaderFragment(R.layout.fragment_qr_reader) {
    @Inject lateinit var vehicleController: VehicleController

    private var binding: FragmentQrReaderBinding? = null
    /**
     * Holds vehicle fetches and is cleared only in onDestroy, while viewDisposables holds the
     * keyboard subscription and is cleared in onDestroyView.
     */
    private var disposables = CompositeDisposable()
    private var viewDisposables = CompositeDisposable()
    private var cameraX: CameraX? = null
    /**
     * Starts as NONE so the first setInputMode(SCAN) call is not skipped by the equality check in
     * setInputMode.
     */
    private var inputMode = InputMode.NONE

    /**
     * Set at the start of processBarcode and cleared only by dismissing a showMessage alert or by
     * opening an available vehicle; the manual path neither sets nor checks it.
     */
    private var isProcessingQRCode = false
    private var isTorchEnabled = false
    /**
     * Nothing in this class resets it, so each fragment instance opens at most one vehicle.
     */
    private var isOpeningVehicle = false

    // MARK: Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("QR Scanner")
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.QR_READER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        setupToolbar()

        // Views
        val binding = FragmentQrReaderBinding.bind(view)
        val inputVehicle = view.findViewById<WidgetInputOneLine>(R.id.qrReaderInputVehicle)

        // QR
        cameraX = binding.qrReaderPreview.let {
            CameraX(it.activity!!, it, CameraX.UseCase.SCAN)
        }
        binding.qrReaderPreview.setOnClickListener { inputVehicle.clearFocus() }
        cameraX?.setOnBarcode { barcode ->
            processBarcode(barcode)
        }
        // Runs before this.binding is assigned, so the binding?. view updates inside setInputMode
        // do nothing on this first call; only inputMode and the keyboard call take effect.
        setInputMode(InputMode.SCAN)

        // Input
        inputVehicle.setOnFocusChangeListener { _, hasFocus ->
            setInputMode(if (hasFocus) InputMode.MANUAL else InputMode.SCAN)
        }
        inputVehicle.setMode(WidgetInputOneLine.InputMode.NUMBER_QR)
        inputVehicle.setIcon(R.drawable.icon_action_search_primary)
        inputVehicle.setPlaceholder(NO_PLACEHOLDER)

        // Torch
        enableTorch(isTorchEnabled)
        binding.qrReaderButtonTorch.setOnClickListener {
            enableTorch(!isTorchEnabled)
        }

        // Info
        binding.qrReaderButtonInfo.setOnClickListener {
            PictureDialog().apply {
                image = context.getDrawableFromResources(R.drawable.image_qr_info)
                buttonText = context.getString(R.string.qr_reader_help_button_dismiss)
                show(this@QrReaderFragment.childFragmentManager, null)
            }
        }

        // Manual
        binding.qrReaderButtonManual.setOnClickListener {
            // The first tap only switches to manual mode; a second tap while in manual mode
            // submits the typed number.
            if (inputMode == InputMode.MANUAL) {
                try {
                    val input = inputVehicle.input
                    // Longer inputs would not fit into an Int
                    val id = if (input.length < 10) input.toInt() else null
                    if (id != null) {
                        gotoCar(id)
                    } else {
                        view.showAlert(
                            context.getString(R.string.alert_error_title),
                            context.getString(R.string.qr_reader_alert_input_too_long),
                            context.getString(R.string.alert_error_button_dismiss) to { _: DialogInterface -> }
                        )
                    }
                } catch (e: NumberFormatException) {
                    log.error(e)
                }
            } else {
                setInputMode(InputMode.MANUAL)
            }
        }

        // Keyboard
        this.binding = binding
        // Keyboard events override the current mode: the keyboard appearing selects MANUAL, and
        // any other event returns to SCAN.
        viewDisposables.add(MainActivity.KEYBOARD_VISIBILITY.subscribe {
            setInputMode(if (it == MainActivity.KeyboardEventType.APPEARED) InputMode.MANUAL else InputMode.SCAN)
        })
        addPadding()
    }

    /**
     * Extracts car id from qr code and opens vehicle page
     */
    private fun processBarcode(barcode: String?) {
        // Drops barcodes that arrive while a previous one is still being handled, because the
        // camera can report the same code repeatedly.
        if (isProcessingQRCode) {
            return
        }
        isProcessingQRCode = true
        // With a scheme resource "s", a barcode "s:42" takes the substring branch and yields "42".
        // Any other text is passed to qrCodeValidation, and a null result becomes "".
        val prefix = getString(R.string.url_home_page_scheme) + ":"

        val b = if (barcode?.isNotEmpty() == true) {
            // Validate qr code url
            if (!barcode.startsWith(prefix)) {
                barcode.qrCodeValidation(
                    prefix,
                    getString(R.string.blueduck_url_scheme),
                    getString(R.string.blueduck_qr_code_url)
                ) ?: "" // Wrong format
            } else { // String starts with prefix
                barcode.substring(prefix.length)
            }
        } else {
            "" // Wrong format
        }

        // Any non-empty result that is not an Int, such as "42a", makes toInt throw and ends in
        // the same wrong-code alert. The flag stays set until that alert is dismissed.
        if (b.isNotEmpty()) {
            try {
                gotoCar(b.toInt())
            } catch (e: Exception) {
                showMessage(R.string.error_message_wrong_qr_code)
            }
        } else {
            // Wrong format error message
            showMessage(R.string.error_message_wrong_qr_code)
        }
    }

    override fun onPause() {
        super.onPause()
        // Also sets isTorchEnabled to false, so the torch stays off after the fragment resumes.
        enableTorch(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending vehicle fetches so their callbacks cannot
        // touch a destroyed fragment.
        disposables.clear()
    }

    // MARK: Function
    private fun setupToolbar() {
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            setLogoEnabled(true)
            setTopbarButtonsClickable(true)
            setBarStyle(TopBarView.BarStyle.SECONDARY)
            setButtonLeft(TopBarView.ButtonType.BACK)
            setButtonRight(TopBarView.ButtonType.NONE)
        }
    }

    private fun enableTorch(isEnabled: Boolean) {
        isTorchEnabled = isEnabled
        cameraX?.setTorchEnabled(isEnabled)
        binding?.apply {
            if (isEnabled) {
                qrReaderButtonTorchBackground.setBackgroundResource(R.drawable.background_button_circle_full)
                qrReaderButtonTorch.setImageResource(R.drawable.icon_action_camera_torch_on_secondary)
            } else {
                qrReaderButtonTorchBackground.setBackgroundResource(R.drawable.background_button_circle_rim)
                qrReaderButtonTorch.setImageResource(R.drawable.icon_action_camera_torch_off_secondary)
            }
        }
    }

    /**
     * Updates the layout in order to reflect active mode
     *
     * @param mode Manual or Scanner
     */
    private fun setInputMode(mode: InputMode) {
        // Repeated calls are common here, because focus, keyboard and button events can all
        // request the same mode.
        if (mode == inputMode) {
            return
        }
        val context = requireContext()
        val view = requireView()
        // Assigned before the views change, so the focus and keyboard callbacks triggered by
        // requestFocus and showKeyboard below hit the early return instead of running the switch
        // again.
        inputMode = mode

        when (inputMode) {
            InputMode.MANUAL -> {
                binding?.qrReaderCutOut?.hide()
                binding?.qrReaderButtonInfo?.hide()
                binding?.qrReaderInfoManual?.show()

                view.findViewById<View>(R.id.qrReaderInputVehicle).requestFocus()
                binding?.qrReaderButtonManual?.text = context.getString(R.string.qr_reader_manual_input_button_enter)
                Util.showKeyboard(activity, view, log)
            }
            else -> { // SCAN
                binding?.qrReaderCutOut?.show()
                binding?.qrReaderButtonInfo?.show()
                binding?.qrReaderInfoManual?.hide()

                binding?.qrReaderButtonManual?.text = context.getString(R.string.qr_reader_button_manual_input)
                Util.hideKeyboard(activity, binding?.root)
            }
        }
    }

    /**
     * Loads vehicle details and presents it to the user
     */
    private fun gotoCar(id: Int) {
        // The indicator is hidden again by handleVehicleFetch or handleVehicleFetchError, which
        // are the two outcomes of this subscription.
        setLoadingIndicatorEnabled(true)
        disposables.add(
            vehicleController.getVehicleById(id.toLong())
                .subscribe({ vehicle ->
                    handleVehicleFetch(vehicle)
                }, { throwable ->
                    log.error(throwable.toString(), throwable)
                    // Any fetch failure is reported to the user as "car not found", whatever the
                    // cause.
                    handleVehicleFetchError()
                })
        )
    }

    private fun setLoadingIndicatorEnabled(isEnabled: Boolean) {
        binding?.qrReaderLoading?.apply {
            when (isEnabled) {
                true -> show()
                else -> hide()
            }
        }
    }

    private fun handleVehicleFetchError() {
        showMessage(R.string.error_message_car_not_found)
        setLoadingIndicatorEnabled(false)
    }

    /**
     * Cases are checked in order: a null vehicle counts as not found, then an available one is
     * opened, then a non-reservable one gets its own message. Any other state falls to the generic
     * unavailable message.
     */
    private fun handleVehicleFetch(vehicle: VehicleBase) {
        when {
            vehicle.isNull -> handleVehicleFetchError()
            vehicle.isAvailable -> {
                if (!isOpeningVehicle) {
                    isOpeningVehicle = true

                    closePanels()
                    CardFragment.EventShowVehicle(vehicle).post()
                    // An opened vehicle shows no alert, so the scan lock is released here rather
                    // than on dismissal.
                    isProcessingQRCode = false
                }
            }
            vehicle.reservationState == VehicleDTO.ReservationState.RESERVATION_STATE_NOT_RESERVABLE -> {
                showMessage(R.string.error_message_vehicle_became_unavailable)
            }
            else -> {
                showMessage(R.string.error_message_car_not_available)
            }
        }
        // Runs after every branch, including the null branch, where handleVehicleFetchError has
        // already hidden the indicator.
        setLoadingIndicatorEnabled(false)
    }

    /**
     * body is a string resource id. Dismissing the alert clears isProcessingQRCode, which lets the
     * camera callback process barcodes again.
     */
    private fun showMessage(body: Int) {
        val context = requireContext()
        val view = requireView()
        view.showAlert(
            context.getString(R.string.alert_error_title),
            context.getString(body),
            context.getString(R.string.alert_error_button_dismiss) to { _: DialogInterface -> isProcessingQRCode = false }
        )
    }

    /**
     * NONE is used only as the initial value of inputMode; setInputMode treats every mode other
     * than MANUAL as SCAN.
     */
    private enum class InputMode {
        NONE,
        SCAN,
        MANUAL
    }

    companion object {
        private const val NO_PLACEHOLDER = 0
    }
}
