package com.sysarel.fleetanalytics.analytics.internal

/**
 * An analytics service that WunderAnalytics fans events, screens and the user's consent out to.
 */
interface IWunderAnalytics {
    /**
     * Every service receives the same event and maps it to its own format.
     */
    fun record(event: IAnalyticsEvent)

    /** The user allowed analytics: collecting starts (again). */
    fun startAnalytics()

    /** The user declined analytics: nothing is collected until startAnalytics. */
    fun stopAnalytics()

    fun recordScreen(screenName: String)
}
