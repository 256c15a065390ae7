/*
 * Checks the two fields, then puts basic credentials into the global ApiConfiguration before
 * showing TwoFactorAuthEmailDialog, whose success and error callbacks lead to onLoggedIn and
 * onLoginFailed. setLoading changes the loginRunning flag and the button's loading state together,
 * and the flag keeps a second login from starting while one runs. The view binding exists only
 * between onViewCreated and onDestroyView, so every later use reads it null-safely. A failed login
 * puts an empty bearer token in place of the basic credentials.
 */
package app.fragment

import android.os.Bundle
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentLoginBinding
import app.extension.toUserAccount
import app.handler.CheckpointHandler
import app.topbar.TopBarView
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.model.UserAuth
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Log in with e-mail and password. The credentials go to the v3 login as basic auth; the login
 * itself runs in [TwoFactorAuthEmailDialog], which stays hidden when the backend logs the user in
 * straight away and asks for the e-mailed code when it answers with the two-factor code (900001).
 * On success the user (with the v4 token) becomes the current user and the panels close.
 * Register and forgotten password open the web pages.
 */
@AndroidEntryPoint(BasePanelFragment::class)
class LoginFragment : Hilt_LoginFragment(R.layout.fragment_login) {

    @Inject
    lateinit var fleetAPI: FleetAPI

    private var binding: FragmentLoginBinding? = null
    /**
     * True from the moment the dialog is shown until a result or a cancel arrives. login() returns
     * at once while it is set, so a double tap, or Done followed by the button, starts only one
     * login.
     */
    private var loginRunning = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            barStyle = TopBarView.BarStyle.PLAIN
            setButtonLeft(TopBarView.ButtonType.BACK)
            setButtonRight(TopBarView.ButtonType.NONE)
            logoEnabled = false
        }
        addPadding()
        analytics.trackScreen("Login")

        val binding = FragmentLoginBinding.bind(view)
        this.binding = binding

        binding.inputEmail.inputField.apply {
            setHint(R.string.login_hint_email)
            inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            imeOptions = EditorInfo.IME_ACTION_NEXT
        }
        binding.inputPassword.inputField.apply {
            setHint(R.string.login_hint_password)
            inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
            imeOptions = EditorInfo.IME_ACTION_DONE
            // The keyboard's Done key on the password field starts the same login as the button;
            // other actions are left to the default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login()
                    true
                } else false
            }
        }

        binding.buttonLogin.setOnClickListener { login() }
        binding.buttonRegister.setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToWebFragment(null, null, null, WebFragment.Destination.REGISTRATION)
            )
        }
        binding.buttonRecoverPassword.setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToWebFragment(null, null, null, WebFragment.Destination.RESTORE_PASSWORD)
            )
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun login() {
        val binding = binding ?: return
        if (loginRunning) return

        // The e-mail is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        val email = binding.inputEmail.inputField.text?.toString()?.trim().orEmpty()
        val password = binding.inputPassword.inputField.text?.toString().orEmpty()

        // The e-mail is checked first, so when both fields are wrong only the e-mail error is
        // shown.
        when {
            !isValidEmail(email) -> {
                showError(getString(R.string.login_error_email_invalid))
                return
            }
            password.isEmpty() -> {
                showError(getString(R.string.login_error_password_missing))
                return
            }
        }

        setLoading(true)
        // Set before the dialog is shown and left in place on success; only onLoginFailed
        // overwrites it.
        ApiConfiguration.setAuthentication(
            apiVersion = ApiConfiguration.ApiVersion.VERSION_3,
            authType = Credential.AuthenticationType.BASIC,
            token = basicCredentials(email, password)
        )

        val dialog = TwoFactorAuthEmailDialog(email)
        // A cancelled dialog only ends the loading state, so the button can be pressed again.
        dialog.cancelCallback = { setLoading(false) }
        dialog.show(
            parentFragmentManager,
            { userAuth -> onLoggedIn(userAuth) },
            { error -> onLoginFailed(error) }
        )
    }

    private fun onLoggedIn(userAuth: UserAuth) {
        setLoading(false)
        // The token in the auth part wins; when auth or its token is null, the user keeps the
        // accessTokenV4 it already carried.
        val user = userAuth.user.copy(accessTokenV4 = userAuth.auth?.token ?: userAuth.user.accessTokenV4)
        userDataProvider.setCurrentUser(user.toUserAccount())
        CheckpointHandler.init(fleetAPI)
        closePanels()
    }

    private fun onLoginFailed(error: FleetError?) {
        setLoading(false)
        // the basic credentials must not stay configured after a failed login
        ApiConfiguration.setAuthentication(
            apiVersion = ApiConfiguration.ApiVersion.VERSION_3,
            authType = Credential.AuthenticationType.BEARER,
            token = ""
        )
        // A null error or a blank message falls back to the generic text; for example, a message
        // of only spaces shows login_error_failed.
        showError(error?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.login_error_failed))
    }

    private fun setLoading(loading: Boolean) {
        loginRunning = loading
        // After onDestroyView the binding is null, so only the flag changes.
        binding?.buttonLogin?.isLoading = loading
    }

    private fun showError(message: String) {
        // Without an activity, for example once the fragment is detached, the error is dropped.
        val activity = activity ?: return
        activity.showNotificationBanner(
            title = getString(R.string.alert_error_title),
            message = message,
            type = FleetBanner.BannerType.Error
        )
    }

    /**
     * These helpers use no fragment state. basicCredentials uses NO_WRAP so the Base64 token
     * contains no line breaks inside the header value.
     */
    companion object {
        fun isValidEmail(email: String): Boolean =
            email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

        /**
         * The basic auth token: Base64 of "email:password".
         */
        fun basicCredentials(email: String, password: String): String =
            Base64.encodeToString("$email:$password".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
