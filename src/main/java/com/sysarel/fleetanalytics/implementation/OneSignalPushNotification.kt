/*
 * Routes push notification calls to the OneSignal SDK, mapping segments to OneSignal tags and the
 * user id to its external user id. register initializes the SDK and reports success at once,
 * without waiting on any network result.
 */
package com.sysarel.fleetanalytics.implementation

import android.app.Activity
import com.onesignal.OneSignal
import com.sysarel.fleetanalytics.R
import com.sysarel.fleetanalytics.extension.showWebPage
import com.sysarel.fleetanalytics.pushnotification.FleetPushNotification

object OneSignalPushNotification : FleetPushNotification {

    override fun register(
        activity: Activity,
        onRegistered: (registered: Boolean) -> Unit
    ) {
        OneSignal.initWithContext(activity)
        OneSignal.setAppId(activity.getString(R.string.onesignal_app_id))

        // Notifications carrying a launch URL open it through showWebPage on the Activity given to
        // register; notifications without one are ignored.
        OneSignal.setNotificationOpenedHandler { result ->
            result.notification.launchURL?.let {
                activity.showWebPage(it)
            }
        }
        onRegistered.invoke(true)
    }

    override fun enable(enabled: Boolean) {
        OneSignal.disablePush(!enabled)
    }

    override fun addSegment(segment: Pair<String, String>) {
        OneSignal.sendTag(segment.first, segment.second)
    }

    override fun addPrivateSegment(segment: Pair<String, String>, stripPrivateData: Boolean) {
        if (!stripPrivateData) {
            OneSignal.sendTag(segment.first, segment.second)
        }
    }

    override fun removeSegment(segmentKey: String) {
        OneSignal.deleteTag(segmentKey)
    }

    override fun setUserID(userID: Long?) {
        // A null id clears the external user id instead of setting one.
        userID?.let {
            OneSignal.setExternalUserId(it.toString())
        } ?: OneSignal.removeExternalUserId()
    }
}
