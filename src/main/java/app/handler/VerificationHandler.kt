/*
 * Keeps a single IxrerexVerification session for the app, started by initVerification with the
 * hosting activity and credentials. That activity must forward its permission and activity results
 * through onRequestPermissions and onActivityResult, which pass them to the current session and do
 * nothing before the first initVerification. User refreshes reach whatever onUserRefreshed holds
 * at that moment.
 */
package app.handler

import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.R
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.model.User
import com.sysarel.verification.base.VerificationErrorData
import com.sysarel.verification.ixrerex.IxrerexVerification

object VerificationHandler {
    /**
     * Holds the last activity passed to initVerification; the default callback's error banner is
     * shown on it.
     */
    private var activity: AppCompatActivity? = null
    private var videoVerification: IxrerexVerification? = null
    var onUserRefreshed: (User) -> Unit = {}

    @JvmOverloads
    fun initVerification(
        activity: AppCompatActivity,
        apiToken: String,
        apiSecret: String,
        userReference: String,
        callback: (Boolean, VerificationErrorData?) -> Unit = { success, _ ->
            if (!success) showBanner(R.string.alert_error_title, R.string.default_error_message)
        },
    ) {
        this.activity = activity
        // A new IxrerexVerification is built on every call, so results for an earlier session are
        // routed to this one.
        videoVerification = IxrerexVerification(activity, apiToken, apiSecret)
            .apply {
                // A null errorData counts as success, so callback receives either (true, null) or
                // (false, errorData).
                initiate(userReference = userReference) { errorData ->
                    callback(errorData == null, errorData)
                }
                // The lambda reads onUserRefreshed on each refresh, so reassigning that property
                // later still takes effect.
                userRefreshed = { user -> onUserRefreshed(user) }
            }
    }

    fun onRequestPermissions(requestCode: Int) =
        videoVerification?.onRequestPermissionsResult(requestCode)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        videoVerification?.onActivityResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        )
    }

    /**
     * Does nothing if no activity has been set yet; success false, the default, picks the Error
     * banner type.
     */
    private fun showBanner(@StringRes title: Int, @StringRes subtitle: Int, success: Boolean = false) {
        activity?.apply {
            val banner = window.decorView.findViewById<View>(android.R.id.content)
            showNotificationBanner(
                anchorView = banner,
                title = getString(title),
                message = getString(subtitle),
                type = if (success) FleetBanner.BannerType.Success else FleetBanner.BannerType.Error
            )
        }
    }
}
