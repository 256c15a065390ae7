/*
 * Sends a reservation request, for opening a vehicle or for a quick rental, through
 * TwoFactorAuthSmsViewModel, and shows itself only if the server asks for an SMS code. The window
 * starts hidden. The TwoFactorAuth state reveals it and starts the resend timer. Incoming SMS
 * arrive through the SMS User Consent API: the view model emits a consent intent, the dialog
 * launches it, and onActivityResult pastes the code into the OTP view. When the last digit is
 * typed, the view resubmits the request with the pin. Callers go through openVehicle so that the
 * success and failure callbacks, which are no-ops by default, are set before showing.
 */
package com.sysarel.businesscomponents.twofactorauth

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.DialogTwoFactorAuthenticationBinding
import com.sysarel.businesscomponents.extension.millisecondsToMinuteSeconds
import com.sysarel.businesscomponents.extension.numberfyInARow
import com.sysarel.businesscomponents.util.FleetFormat
import com.sysarel.customcomponents.extension.formatFleetPattern
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showKeyboard
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_TwoFactorAuthSmsDialog base, which lets viewModels() get the injected
 * view model.
 */
@AndroidEntryPoint(DialogFragment::class)
class TwoFactorAuthSmsDialog(
    private val phoneNumber: String,
    private val reservationType: ReservationType
) : Hilt_TwoFactorAuthSmsDialog() {

    /**
     * Runs on a dialog cancel and on the back button, each time before the dialog is dismissed.
     */
    var onCancel: () -> Unit = {}

    /**
     * Set by openVehicle; called with the error carried by State.Error just before dismissing.
     */
    private var failure: (FleetError) -> Unit = {}

    /**
     * Set by openVehicle; called only when State.Success carries a non-null reservation.
     */
    private var success: (Reservation) -> Unit = { }

    /**
     * Set in onCreateView; every use goes through a safe call, so nothing happens once it is null.
     */
    private var dialogViewBinding: DialogTwoFactorAuthenticationBinding? = null

    private val viewModel: TwoFactorAuthSmsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the binding wraps the same view that this method returns.
        val view =
            requireActivity().layoutInflater.inflate(
                R.layout.dialog_two_factor_authentication,
                container,
                false
            )
        dialogViewBinding = DialogTwoFactorAuthenticationBinding.bind(view)

        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        // The window stays invisible until the TwoFactorAuth state, so a request that needs no
        // code completes without the dialog ever appearing.
        requireDialog().window?.decorView?.hide()
        requireDialog().setOnCancelListener {
            onCancel()
        }

        // A null sender lets the consent prompt match a message from any number.
        SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)
        // From API 26 the receiver flag is passed; the broadcast comes from Play services, so the
        // receiver is exported but only to senders holding the SMS Retriever permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(
                viewModel.smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(
                viewModel.smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            )
        }

        // The request is sent last, after the OTP view has its texts and listener and the
        // observers are in place.
        setupView()
        setupViewModel()
        requestReservationOpenVehicle()

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is already stored when onCreateDialog reads it.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireContext(), theme) {
            // Back presses go through backButton's click listener, so they run onCancel and
            // dismiss the same way the on-screen button does.
            override fun onBackPressed() {
                dialogViewBinding?.backButton?.performClick()
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the code used to launch the consent intent in setupViewModel. A declined consent
        // or missing data leaves the OTP view unchanged.
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // The OTP view's element count is passed to numberfyInARow. It falls back to 0 if
                // the binding is already gone.
                val codeLength = dialogViewBinding?.otpView?.numberOfElements ?: 0
                val placeholders = message?.numberfyInARow(codeLength)
                placeholders?.let { dialogViewBinding?.otpView?.pasteToEditText(it) }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pairs with the registration in onCreateView.
        requireActivity().unregisterReceiver(viewModel.smsReceiver)
    }

    private fun requestReservationOpenVehicle() {
        // OpenVehicle sends the user and reservation ids; QuickRental sends only the body. This
        // runs once at start and again after each complete code entry, when request.pin holds the
        // typed code.
        when (reservationType) {
            is ReservationType.OpenVehicle -> viewModel.openVehicle(
                reservationType.userId,
                reservationType.reservationId,
                reservationType.request
            )
            is ReservationType.QuickRental -> viewModel.quickRental(reservationType.request)
        }
    }

    private fun setupViewModel() {
        viewModel.receiverLiveData.observe(this) {
            // Launching with SMS_CONSENT_REQUEST routes the user's answer back to
            // onActivityResult.
            startActivityForResult(it, SMS_CONSENT_REQUEST)
        }

        viewModel.stateLiveData.observe(this) {
            when (it) {
                is TwoFactorAuthSmsViewModel.State.InvalidCode -> {
                    // Marks the entry as rejected and reopens the keyboard for another attempt.
                    dialogViewBinding?.otpView?.setResponse(false)
                    requireActivity().showKeyboard()
                }
                is TwoFactorAuthSmsViewModel.State.TwoFactorAuth -> {
                    requireDialog().window?.decorView?.show()
                    viewModel.startTimer()
                }
                is TwoFactorAuthSmsViewModel.State.Error -> {
                    this@TwoFactorAuthSmsDialog.failure(it.response)
                    dismiss()
                }
                is TwoFactorAuthSmsViewModel.State.Success -> {
                    // If the response came through OTP and the config flag is on, the view first
                    // shows the confirmed state, and success waits for delayLiveData. Otherwise
                    // success fires at once. A null response skips success but still dismisses.
                    if (it.otp && context?.resources?.getBoolean(R.bool.config_reservation_2fa_enabled) == true) {
                        dialogViewBinding?.otpView?.setResponse(true)
                        viewModel.delay()
                        // A new observer is added each time this branch runs.
                        viewModel.delayLiveData.observe(this) { _ ->
                            it.response?.let(this@TwoFactorAuthSmsDialog.success)
                            dismiss()
                        }
                    } else {
                        it.response?.let(success)
                        dismiss()
                    }
                }
            }
        }

        // Reports the resend request as a banner inside the dialog's content view. On error, a
        // null payload is replaced with a plain Any, and the unknown-network message is the
        // fallback for ErrorHandler.
        viewModel.requestCodeLiveData.observe(this) { resource ->
            resource.handleStatus({
                requireActivity().showNotificationBanner(
                    requireDialog().window?.decorView?.findViewById<View>(android.R.id.content) as ViewGroup,
                    resources.getString(R.string.notification_banner_success_title),
                    resources.getString(R.string.notification_banner_success_subtitle),
                    window = requireDialog().window
                )
            }, {
                val fleetError = ErrorHandler.handleResponse(
                    it ?: Any(),
                    resources.getString(R.string.error_message_network_unknown)
                )
                requireActivity().showNotificationBanner(
                    requireDialog().window?.decorView?.findViewById<View>(android.R.id.content) as ViewGroup,
                    fleetError.error ?: resources.getString(R.string.alert_error_title),
                    fleetError.message,
                    FleetBanner.BannerType.Error,
                    requireDialog().window
                )
            })
        }

        // While loading, the remaining milliseconds replace [INTERVAL] between BOLD_TAG markers,
        // and an empty click listener disables tapping. On completion the text becomes the resend
        // link.
        viewModel.timerLiveData.observe(this) { resource ->
            resource.handleStatus({
                dialogViewBinding?.sendNewCodeText?.text = resources.getString(R.string.two_factor_authentication_no_code).formatFleetPattern()
                dialogViewBinding?.sendNewCodeText?.setOnClickListener {
                    (reservationType as? ReservationType.OpenVehicle)?.let {
                        viewModel.requestNewCode(it.reservationId)
                    }
                    dialogViewBinding?.otpView?.setNeutralTitle()
                }
            }, loading = {
                dialogViewBinding?.sendNewCodeText?.show()
                dialogViewBinding?.sendNewCodeText?.text = resources.getString(R.string.two_factor_authentication_resend_code_timer_label)
                    .replace(REPLACEMENT_INTERVAL_TAG, BOLD_TAG + it?.millisecondsToMinuteSeconds() + BOLD_TAG)
                    .formatFleetPattern()
                dialogViewBinding?.sendNewCodeText?.setOnClickListener {  }
            })
        }
    }

    private fun setupView() {
        dialogViewBinding?.otpView?.successText = getString(R.string.two_factor_authentication_code_confirmed)
        dialogViewBinding?.otpView?.failText = getString(R.string.two_factor_authentication_invalid_code)
        dialogViewBinding?.otpView?.neutralText = getString(R.string.two_factor_authentication_enter_code_label)
        // Writes the typed code into the shared request body, then resends the same request.
        dialogViewBinding?.otpView?.lastDigitTyped = {
            reservationType.request.pin = dialogViewBinding?.otpView?.getText()
            requestReservationOpenVehicle()
        }
        dialogViewBinding?.titleText?.text = getString(R.string.two_factor_authentication_title)
        dialogViewBinding?.backButton?.setOnClickListener {
            onCancel()
            dismiss()
        }
        dialogViewBinding?.sendNewCodeText?.hide()
        // [SMS] becomes the formatted phone number wrapped in BOLD_TAG markers, before
        // formatFleetPattern processes the string.
        dialogViewBinding?.descriptionText?.text = resources.getString(R.string.two_factor_authentication_description_sms)
            .replace(REPLACEMENT_SMS_TAG, BOLD_TAG + FleetFormat.formatPhoneNumber(phoneNumber) + BOLD_TAG)
            .formatFleetPattern()
    }

    fun openVehicle(fragmentManager: FragmentManager, success: (Reservation) -> Unit, failure: (FleetError) -> Unit) {
        this.success = success
        this.failure = failure
        // Shown with a null tag once both callbacks are stored.
        show(fragmentManager, null)
    }

    /**
     * Both variants share the request body, so setupView can set the pin without checking which
     * kind it is.
     */
    sealed class ReservationType(open val request: ReservationRequestBody) {
        data class OpenVehicle(val reservationId: Long, val userId: Long, override val request: ReservationRequestBody) : ReservationType(request)
        data class QuickRental(override val request: ReservationRequestBody) : ReservationType(request)
    }

    companion object {
        /**
         * Only used to match the consent result in onActivityResult.
         */
        private const val SMS_CONSENT_REQUEST = 2
        private const val REPLACEMENT_SMS_TAG = "[SMS]"
        private const val REPLACEMENT_INTERVAL_TAG = "[INTERVAL]"
        private const val BOLD_TAG = "*"
    }
}
