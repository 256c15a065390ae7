/*
 * Loads checkpoint surveys and the demographic survey status, and sends checkpoint and trip survey
 * answers through the survey service, each passed through subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.fleetapi.model.CheckpointSurveyAnswer
import com.sysarel.fleetapi.model.TripSurvey
import com.sysarel.fleetapi.service.SurveyService
import io.reactivex.Single
import javax.inject.Inject

/**
 * If a checkpoint survey response has no data, the map yields null and RxJava ends the Single with
 * an error.
 */
class SurveyRepository @Inject constructor(private val service: SurveyService) {

    /** The active in-app surveys; a new request on every read. */
    val checkpointSurveys: Single<List<CheckpointSurvey>>
        get() = service.getCheckpointSurveys().map { it.data }.subscribeOnIO()

    /**
     * Rating and text are wrapped as given into one CheckpointSurveyAnswer, with no range check on
     * the rating.
     */
    fun sendCheckpointSurvey(surveyId: Long, rating: Int, text: String) =
        service.sendCheckpointSurveyAnswer(surveyId, CheckpointSurveyAnswer(rating, text)).subscribeOnIO()

    fun sendTripSurvey(reservationId: Long, survey: TripSurvey) =
        service.sendTripSurvey(reservationId, survey).subscribeOnIO()

    fun getDemographicSurveyStatus() = service.getDemographicSurveyStatus().subscribeOnIO()
}
