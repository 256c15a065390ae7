/*
 * When invoked, shows an error banner with the no-connection message on the given activity.
 * Because it implements () -> Unit, an instance can be passed wherever a no-argument callback is
 * expected.
 */
package app.handler

import android.app.Activity
import app.R
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner

class LogoutErrorBanner(private val activity: Activity) : () -> Unit {
  override fun invoke() {
    activity.showNotificationBanner(
        title = activity.getString(R.string.alert_error_title),
        message = activity.getString(R.string.network_error_message_no_connection),
        type = FleetBanner.BannerType.Error
    )
  }
}
