package app.handler

import android.app.Activity
import app.controller.UserController
import javax.inject.Inject

/**
 * Logs the user out at the backend (v3 and v4 sessions), then the caller's onLoggedOut clears the
 * local user. When the backend can't be reached or refuses (an expired session), the error banner
 * shows and the local user is cleared all the same.
 */
class LogoutHandler @Inject constructor(
    private val userController: UserController
) {

    fun logout(activity: Activity, onLoggedOut: () -> Unit) {
        // Both outcomes end in onLoggedOut, so the local user is cleared whether or not the
        // backend logout worked. On failure the banner is shown first.
        userController.logout(
            callback = { onLoggedOut() },
            onNoConnection = {
                LogoutErrorBanner(activity).invoke()
                onLoggedOut()
            }
        )
    }
}
