package com.sysarel.fleetanalytics.implementation.internal

import com.sysarel.fleetanalytics.analytics.internal.IAnalyticsEvent
import com.sysarel.fleetanalytics.analytics.internal.IWunderAnalytics

/**
 * Fans each call out to every registered service in the order they were added; with none added,
 * every call does nothing. Public: the app injects it into public fields.
 */
class WunderAnalytics {

    private val mutableServices = mutableListOf<IWunderAnalytics>()

    /**
     * Exposed as a read-only view of the same backing list, so later addService calls show up
     * here.
     */
    val services: List<IWunderAnalytics>
        get() = mutableServices

    fun addService(service: IWunderAnalytics) {
        mutableServices.add(service)
    }

    fun record(event: IAnalyticsEvent) {
        services.forEach { it.record(event) }
    }

    fun startAnalytics() {
        services.forEach { it.startAnalytics() }
    }

    fun stopAnalytics() {
        services.forEach { it.stopAnalytics() }
    }

    fun recordScreen(screenName: String) {
        services.forEach { it.recordScreen(screenName) }
    }
}
