/*
 * Models a permission result as one of three Boolean subtypes, each paired with a fixed lowercase
 * key from the companion constants.
 */
package com.sysarel.fleetanalytics.implementation.internal

internal sealed class AnalyticsPermissionAction(open val value: Any, val name: String) {
    data class Location(override val value: Boolean) : AnalyticsPermissionAction(value, LOCATION)
    data class Push(override val value: Boolean): AnalyticsPermissionAction(value, PUSH)
    data class Att(override val value: Boolean): AnalyticsPermissionAction(value, ATT)

    companion object {
        private const val ATT = "att"
        private const val LOCATION = "location"
        private const val PUSH = "push"
    }
}
