/*
 * Reports the app's screens and actions to Firebase Analytics as named events with parameter
 * bundles. Every track method builds its bundle and passes it to logEvent, which checks the
 * privacy flag on each call, so switching analytics off takes effect at once. Injection runs in
 * init, before anything reads the lazy Firebase instance. If getting that instance fails, the null
 * result is kept, and every later event and user id call does nothing.
 */
package app.tracking

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.fragment.PrivacySettingsFragment
import app.global.UserDataProvider
import app.handler.TrackingDataHandler
import app.injection.ApplicationModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.sysarel.lib_logger.WunderLogger
import javax.inject.Inject

/**
 * Firebase Analytics for the app's screens and actions. Nothing is logged while the user has
 * switched analytics off in the privacy settings; the user id and the position are only sent when
 * the user allowed private data.
 */
class AnalyticsWrapper(
    private val userDataProvider: UserDataProvider,
    private val trackingDataHandler: TrackingDataHandler
) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var log: WunderLogger

    private val firebaseAnalytics: FirebaseAnalytics? by lazy {
        try {
            FirebaseAnalytics.getInstance(context)
        } catch (e: Exception) {
            log.error("Firebase Analytics unavailable", e)
            null
        }
    }

    init {
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    /**
     * Read from shared preferences on every access; a missing key counts as enabled.
     */
    private val isEnabled: Boolean
        get() = sharedPreferences.getBoolean(PrivacySettingsFragment.SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true)

    /**
     * Sets the current user's id as analytics user id, or clears it (no user, or private data not
     * allowed).
     */
    fun setUserId() {
        if (!isEnabled) return
        val user = userDataProvider.currentUser
        // No current user and stripped private data both give null, which clears any earlier id;
        // while disabled, the id is neither set nor cleared.
        val userId = if (user == null || trackingDataHandler.stripPrivateData()) null else user.userId.toString()
        firebaseAnalytics?.setUserId(userId)
    }

    fun trackScreen(screenName: String) {
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }

    /**
     * Java callers get overloads without coordinates; those events are sent with an empty bundle.
     */
    @JvmOverloads
    fun trackAppStarted(latitude: Double? = null, longitude: Double? = null) {
        logEvent(EVENT_APP_STARTED, positionBundle(latitude, longitude))
    }

    @JvmOverloads
    fun trackAppResumed(latitude: Double? = null, longitude: Double? = null) {
        logEvent(EVENT_APP_RESUMED, positionBundle(latitude, longitude))
    }

    fun trackDeepLinkOpened(deeplink: String) {
        logEvent(EVENT_DEEPLINK_OPENED, Bundle().apply { putString(PARAM_DEEPLINK, deeplink) })
    }

    /**
     * Registration start is sent under a custom name, but its end uses Firebase's standard SIGN_UP
     * event.
     */
    fun trackStartRegistration() = logEvent(EVENT_REGISTRATION_STARTED)

    fun trackEndRegistration() = logEvent(FirebaseAnalytics.Event.SIGN_UP)

    fun trackGPSPermission(granted: Boolean) {
        logEvent(EVENT_GPS_PERMISSION, Bundle().apply { putBoolean(PARAM_GRANTED, granted) })
    }

    fun trackContactSupport(action: String) {
        logEvent(EVENT_CONTACT_SUPPORT, Bundle().apply { putString(PARAM_ACTION, action) })
    }

    fun trackLocateButton() = logEvent(EVENT_LOCATE_BUTTON)

    fun trackQuickOpenButton() = logEvent(EVENT_QUICK_OPEN_BUTTON)

    fun trackReservedButton() = logEvent(EVENT_RESERVE_BUTTON)

    private fun positionBundle(latitude: Double?, longitude: Double?): Bundle = Bundle().apply {
        // Both coordinates are needed. Latitude 52.5 with a null longitude gives an empty bundle,
        // and so does stripped private data.
        if (latitude != null && longitude != null && !trackingDataHandler.stripPrivateData()) {
            putDouble(PARAM_LATITUDE, latitude)
            putDouble(PARAM_LONGITUDE, longitude)
        }
    }

    /**
     * Events without data, such as trackLocateButton, pass a null bundle.
     */
    private fun logEvent(name: String, parameters: Bundle? = null) {
        if (!isEnabled) return
        firebaseAnalytics?.logEvent(name, parameters)
    }

    /**
     * These are the event names as Firebase receives them; several match the names TrackingManager
     * sends to Adjust.
     */
    companion object {
        const val EVENT_APP_STARTED = "app_started"
        const val EVENT_APP_RESUMED = "app_resumed"
        const val EVENT_DEEPLINK_OPENED = "deeplink_opened"
        const val EVENT_REGISTRATION_STARTED = "registration_started"
        const val EVENT_GPS_PERMISSION = "gps_permission"
        const val EVENT_CONTACT_SUPPORT = "contact_support"
        const val EVENT_LOCATE_BUTTON = "locate_button"
        const val EVENT_QUICK_OPEN_BUTTON = "quick_open_button"
        const val EVENT_RESERVE_BUTTON = "reserve_button"

        /**
         * Latitude and longitude are put as doubles; the other parameters are strings or a
         * boolean.
         */
        const val PARAM_DEEPLINK = "deeplink"
        const val PARAM_GRANTED = "granted"
        const val PARAM_ACTION = "action"
        const val PARAM_LATITUDE = "latitude"
        const val PARAM_LONGITUDE = "longitude"
    }
}
