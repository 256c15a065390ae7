package com.sysarel.fleetapi.model

import com.google.gson.annotations.SerializedName

/**
 * Answers of the after-rental questionnaire, one question per screen: each holds the number of
 * the chosen answer and stays null while its question was not asked.
 */
class TripSurvey {
    /**
     * Gson writes these annotated keys, not the field names. Fields still null are left out, as
     * Gson by default omits nulls.
     */
    @SerializedName("safetyLevel")
    private var safety: Int? = null

    @SerializedName("travelReason")
    private var reason: Int? = null

    @SerializedName("alternativeTransportMode")
    private var alternative: Int? = null

    /**
     * A later call overwrites the earlier answer.
     */
    fun setSafetyLevel(value: Int) {
        safety = value
    }

    fun setTravelReason(value: Int) {
        reason = value
    }

    fun setAlternativeTransportMode(value: Int) {
        alternative = value
    }
}
