package app.tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.injection.ApplicationModule
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.sysarel.lib_logger.WunderLogger
import javax.inject.Inject

/**
 * Sends the app's events to Adjust (initialised in CarSharingApplication). An event is sent under
 * the token the flavour defines as string resource `adjust_event_<name>`; events without a token
 * are not sent. Tracking can be switched off (privacy settings), which disables the Adjust SDK.
 */
class AdjustTracker {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var log: WunderLogger

    /**
     * Starts as true and reflects only the last setEnabled call, not the state of the SDK itself.
     */
    var isEnabled: Boolean = true
        private set

    init {
        // The lateinit fields are only set by this injection. Nothing may read them before it
        // runs.
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (enabled) Adjust.enable() else Adjust.disable()
    }

    /**
     * @return the event token for the event name, or null when the flavour defines none
     */
    fun eventToken(eventName: String): String? {
        // For example, "app_started" is looked up as the string resource adjust_event_app_started.
        // getIdentifier returns 0 when the flavour has no such resource.
        val id = context.resources.getIdentifier(RESOURCE_PREFIX + eventName, "string", context.packageName)
        if (id == 0) return null
        // A blank resource value counts as no token.
        return context.getString(id).takeIf { it.isNotBlank() }
    }

    /**
     * Sends the event with the parameters that have a value; nothing is sent while disabled or
     * when the event has no token.
     */
    fun trackEvent(eventName: String, parameters: Map<String, String?> = emptyMap()) {
        // While disabled, no token lookup happens and nothing is logged.
        if (!isEnabled) return
        val token = eventToken(eventName)
        if (token == null) {
            log.debug("Adjust: no token for event $eventName")
            return
        }
        val event = AdjustEvent(token)
        // Entries with a null value are dropped, so callers can pass optional values as they are.
        parameters.forEach { (key, value) ->
            if (value != null) event.addCallbackParameter(key, value)
        }
        Adjust.trackEvent(event)
    }

    /**
     * Tells Adjust when the app comes to the front or leaves it, so sessions are measured.
     */
    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        const val RESOURCE_PREFIX = "adjust_event_"
    }
}
