package com.sysarel.fleetanalytics.implementation.internal

import android.os.Bundle
import com.sysarel.fleetanalytics.analytics.internal.IAnalyticsEvent
import com.sysarel.fleetanalytics.analytics.internal.IWunderAnalytics
import com.google.firebase.analytics.FirebaseAnalytics as FirebaseSdk

/**
 * Sends the app's analytics events and screens to Firebase Analytics; the user's consent turns
 * Firebase's collection on and off.
 */
internal class FirebaseAnalytics(private val firebaseAnalytics: FirebaseSdk) : IWunderAnalytics {

    override fun record(event: IAnalyticsEvent) {
        firebaseAnalytics.logEvent(event.name, toBundle(event.parameters))
    }

    override fun startAnalytics() {
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
    }

    override fun stopAnalytics() {
        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
    }

    override fun recordScreen(screenName: String) {
        // Screens go out as Firebase's screen_view event, with the name under screen_name exactly
        // as given.
        firebaseAnalytics.logEvent(
            FirebaseSdk.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseSdk.Param.SCREEN_NAME, screenName) }
        )
    }

    companion object {
        /**
         * Firebase takes only String, Long and Double parameter values: whole numbers become Long,
         * fractions Double, booleans the strings "true"/"false", anything else its text; null
         * values are left out.
         */
        fun toBundle(parameters: Map<String, Any?>): Bundle = Bundle().apply {
            // Example: "count" to 3, "ratio" to 0.5f and "on" to true give count=3L, ratio=0.5 as
            // a Double and on="true".
            parameters.forEach { (key, value) ->
                when (value) {
                    // Skipped, so the key is absent from the bundle rather than empty.
                    null -> Unit
                    is String -> putString(key, value)
                    is Int -> putLong(key, value.toLong())
                    is Long -> putLong(key, value)
                    is Short -> putLong(key, value.toLong())
                    is Byte -> putLong(key, value.toLong())
                    is Float -> putDouble(key, value.toDouble())
                    is Double -> putDouble(key, value)
                    is Boolean -> putString(key, value.toString())
                    else -> putString(key, value.toString())
                }
            }
        }
    }
}
