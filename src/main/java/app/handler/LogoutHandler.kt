package app.handler

import android.app.Activity
import app.controller.UserController
import javax.inject.Inject

/**
 * Logs the user out at the backend (v3 and v4 sessions). When that is done the caller's
 * onLoggedOut clears the local user; without a connection an error banner is shown and the user
 * stays signed in.
 */
class LogoutHandler @Inject constructor(
    private val userController: UserController
) {

    fun logout(activity: Activity, onLoggedOut: () -> Unit) {
        userController.logout(
            callback = { onLoggedOut() },
            onNoConnection = LogoutErrorBanner(activity)
        )
    }
}
