/*
 * Fetches checkpoint surveys and the demographic survey status, and posts checkpoint answers and
 * after-rental trip surveys, all against the v4 API in BaseResponse envelopes.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.fleetapi.model.CheckpointSurveyAnswer
import com.sysarel.fleetapi.model.DemographicSurveyStatus
import com.sysarel.fleetapi.model.TripSurvey
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * In-app (checkpoint) surveys and the after-rental questionnaire.
 */
interface SurveyService : BaseService {

    @GET("surveys/checkpoints")
    fun getCheckpointSurveys(): Single<BaseResponse<List<CheckpointSurvey>>>

    /**
     * surveyId goes into the path and the answer into the JSON body; the reply's data is typed
     * Any? and may be null.
     */
    @POST("surveys/{surveyId}/answers")
    fun sendCheckpointSurveyAnswer(
        @Path("surveyId") surveyId: Long,
        @Body answer: CheckpointSurveyAnswer
    ): Single<BaseResponse<Any?>>

    /**
     * The reservation id goes into the path and the survey into the JSON body; the reply's data is
     * typed Any?.
     */
    @POST("reservations/{reservationId}/trip-survey")
    fun sendTripSurvey(
        @Path("reservationId") reservationId: Long,
        @Body survey: TripSurvey
    ): Single<BaseResponse<Any?>>

    /** Whether the customer has filled in the demographic survey (a web page). */
    @GET("surveys/demographic")
    fun getDemographicSurveyStatus(): Single<BaseResponse<DemographicSurveyStatus>>
}
