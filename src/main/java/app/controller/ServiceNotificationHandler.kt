/*
 * Fetches the current service notifications from the fleet API on the main thread and shows only
 * the first one in a ServiceNotificationPopup docked at the bottom of the screen. The popup gets a
 * ServiceNotificationListener holding this handler and the activity; closeAlert and openWeb are
 * internal so such code in the module can call back in. The fetch subscription lives in
 * compositeDisposable, which is cleared on a fetch error and when the alert closes.
 */
package app.controller

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.R
import app.ServiceNotificationPopup
import app.fragment.BasePanelFragmentDirections
import app.fragment.WebFragment
import app.tracking.AnalyticsWrapper
import app.tracking.TrackingManager
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.model.ServiceNotification
import com.sysarel.lib_logger.WunderLogger
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * ServiceNotificationHandler gets service notifications and shows the first one in a popup
 */
class ServiceNotificationHandler @Inject constructor(
    private val api: FleetAPI,
    private val trackingManager: TrackingManager,
    private val analytics: AnalyticsWrapper,
    private val log: WunderLogger
) {
    companion object {
        private const val NOTHING = ""
        private const val HTTPS_PREFIX = "https://"
        private const val HTTP_PREFIX = "http://"
        private const val IN_APP_BROWSER_PREFIX = "InApp:"
    }

    private var alertDialog: Dialog? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each call adds a new subscription to compositeDisposable; an empty list shows nothing, and
     * items after the first are ignored.
     */
    fun showServiceNotification(activity: Activity) {
        api.notification.notifications
            .observeOnMain()
            .toObservable()
            .subscribe(
                { notificationList ->
                    if (notificationList.isNotEmpty()) {
                        openDialog(activity, notificationList.first())
                    }
                },
                {
                    log.error(it)
                    // clear() disposes every held subscription, including this one, but leaves the
                    // CompositeDisposable usable for later calls.
                    clear()
                })
            .disposeWith(compositeDisposable)
    }

    private fun openDialog(
        activity: Activity,
        notification: ServiceNotification
    ) {

        ServiceNotificationPopup(
            activity,
            notification,
            ServiceNotificationListener(notification, this@ServiceNotificationHandler, activity)
        ).also {
            // Stored before show() so closeAlert can drop the reference later.
            alertDialog = it
        }.run {
            show()
            // The window is styled after show(): attributes are read, changed and reassigned so
            // the bottom gravity and full width take effect, and the transparent background leaves
            // only the popup's own content visible.
            alertDialog?.window?.let { dialog ->
                dialog.attributes = dialog.attributes.apply {
                    gravity = Gravity.BOTTOM
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                dialog.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    internal fun closeAlert(dialog: DialogInterface?) {
        dialog?.dismiss()
        alertDialog = null
        clear()
    }

    internal fun openWeb(activity: Activity, link: String) {

        @IdRes
        val navHostId = R.id.nav_host_fragment_panel

        // Links starting with IN_APP_BROWSER_PREFIX open in the app's web screen; all others go to
        // an external viewer.
        val openedInApp = link.startsWith(IN_APP_BROWSER_PREFIX)
        val urlString = link.replace(IN_APP_BROWSER_PREFIX, NOTHING)

        if (openedInApp) {
            // Needs the panel nav host inside this activity's layout; the web screen opens over
            // whatever the panel shows (a logged-in start may have opened a checkpoint).
            val navController: NavController = Navigation.findNavController(activity, navHostId)
            val action = BasePanelFragmentDirections.actionBasePanelFragmentToWebFragment(
                url = urlString,
                promoCode = null,
                template = null,
                destination = WebFragment.Destination.NONE
            )
            // Navigating by destination id with the action's argument bundle, rather than by the
            // action itself, does not require BasePanelFragment to be the current destination.
            navController.navigate(R.id.webFragment, action.arguments)
        } else {
            try {
                val url: String =
                    if (!urlString.startsWith(HTTPS_PREFIX) && !urlString.startsWith(
                            HTTP_PREFIX
                        )
                    ) {
                        "https://$urlString"
                    } else {
                        urlString
                    }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                // If no installed app handles the VIEW intent, startActivity throws
                // ActivityNotFoundException, which is only logged.
                activity.startActivity(i)
            } catch (ex: ActivityNotFoundException) {
                log.error(ex)
            } catch (ex: NullPointerException) {
                log.error(ex)
            }
        }
    }

    private fun clear() {
        compositeDisposable.clear()
    }
}
