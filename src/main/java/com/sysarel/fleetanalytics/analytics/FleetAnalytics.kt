/*
 * Declares the analytics contract: an implementation is registered with an Activity, can be given
 * a user id, and records named actions with optional parameters and an Event category.
 */
package com.sysarel.fleetanalytics.analytics

import android.app.Activity

interface FleetAnalytics {

    fun register(activity: Activity)

    fun unregister()

    fun setUserId(id: String)

    fun logEvent(actionName: String, params: Map<String, Any?>? = null, event: Event? = null)

    enum class Event {
        CLICKED,
        OPENED,
        CLOSED,
        SENT,
        CHANGED,
        CANCELED,
        ENABLED,
        DISABLED,
        CONFIRMED,
        LOGGED_IN,
        LOGGED_OUT,
        REQUEST_SUCCESS,
        REQUEST_ERROR,
        CUSTOM
    }
}
