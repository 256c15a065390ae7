package com.sysarel.fleetapi.model

/**
 * Whether the customer has filled in the demographic survey.
 */
data class DemographicSurveyStatus(
    val completed: Boolean = false
)
