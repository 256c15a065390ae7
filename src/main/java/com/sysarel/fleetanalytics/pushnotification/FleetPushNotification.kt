/*
 * Declares six operations: a Boolean switch, registration from an Activity answered by a Boolean
 * callback, a nullable user ID, and key-value segments.
 */
package com.sysarel.fleetanalytics.pushnotification

import android.app.Activity

interface FleetPushNotification {
    fun enable(enabled: Boolean)
    fun register(activity: Activity, onRegistered: (Boolean) -> Unit)
    fun setUserID(userID: Long?)
    fun addPrivateSegment(segment: Pair<String, String>, stripPrivateData: Boolean)
    fun addSegment(segment: Pair<String, String>)
    fun removeSegment(segmentKey: String)
}
