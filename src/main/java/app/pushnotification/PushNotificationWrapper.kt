package app.pushnotification

import android.app.Activity
import com.sysarel.fleetanalytics.implementation.BrazePushNotification
import com.sysarel.fleetanalytics.implementation.OneSignalPushNotification
import com.sysarel.fleetanalytics.pushnotification.FleetPushNotification
import com.sysarel.lib_logger.WunderLogger

/**
 * Fans the app's push settings out to the push providers in use (OneSignal, Braze): a provider is
 * added when the user allows push (MainActivity, privacy settings) and removed when not. The user
 * id and the segments (tags) set here go to every added provider, also to one added later.
 */
object PushNotificationWrapper {

    enum class PushConfig(val provider: FleetPushNotification) {
        ONE_SIGNAL(OneSignalPushNotification),
        BRAZE(BrazePushNotification)
    }

    /**
     * Insertion order, so setUserId and segment changes reach providers in the order they were
     * added.
     */
    private val activeProviders = linkedSetOf<PushConfig>()
    /**
     * A provider stays registered after removal; adding it again only switches its push back on.
     */
    private val registeredProviders = mutableSetOf<PushConfig>()

    private var userId: Long? = null
    private val segments = linkedMapOf<String, String>()

    /**
     * Registers the provider with the activity (once) and switches its push on; the known user id
     * and segments are then handed to it.
     */
    fun addPushNotification(activity: Activity, config: PushConfig, log: WunderLogger) {
        if (config in registeredProviders) {
            enable(config, log)
            return
        }
        try {
            // The answer may come later. Only a successful registration enables the provider; a
            // failure is logged and the provider stays inactive.
            config.provider.register(activity) { registered ->
                if (registered) {
                    registeredProviders.add(config)
                    enable(config, log)
                } else {
                    log.error("Push provider $config could not be registered")
                }
            }
        } catch (e: Exception) {
            log.error("Push provider $config could not be registered", e)
        }
    }

    private fun enable(config: PushConfig, log: WunderLogger) {
        try {
            config.provider.enable(true)
            activeProviders.add(config)
            // A null user id is passed on as well.
            config.provider.setUserID(userId)
            segments.forEach { (key, value) -> config.provider.addSegment(key to value) }
        } catch (e: Exception) {
            log.error("Push provider $config could not be enabled", e)
        }
    }

    /** Switches the provider's push off; it gets no ids or segments until added again. */
    fun removePushNotification(config: PushConfig) {
        // Only an active provider is switched off; removing an inactive one does nothing.
        if (activeProviders.remove(config)) {
            config.provider.enable(false)
        }
    }

    fun isActive(config: PushConfig): Boolean = config in activeProviders

    /** Sets (or, with null, clears) the user id at every active provider. */
    fun setUserId(userId: Long?) {
        this.userId = userId
        activeProviders.forEach { it.provider.setUserID(userId) }
    }

    fun addSegment(segment: Pair<String, String>) {
        // The same key overwrites the old value, and providers added later get the latest value.
        segments[segment.first] = segment.second
        activeProviders.forEach { it.provider.addSegment(segment) }
    }

    /**
     * A segment holding personal data: only sent (and kept for later providers) when private data
     * is not stripped.
     */
    fun addPrivateSegment(segment: Pair<String, String>, stripPrivateData: Boolean) {
        if (stripPrivateData) {
            // With stripping, the kept value is dropped so providers added later don't get it.
            // Active providers still get the call with the flag.
            segments.remove(segment.first)
        } else {
            segments[segment.first] = segment.second
        }
        activeProviders.forEach { it.provider.addPrivateSegment(segment, stripPrivateData) }
    }

    fun removeSegment(segmentKey: String) {
        segments.remove(segmentKey)
        activeProviders.forEach { it.provider.removeSegment(segmentKey) }
    }
}
