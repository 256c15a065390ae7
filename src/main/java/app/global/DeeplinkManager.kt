/*
 * Holds a deep-link URL taken from an incoming Intent and later routes it to a screen: a vehicle
 * card, the map, video verification, profile, login or registration. attachDeeplink must run
 * before processDeeplink, since the stored string is the only state they share, and routing clears
 * it afterwards. Routing matches resource strings for hosts and path prefixes with contains
 * checks, so the first match in order wins. Every screen route first pops the panel navigation
 * back to its base fragment through openMap, then navigates with generated directions. A vehicle
 * lookup runs as an Rx subscription whose result either posts a card event or shows a
 * not-available message.
 */
package app.global

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import app.ActivityAccessor
import app.R
import app.cardview.CardFragment
import app.controller.vehicle.VehicleController
import app.fragment.BasePanelFragmentDirections
import app.fragment.WebFragment
import app.model.VideoVerificationModel
import app.panelview.PanelFragment
import app.tracking.AnalyticsWrapper
import app.tracking.TrackingManager
import app.vehicle.dto.VehicleDTO
import com.sysarel.businesscomponents.configuration.CustomerConfiguration
import com.sysarel.businesscomponents.payment.paymentmethods.paypal.PayPalHandler
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.lib_logger.WunderLogger
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class DeeplinkManager @Inject constructor(
    private val activityAccessor: ActivityAccessor,
    private val analytics: AnalyticsWrapper,
    private val context: Context,
    private val customerConfiguration: CustomerConfiguration,
    private val trackingManager: TrackingManager,
    private val vehicleController: VehicleController,
    private val log: WunderLogger,
) {

    /**
     * An empty string means no link is pending.
     */
    private var deeplink: String = ""

    /**
     * Holds the current vehicle lookup so that both the success and error handlers can dispose it
     * once they finish.
     */
    private var disposable: Disposable? = null

    fun attachDeeplink(intent: Intent) {
        // If the intent carries no data, the elvis return leaves any earlier stored link in place
        // rather than clearing it.
        deeplink = intent.data?.toString() ?: return
    }

    fun processDeeplink() {

        // processDeeplink does nothing unless attachDeeplink stored a URL that has not yet been
        // routed.
        if (deeplink.isEmpty()) {
            return
        }

        // Tracking runs before routing, once for each stored link that gets processed.
        analytics.setUserId()
        analytics.trackDeepLinkOpened(deeplink = deeplink)
        trackingManager.trackDeepLinkOpened(deeplink = deeplink)

        // Routing is launched as a coroutine on the main thread, so the field is read when the
        // coroutine runs, not when processDeeplink returns.
        MainScope().launch {
            openDeeplink(deeplink = deeplink)
        }
    }

    private fun openDeeplink(deeplink: String) {
        // The car host is checked before the view host. Inside the view branch the order is map,
        // video verification, profile, login, registration, and a URL that matches none of them
        // opens nothing.
        when {
            deeplink.contains(context.getString(R.string.url_home_page_host_car)) -> {
                openRequestedCarCard(currentUrl = deeplink)
            }

            deeplink.contains(context.getString(R.string.url_home_page_host_view)) -> {

                when {
                    deeplink.contains(context.getString(R.string.url_home_page_path_prefix_map)) ->
                        openMap()

                    deeplink.contains(context.getString(R.string.url_home_page_path_prefix_video_verification)) ->
                        openVideoVerification()

                    deeplink.contains(context.getString(R.string.url_home_page_path_prefix_profile)) ->
                        openProfile()

                    deeplink.contains(context.getString(R.string.url_home_page_path_prefix_login)) ->
                        openLogin()

                    deeplink.contains(context.getString(R.string.url_home_page_path_prefix_registration)) ->
                        openRegistration(deeplink)
                }
            }
        }

        // The link is cleared whether or not a route matched, so a repeated processDeeplink call
        // is a no-op.
        this.deeplink = ""
    }

    private fun openMap() {
        // With no current activity the navigation is skipped, but the close event below is still
        // posted.
        activityAccessor.currentActivity?.let { activity ->

            //Check the intent is not a PayPal Intent, then we should not open the Map.
            if (PayPalHandler.isPayPalIntent(activity.intent, "com.example.app")) {
                // Because let is inline, this return leaves openMap entirely and also skips the
                // close event. Callers such as openFragment still go on to navigate.
                return
            }
            activity.window.setCustomStatusBarColor(context.colorRes(R.color.background_primary))

            val nav =
                Navigation.findNavController(activity, R.id.nav_host_fragment_panel)
            // Passing false for inclusive keeps basePanelFragment on the stack, so it becomes the
            // visible destination.
            nav.popBackStack(
                R.id.basePanelFragment,
                false
            )
        }
        PanelFragment.EventClose().post()
    }

    /**
     * For "<scheme>://select/car/42" the identifier is "42", which parses to a Long. vehicleId is
     * then set to 42 before the fetch starts. A non-numeric identifier goes to the UUID lookup
     * instead.
     */
    private fun openRequestedCarCard(currentUrl: String) {
        openMap()
        val carIdentifier = getDeeplinkCarIdentifier(currentUrl)
        carIdentifier?.toLongOrNull()?.let { carId ->
            activityAccessor.vehicleId = carId.toInt()

            disposable = vehicleController.getVehicleById(carId)
                .observeOnMain()
                .subscribe(
                    { vehicleDto ->
                        handleFetchVehicle(vehicleDto)
                    },
                    { error ->
                        handleFetchVehicleError(error)
                    },
                )
            // Returning here keeps a numeric id from also triggering the UUID lookup.
            return
        }

        // Identifier is not numeric, look the vehicle up by UUID
        if (carIdentifier != null) {
            disposable = vehicleController.getVehicleByUUID(carIdentifier)
                .observeOnMain()
                .subscribe(
                    { vehicleDto ->
                        activityAccessor.vehicleId = vehicleDto.vehicle?.carId?.toInt()
                        handleFetchVehicle(vehicleDto)
                    },
                    { error ->
                        handleFetchVehicleError(error)
                    },
                )
        }
    }

    private fun getDeeplinkCarIdentifier(currentURL: String): String? {
        val format = context.getString(R.string.url_home_page_scheme) + DEEP_LINK_CAR_MIDDLE
        // The identifier is everything after the prefix, including any query string the URL
        // carries.
        return if (currentURL.startsWith(format)) {
            currentURL.substring(format.length)
        } else {
            null
        }
    }

    private fun handleFetchVehicle(vehicleDto: VehicleDTO) {

        // An available vehicle is handed to the card view by event. Otherwise the user only sees
        // the error message.
        if (vehicleDto.isAvailable) {
            CardFragment.EventShowVehicle(vehicleDto).post()
        } else {
            showCarNotAvailable()
        }

        disposable?.dispose()
    }

    private fun showCarNotAvailable() {
        // A toast is the fallback, shown either when there is no current activity or when the
        // banner call returns null.
        activityAccessor.currentActivity?.let { currentActivity ->
            if (currentActivity.showNotificationBanner(
                    title = currentActivity.getString(R.string.alert_error_title),
                    message = currentActivity.getString(R.string.error_message_car_not_available),
                    type = FleetBanner.BannerType.Error
                ) == null
            ) {
                Toast.makeText(
                    context,
                    R.string.error_message_car_not_available,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } ?: Toast.makeText(
            context,
            R.string.error_message_car_not_available,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun handleFetchVehicleError(error: Throwable) {
        // The error is logged in full before the generic message is shown.
        log.error(error.toString(), error)
        // an unknown vehicle gets the same message as one that can't be rented
        showCarNotAvailable()
        disposable?.dispose()
    }

    private fun openVideoVerification() {
        val direction = BasePanelFragmentDirections
            .actionBasePanelFragmentToFragmentVideoVerification(VideoVerificationModel(0, arrayListOf()))
        openFragment(direction)
    }

    private fun openProfile() {
        val direction = BasePanelFragmentDirections
            .actionBasePanelFragmentToWebFragment(null, null, null, WebFragment.Destination.QUICK_ACCESS)
        openFragment(direction)
    }

    private fun openLogin() {
        val direction = BasePanelFragmentDirections.actionBasePanelFragmentToLoginFragment()
        openFragment(direction)
    }

    private fun openRegistration(currentUrl: String) {
        // For "<scheme>://view/registration/ABC" the promo code is "ABC", so
        // REGISTRATION_PROMOTION is chosen. A URL without that exact prefix yields null and plain
        // REGISTRATION.
        val promoCode = getDeeplinkPromoCode(currentUrl)
        val destination = if (promoCode == null) {
            WebFragment.Destination.REGISTRATION
        } else {
            WebFragment.Destination.REGISTRATION_PROMOTION
        }
        val direction = BasePanelFragmentDirections
            .actionBasePanelFragmentToWebFragment(
                null,
                promoCode,
                null,
                destination,
            )
        openFragment(direction)
    }

    private fun getDeeplinkPromoCode(currentURL: String): String? {
        val format = context.getString(R.string.url_home_page_scheme) + DEEP_LINK_REGISTRATION_MIDDLE
        return if (currentURL.startsWith(format)) {
            currentURL.substring(format.length)
        } else {
            null
        }
    }

    private fun openFragment(direction: NavDirections) {
        // These actions are defined from basePanelFragment, so openMap first returns the stack to
        // that destination.
        openMap()
        navigateToFragment(direction)
    }

    private fun navigateToFragment(direction: NavDirections) {
        activityAccessor.currentActivity?.let { currentActivity ->
            Navigation.findNavController(
                currentActivity,
                R.id.nav_host_fragment_panel,
            ).navigate(direction)
        } ?: run {
            // Without an activity there is no NavController to navigate with, so the request is
            // only logged.
            log.error("Unable to open Fragment. Activity is null")
        }
    }

    companion object {

        /**
         * These suffixes are appended to the scheme string from resources, and prefix matches
         * against them extract the trailing identifier or promo code.
         */
        private const val DEEP_LINK_CAR_MIDDLE = "://select/car/"
        private const val DEEP_LINK_REGISTRATION_MIDDLE = "://view/registration/"
    }
}
