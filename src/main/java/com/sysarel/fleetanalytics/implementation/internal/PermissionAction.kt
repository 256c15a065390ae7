package com.sysarel.fleetanalytics.implementation.internal

import com.sysarel.fleetanalytics.analytics.internal.IAnalyticsEvent

/**
 * The user granted or refused a permission (location, push, tracking): one event for all of them,
 * the permission's wire name and the choice as its parameters.
 */
internal class PermissionAction(action: AnalyticsPermissionAction) : IAnalyticsEvent {

    override val name: String = EVENT_NAME

    /**
     * Both values are taken from action unchanged. If value is a Boolean, Firebase receives it as
     * "true" or "false".
     */
    override val parameters: Map<String, Any?> = mapOf(
        PARAM_PERMISSION to action.name,
        PARAM_ENABLED to action.value
    )

    companion object {
        // These strings are what the services receive. Renaming one sends this event under a
        // different name or key.
        const val EVENT_NAME = "permission_action"
        const val PARAM_PERMISSION = "permission"
        const val PARAM_ENABLED = "enabled"
    }
}
