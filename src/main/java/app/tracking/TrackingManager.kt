package app.tracking

import android.content.SharedPreferences
import app.ActivityAccessor
import app.common.Constants
import app.fragment.PrivacySettingsFragment
import app.global.LocationDataProvider
import app.global.UserDataProvider
import app.handler.TrackingDataHandler
import app.handler.TrackingHandler
import app.injection.ApplicationModule
import com.sysarel.fleetanalytics.implementation.BrazeAnalytics
import com.sysarel.lib_logger.WunderLogger
import javax.inject.Inject

/**
 * The app's own usage events (screens, buttons, app start, registration, ...). They go to Adjust
 * and, once registered, to Braze; the app-open position log goes to the fleet backend. Nothing is
 * sent while the user has switched analytics off in the privacy settings, and the user's ids and
 * position are only added when the user allowed private data.
 */
class TrackingManager {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var activityAccessor: ActivityAccessor

    @Inject
    lateinit var userDataProvider: UserDataProvider

    @Inject
    lateinit var locationDataProvider: LocationDataProvider

    @Inject
    lateinit var trackingHandler: TrackingHandler

    @Inject
    lateinit var trackingDataHandler: TrackingDataHandler

    @Inject
    lateinit var log: WunderLogger

    /**
     * Created on first use. Its init performs its own injection.
     */
    private val adjustTracker: AdjustTracker by lazy { AdjustTracker() }

    /**
     * isBrazeEnabled follows the privacy setting. isBrazeRegistered stays true once registration
     * has succeeded. Events go to Braze only when both are true.
     */
    private var isBrazeEnabled = false
    private var isBrazeRegistered = false

    init {
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    /** The privacy setting; a missing value counts as opted in. */
    val isAnalyticsEnabled: Boolean
        get() = sharedPreferences.getBoolean(PrivacySettingsFragment.SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true)

    /**
     * Applies the privacy setting to the trackers (MainActivity.onResume, with the activity set).
     */
    fun enable() {
        val enabled = isAnalyticsEnabled
        enableAdjust(enabled)
        enableBraze(enabled)
    }

    fun enableAdjust(enabled: Boolean) {
        adjustTracker.setEnabled(enabled)
    }

    /**
     * Braze is registered with the activity in front the first time it is enabled.
     */
    fun enableBraze(enabled: Boolean) {
        // Disabling only stops events. An existing registration is kept.
        isBrazeEnabled = enabled
        if (enabled && !isBrazeRegistered) {
            // With no activity in front, or after a failed registration, nothing is registered.
            // The next enableBraze(true) tries again.
            activityAccessor.currentActivity?.let { activity ->
                try {
                    BrazeAnalytics.register(activity)
                    isBrazeRegistered = true
                } catch (e: Exception) {
                    log.error("Braze registration failed", e)
                }
            }
        }
    }

    /** Drops the pending fleet backend tracking calls (analytics switched off). */
    fun disposeFleetTracking() {
        trackingHandler.dispose()
    }

    // region Events

    fun trackAppStarted() {
        // The event is sent first, then the fleet app-open log, which does its own privacy check.
        track(EVENT_APP_STARTED, positionParameters())
        trackAppOpen()
    }

    fun trackAppResumed() {
        track(EVENT_APP_RESUMED, positionParameters())
    }

    fun trackDeepLinkOpened(deeplink: String) {
        track(EVENT_DEEPLINK_OPENED, mapOf(Constants.ADJUST_DEEPLINK to deeplink))
    }

    fun trackStartRegistration() = track(EVENT_REGISTRATION_STARTED)

    fun trackEndRegistration() = track(EVENT_REGISTRATION_ENDED)

    fun trackPermissionGPSGranted() = track(EVENT_GPS_GRANTED)

    fun trackPermissionGPSDenied() = track(EVENT_GPS_DENIED)

    fun trackUiAfterRentalPictureTaken() = track(EVENT_AFTER_RENTAL_PICTURE_TAKEN)

    fun trackUiAfterRentalPictureSkipped() = track(EVENT_AFTER_RENTAL_PICTURE_SKIPPED)

    fun trackUiContactSupport(action: String) = track(EVENT_CONTACT_SUPPORT, mapOf(PARAMETER_ACTION to action))

    fun trackUiQuickOpenButton() = track(EVENT_QUICK_OPEN_BUTTON)

    fun trackUiRelocateButton() = track(EVENT_RELOCATE_BUTTON)

    fun trackUiReservationButton() = track(EVENT_RESERVATION_BUTTON)

    fun trackUiScreen(screen: TraceableScreen.ScreenIdentifier) {
        track(EVENT_SCREEN, mapOf(PARAMETER_SCREEN to screen.trackingName))
    }

    // endregion

    /**
     * Sends one event to every enabled tracker, with the user's ids when private data is allowed.
     */
    private fun track(eventName: String, parameters: Map<String, String?> = emptyMap()) {
        if (!isAnalyticsEnabled) return
        // On a key clash the user parameters win, because the right-hand map of + overrides the
        // left.
        val allParameters = parameters + userParameters()
        // Adjust also skips the event when its own last setEnabled was false or the event has no
        // token.
        adjustTracker.trackEvent(eventName, allParameters)
        if (isBrazeEnabled && isBrazeRegistered) {
            try {
                BrazeAnalytics.logEvent(eventName, allParameters)
            } catch (e: Exception) {
                log.error("Braze event $eventName failed", e)
            }
        }
    }

    private fun userParameters(): Map<String, String?> {
        // Stripped private data or no logged-in user means no ids are added.
        if (trackingDataHandler.stripPrivateData()) return emptyMap()
        val user = userDataProvider.currentUser ?: return emptyMap()
        return mapOf(
            Constants.ADJUST_CUSTOMER_ID to user.userId.toString(),
            Constants.ADJUST_CUSTOMER_REFERENCE to user.userReference
        )
    }

    private fun positionParameters(): Map<String, String?> {
        if (trackingDataHandler.stripPrivateData()) return emptyMap()
        // Coordinates are sent as decimal strings, e.g. 52.52 becomes "52.52".
        val position = locationDataProvider.userPosition ?: return emptyMap()
        return mapOf(
            Constants.ADJUST_DEVICE_LATITUDE to position.latitude.toString(),
            Constants.ADJUST_DEVICE_LONGITUDE to position.longitude.toString()
        )
    }

    /**
     * The "appOpen" log of the fleet backend, sent with the user's position when it is known; the
     * user id only goes with it when private data is allowed.
     */
    private fun trackAppOpen() {
        // This check is needed because trackAppStarted calls this method even after track returned
        // early.
        if (!isAnalyticsEnabled) return
        // Without a known position, no app-open log is sent at all, even for a logged-in user.
        val position = locationDataProvider.userPosition ?: return
        val userId = if (trackingDataHandler.stripPrivateData()) null
        else userDataProvider.currentUser?.userId?.toLong()
        trackingHandler.trackAppOpen(position.latitude, position.longitude, userId)
    }

    companion object {
        const val EVENT_APP_STARTED = "app_started"
        const val EVENT_APP_RESUMED = "app_resumed"
        const val EVENT_DEEPLINK_OPENED = "deeplink_opened"
        const val EVENT_REGISTRATION_STARTED = "registration_started"
        const val EVENT_REGISTRATION_ENDED = "registration_ended"
        const val EVENT_GPS_GRANTED = "permission_gps_granted"
        const val EVENT_GPS_DENIED = "permission_gps_denied"
        const val EVENT_AFTER_RENTAL_PICTURE_TAKEN = "after_rental_picture_taken"
        const val EVENT_AFTER_RENTAL_PICTURE_SKIPPED = "after_rental_picture_skipped"
        const val EVENT_CONTACT_SUPPORT = "contact_support"
        const val EVENT_QUICK_OPEN_BUTTON = "quick_open_button"
        const val EVENT_RELOCATE_BUTTON = "relocate_button"
        const val EVENT_RESERVATION_BUTTON = "reservation_button"
        const val EVENT_SCREEN = "screen_view"

        const val PARAMETER_ACTION = "action"
        const val PARAMETER_SCREEN = "screen"
    }
}
