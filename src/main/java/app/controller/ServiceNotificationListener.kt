package app.controller

import android.app.Activity
import android.app.Dialog
import app.ServiceNotificationPopup
import com.sysarel.fleetapi.model.ServiceNotification

/**
 * The service-notification pop-up's buttons: "read more" opens the notification's link (in the
 * app's web screen for `InApp:` links) and closes the pop-up; closing only closes it.
 */
internal class ServiceNotificationListener(
    private val notification: ServiceNotification,
    private val handler: ServiceNotificationHandler,
    private val activity: Activity
) : ServiceNotificationPopup.Listener {

    override fun onReadMore(dialog: Dialog) {
        // The pop-up closes first, whether or not there is a link to open.
        handler.closeAlert(dialog)
        // A null or empty link opens nothing; the pop-up is closed all the same.
        notification.destinationURL?.takeIf { it.isNotEmpty() }?.let { handler.openWeb(activity, it) }
    }

    override fun onDismiss(dialog: Dialog) {
        handler.closeAlert(dialog)
    }
}
