/*
 * Runs a login through TwoFactorAuthEmailViewModel inside a full-screen dialog and reports the
 * result to caller-supplied callbacks. onCreateView inflates the layout, hides the window and
 * starts viewModel.login(). show() then observes the view model's state: the TwoFactorAuth state
 * reveals the code-entry view, success states forward a UserAuth, and ErrorNormal reports a
 * FleetError. Typing the last OTP digit resends login with the code, and the send-new-code link
 * repeats login with isNewCodeSent set. Closing by back key, back button, success or error goes
 * through showDismissDialog, which invokes cancelCallback before dismiss.
 */
package com.sysarel.businesscomponents.twofactorauth

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.DialogTwoFactorAuthenticationBinding
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailViewModel.State
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.formatFleetPattern
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.hideKeyboard
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showKeyboard
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.infodialog.InfoDialog
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.UserAuth
import dagger.hilt.android.AndroidEntryPoint

/**
 * The email passed in is used only to fill the description text; a system-created instance gets
 * the empty default.
 */
@AndroidEntryPoint(DialogFragment::class)
class TwoFactorAuthEmailDialog(private val email: String = "") : Hilt_TwoFactorAuthEmailDialog(),
    DialogInterface.OnDismissListener {

    /**
     * Nullable and accessed only through safe calls, so code that runs before inflation does
     * nothing instead of throwing.
     */
    private var binding: DialogTwoFactorAuthenticationBinding? = null
    private val viewModel by viewModels<TwoFactorAuthEmailViewModel>()
    /**
     * Invoked by every call of showDismissDialog that closes the dialog, including the success
     * path, so callers receive it even after a successful login.
     */
    var cancelCallback: (() -> Unit) = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = requireActivity().layoutInflater.inflate(
            R.layout.dialog_two_factor_authentication, container, false
        )
        binding = DialogTwoFactorAuthenticationBinding.bind(view)
        // requireDialog() succeeds here because DialogFragment creates the dialog in
        // onCreateDialog before onCreateView runs.
        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        setupBaseView()
        // Login starts before show() registers its observer, but LiveData hands the latest value
        // to a new observer, so an early state is not lost.
        viewModel.login()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the no-title style and theme before super.onCreate; onCreateDialog reads that theme
        // through `theme` when it builds the Dialog.
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_NoActionBar
        )
        super.onCreate(savedInstanceState)
        // A dialog that the system recreates has lost its caller's data and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    fun show(
        fragmentManager: FragmentManager,
        success: ((UserAuth) -> Unit),
        failure: ((FleetError?) -> Unit)
    ) {
        super.show(fragmentManager, "tag")
        // super.show only schedules the fragment transaction; waiting for STARTED ensures
        // viewLifecycleOwner exists, since reading it before the view is created throws.
        lifecycleScope.launchWhenStarted {
            viewModel.stateMutableLiveData.observe(viewLifecycleOwner) {
                // Re-enables the link that setupTypingCallback turned off while a code was being
                // checked.
                enableSendNewCode()
                when (it) {
                    is State.Validated -> {
                        binding?.otpView?.setResponse(true)
                        viewModel.startTimer()
                        // The emitted value is ignored; the success callback receives the response
                        // carried by the Validated state once the second LiveData emits.
                        viewModel.successResponseLiveData.observe(viewLifecycleOwner) { _ ->
                            setSuccessUserResponse(success, it.response)
                        }
                    }
                    is State.Error -> {
                        binding?.otpView?.setResponse(false)
                        // Reopens the keyboard, which was hidden when the last digit was typed, so
                        // the user can retype.
                        requireActivity().showKeyboard()
                    }
                    is State.SuccessRegular -> {
                        setSuccessUserResponse(success, it.response)
                    }
                    is State.NewCode -> {
                        showNotification()
                    }
                    is State.TwoFactorAuth -> {
                        setupTwoFactorAuthView()
                    }
                    is State.ErrorNormal -> {
                        // A null error is replaced by a plain Object so handleResponse always gets
                        // a value, with the unknown-network message as the fallback text.
                        failure.invoke(
                            ErrorHandler.handleResponse(
                                it.error ?: Object(),
                                resources.getString(R.string.error_message_network_unknown)
                            )
                        )
                        // The order is failure callback, then cancelCallback, then dismiss.
                        showDismissDialog()
                        dismiss()
                    }
                }
            }
        }
    }

    private fun setSuccessUserResponse(success: (UserAuth) -> Unit, response: UserAuth) {
        // The dialog closes and cancelCallback runs before the success callback receives the
        // UserAuth.
        showDismissDialog(false)
        success.invoke(response)
    }

    private fun showNotification() {
        // Anchors the banner to the dialog window's content view, so it appears above the dialog
        // rather than behind it in the activity.
        requireActivity().showNotificationBanner(
            anchorView = requireDialog().window?.decorView?.findViewById<View>(android.R.id.content) as ViewGroup,
            title = resources.getString(R.string.notification_banner_success_title),
            message = resources.getString(R.string.notification_banner_success_subtitle),
            window = requireDialog().window
        )
    }

    /**
     * A null color leaves the status bar unchanged.
     */
    private fun setStatusBarColorIfPossible(@ColorInt color: Int?) {
        if (color != null) {
            requireDialog().window?.setCustomStatusBarColor(color)
        }
    }

    private fun setSendNewCodeTextView() {
        val text = resources.getString(R.string.two_factor_authentication_no_code)
        val formattedText = text.formatFleetPattern()
        binding?.sendNewCodeText?.text = formattedText
        // A transparent highlight hides the tap highlight on the link text.
        binding?.sendNewCodeText?.highlightColor = Color.TRANSPARENT
        binding?.sendNewCodeText?.setOnClickListener {
            // The flag marks this login call as a resend; login runs with no code argument.
            viewModel.isNewCodeSent = true
            viewModel.login()
            // Resets the OTP view's label after a previous success or failure message.
            binding?.otpView?.setNeutralTitle()
        }
        enableSendNewCode()
    }

    // The dialog stays invisible until the login state asks for a two-factor code.
    private fun setupBaseView() {
        requireDialog().window?.decorView?.hide()
    }

    private fun setupTwoFactorAuthView() {
        // Reverses setupBaseView once the view model reports that a code is required.
        requireDialog().window?.decorView?.show()
        val colorRes = requireActivity().colorRes(R.color.background_primary)
        dialog?.window?.decorView?.setBackgroundColor(colorRes)
        setStatusBarColorIfPossible(context?.let { it.colorRes(R.color.background_primary) })
        val toolbarColor = requireActivity().colorRes(R.color.background_primary)
        binding?.toolbar?.setBackgroundColor(toolbarColor)
        binding?.otpView?.successText = getString(R.string.two_factor_authentication_code_confirmed)
        binding?.otpView?.failText = getString(R.string.two_factor_authentication_invalid_code)
        binding?.otpView?.neutralText = getString(R.string.two_factor_authentication_enter_code_label)
        binding?.titleText?.text = getString(R.string.two_factor_authentication_title)
        setupTypingCallback()
        setupBackButton()
        setupDescriptionText()
        setSendNewCodeTextView()
    }

    private fun setupBackButton() {
        binding?.backButton?.setOnClickListener {
            showDismissDialog(true)
        }
    }

    /**
     * The back key shows the leave confirmation instead of closing the dialog directly.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                showDismissDialog(true)
            }
        }
    }

    /**
     * With true, an InfoDialog asks first; only its leave button runs cancelCallback and dismiss,
     * and the cancel button has no callback. With false, the dialog closes at once.
     */
    private fun showDismissDialog(showInfoDialog: Boolean = false) {
        if (showInfoDialog) {
            InfoDialog(
                title = getString(R.string.two_factor_authentication_skip_alert_title),
                description = getString(R.string.two_factor_authentication_skip_alert_info)
            ).show(
                childFragmentManager,
                InfoDialog.ActionButton(
                    text = getString(R.string.two_factor_authentication_skip_alert_leave),
                    callback = {
                        cancelCallback.invoke()
                        dismiss()
                    }
                ),
                InfoDialog.ActionButton(
                    text = getString(R.string.two_factor_authentication_skip_alert_cancel)
                )
            )
        } else {
            cancelCallback.invoke()
            dismiss()
        }
    }

    private fun disableSendNewCode() {
        // Removing LinkMovementMethod stops taps from reaching the link spans in the text.
        binding?.sendNewCodeText?.movementMethod = null
    }

    private fun enableSendNewCode() {
        binding?.sendNewCodeText?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupDescriptionText() {
        binding?.descriptionText?.text = resources.getString(R.string.two_factor_authentication_description)
            .replace(EMAIL_TAG, "*${email}*").formatFleetPattern()
    }

    private fun setupTypingCallback() {
        // On the last digit, this submits the code (an empty string if the text is null), marks
        // lastDigitTyped, disables the resend link until the next state arrives, and hides the
        // keyboard.
        binding?.otpView?.lastDigitTyped = {
            viewModel.login(binding?.otpView?.getText() ?: "")
            viewModel.lastDigitTyped = true
            disableSendNewCode()
            val view = requireView()
            context?.let { it.hideKeyboard(view) }
        }
    }

    companion object {
        /**
         * The placeholder that setupDescriptionText replaces with the email in the description
         * string.
         */
        private const val EMAIL_TAG = "[EMAIL]"
    }
}
