/*
 * Sends analytics to the Braze SDK through one shared object. register must run before setUserId
 * or logEvent, because both go through brazeSdk, which is built lazily from the Activity that
 * register stores; calling them first fails on the uninitialized activity. logEvent turns the
 * parameter map into Braze properties and logs a custom event named by actionName.
 */
package com.sysarel.fleetanalytics.implementation

import android.app.Activity
import android.app.Application
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.models.outgoing.BrazeProperties
import com.sysarel.fleetanalytics.GlideBrazeImageLoader
import com.sysarel.fleetanalytics.R
import com.sysarel.fleetanalytics.analytics.FleetAnalytics
import java.util.Date

@Suppress("SpellCheckingInspection")
object BrazeAnalytics : FleetAnalytics {
    private lateinit var activity: Activity

    /**
     * Resolved once on first use, so a later register call with another Activity does not change
     * the instance held here.
     */
    private val brazeSdk: Braze by lazy { Braze.getInstance(activity) }

    override fun register(activity: Activity) {
        BrazeAnalytics.activity = activity

        Braze.configure(
            activity,
            BrazeConfig.Builder()
                .setApiKey(activity.getString(R.string.braze_api_key))
                .setCustomEndpoint(activity.getString(R.string.braze_endpoint))
                .setIsLocationCollectionEnabled(true)
                .build()
        )
        Braze.getInstance(activity).imageLoader = GlideBrazeImageLoader()

        activity.application.registerActivityLifecycleCallbacks(
            BrazeActivityLifecycleCallbackListener(true, true)
        )
    }

    override fun unregister() {
        // no-op
    }

    override fun setUserId(id: String) {
        brazeSdk.changeUser(id)
    }

    override fun logEvent(actionName: String, params: Map<String, Any?>?, event: FleetAnalytics.Event?) {
        val brazeProperties = BrazeProperties()
        // Only Int, Long, Date, Double, Boolean and String values are copied; nulls and any other
        // type fall through the when and are dropped, so mapOf("count" to 3, "ratio" to 1.5f)
        // sends only count.
        params?.forEach { (key, value) ->
            when (value) {
                is Int -> brazeProperties.addProperty(key, value)
                is Long -> brazeProperties.addProperty(key, value)
                is Date -> brazeProperties.addProperty(key, value)
                is Double -> brazeProperties.addProperty(key, value)
                is Boolean -> brazeProperties.addProperty(key, value)
                is String -> brazeProperties.addProperty(key, value)
            }
        }

        brazeSdk.logCustomEvent(actionName, brazeProperties)
    }
}
