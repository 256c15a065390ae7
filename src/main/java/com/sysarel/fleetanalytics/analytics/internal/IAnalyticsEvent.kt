package com.sysarel.fleetanalytics.analytics.internal

/**
 * One event for the analytics services: its name and its parameters. Each service maps the
 * parameter values to the types it accepts.
 */
interface IAnalyticsEvent {
    val name: String
    /**
     * Values may be null. Each service decides what to do with them, and Firebase leaves them out.
     */
    val parameters: Map<String, Any?>
}
