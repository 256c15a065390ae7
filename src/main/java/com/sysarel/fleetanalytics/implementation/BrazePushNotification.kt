/*
 * Connects push and in-app messaging to Braze and Firebase Cloud Messaging. register stores the
 * Activity, configures Braze, then fetches the FCM token asynchronously and hands it to Braze,
 * reporting the outcome through onRegistered. enable must come after register, since it uses the
 * stored Activity and the lazily built SDK. The segment and user-id calls do nothing here.
 */
package com.sysarel.fleetanalytics.implementation

import android.app.Activity
import com.braze.enums.NotificationSubscriptionType
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.messaging.FirebaseMessaging
import com.sysarel.fleetanalytics.R
import com.sysarel.fleetanalytics.pushnotification.FleetPushNotification

object BrazePushNotification : FleetPushNotification {

    private lateinit var activity: Activity
    /**
     * Built on first access from the Activity saved by register; touching it earlier fails because
     * activity is still uninitialized.
     */
    private val brazeSdk: Braze by lazy { Braze.getInstance(activity) }

    override fun register(
        activity: Activity,
        onRegistered: (registered: Boolean) -> Unit
    ) {
        this.activity = activity

        Braze.configure(
            activity,
            BrazeConfig.Builder()
                .setApiKey(activity.getString(R.string.braze_api_key))
                .setCustomEndpoint(activity.getString(R.string.braze_endpoint))
                .setHandlePushDeepLinksAutomatically(true)
                .build()
        )

        // The listener runs later, so onRegistered fires after register returns; on failure no
        // token is stored and false is passed.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    brazeSdk.registeredPushToken = task.result
                }
                onRegistered.invoke(task.isSuccessful)
            }
    }

    override fun enable(enabled: Boolean) {
        val inAppMessageManager = BrazeInAppMessageManager.getInstance()
        if (enabled) {
            // currentUser may be null, in which case the subscription change is skipped but the
            // in-app message manager is still registered.
            brazeSdk.currentUser
                ?.setPushNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED)
            inAppMessageManager.registerInAppMessageManager(activity)
            inAppMessageManager.ensureSubscribedToInAppMessageEvents(activity)
        } else {
            brazeSdk.currentUser
                ?.setPushNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED)
            inAppMessageManager.unregisterInAppMessageManager(activity)
        }
    }

    override fun addSegment(segment: Pair<String, String>) {
        //  no-op
    }

    override fun addPrivateSegment(segment: Pair<String, String>, stripPrivateData: Boolean) {
        //  no-op
    }

    override fun removeSegment(segmentKey: String) {
        //  no-op
    }

    override fun setUserID(userID: Long?) {
        // no-op
    }
}
