package com.sysarel.businesscomponents.survey

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.DemographicSurveyStatus
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.TripSurvey
import com.sysarel.fleetapi.model.base.BaseResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The surveys after a rental: the invitation to the demographic survey, offered until the customer
 * has filled it in, at most a given number of times; and the trip questionnaire, one multiple
 * choice question per screen, whose answers are sent for the reservation.
 */
@HiltViewModel
class SurveyViewModel @Inject constructor(
    private val api: FleetAPI,
    @ApplicationContext context: Context
) : ViewModel() {

    /**
     * The invitation count is kept here, so it outlives the view model. It is one count for the
     * app, not kept per customer.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val compositeDisposable = CompositeDisposable()
    /**
     * getTripSurveyData hands out this instance itself, so answers set on it are what
     * sendQuestionnaire sends.
     */
    private var tripSurvey = TripSurvey()

    /**
     * These are vars so newRental can swap them. The getters below use get(), so each read sees
     * the current one.
     */
    private var demographicSurveyStatusMutableLiveData = MutableLiveData<Resource<DemographicSurveyStatus>>()
    private var multipleChoiceSurveyMutableLiveData = MutableLiveData<Resource<BaseResponse<Any?>>>()

    /** A success means the invitation is to be shown. */
    val demographicSurveyStatusLiveData: LiveData<Resource<DemographicSurveyStatus>>
        get() = demographicSurveyStatusMutableLiveData.asLiveData()
    val multipleChoiceSurveyLiveData: LiveData<Resource<BaseResponse<Any?>>>
        get() = multipleChoiceSurveyMutableLiveData.asLiveData()

    /**
     * Starts the surveys of another rental: the views of an earlier one (which observe for the
     * activity's life) keep the old results, and the new views get no answer of the last rental.
     */
    fun newRental() {
        tripSurvey = TripSurvey()
        demographicSurveyStatusMutableLiveData = MutableLiveData()
        multipleChoiceSurveyMutableLiveData = MutableLiveData()
    }

    /**
     * Decides whether to invite to the demographic survey: not when the customer has filled it in
     * or was invited [showCountLimit] times already; then [onSkip] runs instead. Each invitation
     * counts.
     */
    fun getSurveyStatus(showCountLimit: Int, onSkip: () -> Unit) {
        // With a limit of 3 and 3 invitations stored, onSkip runs without asking the backend. A
        // limit of 0 or less never invites.
        val shown = preferences.getInt(KEY_DEMOGRAPHIC_INVITATIONS, 0)
        if (shown >= showCountLimit) {
            onSkip()
            return
        }
        api.survey.getDemographicSurveyStatus()
            .observeOnMain()
            .toResource { resource ->
                val status = resource.data?.data
                when {
                    // An error goes to the observers, not to onSkip, so the view decides what
                    // follows.
                    resource.status == Resource.Status.ERROR ->
                        demographicSurveyStatusMutableLiveData.value = Resource.error(resource.error)
                    // A success without a status is treated like a completed survey.
                    status == null || status.completed -> onSkip()
                    else -> {
                        // The count rises only when an invitation goes out. After the third one
                        // with a limit of 3, the next call skips.
                        preferences.edit().putInt(KEY_DEMOGRAPHIC_INVITATIONS, shown + 1).apply()
                        demographicSurveyStatusMutableLiveData.value = Resource.success(status)
                    }
                }
            }
            .disposeWith(compositeDisposable)
    }

    /** The answers given so far, one field per question. */
    fun getTripSurveyData(): TripSurvey = tripSurvey

    /**
     * The when covers every question set, so a new set does not compile until it has a question.
     */
    @StringRes
    fun getQuestion(questionSet: DftSurvey.QuestionSet): Int = when (questionSet) {
        DftSurvey.QuestionSet.ALTERNATIVE_TRANSPORT -> R.string.dft_survey_question_alternative_transport
        DftSurvey.QuestionSet.TRAVEL_REASON -> R.string.dft_survey_question_travel_reason
        DftSurvey.QuestionSet.SAFETY_LEVEL -> R.string.dft_survey_question_safety_level
    }

    /**
     * The answers of a question; the first one is the prompt to choose, so an answer's number (its
     * position) starts at 1.
     */
    fun getAnswers(questionSet: DftSurvey.QuestionSet): List<Int> = listOf(R.string.dft_survey_answer_choose) +
        when (questionSet) {
            DftSurvey.QuestionSet.ALTERNATIVE_TRANSPORT -> listOf(
                R.string.dft_survey_answer_transport_walk,
                R.string.dft_survey_answer_transport_bicycle,
                R.string.dft_survey_answer_transport_public,
                R.string.dft_survey_answer_transport_car,
                R.string.dft_survey_answer_transport_taxi,
                R.string.dft_survey_answer_transport_none
            )
            DftSurvey.QuestionSet.TRAVEL_REASON -> listOf(
                R.string.dft_survey_answer_reason_work,
                R.string.dft_survey_answer_reason_education,
                R.string.dft_survey_answer_reason_shopping,
                R.string.dft_survey_answer_reason_leisure,
                R.string.dft_survey_answer_reason_business,
                R.string.dft_survey_answer_reason_other
            )
            DftSurvey.QuestionSet.SAFETY_LEVEL -> listOf(
                R.string.dft_survey_answer_safety_very_unsafe,
                R.string.dft_survey_answer_safety_unsafe,
                R.string.dft_survey_answer_safety_neutral,
                R.string.dft_survey_answer_safety_safe,
                R.string.dft_survey_answer_safety_very_safe
            )
        }

    /** Sends the answers given so far for the reservation. */
    fun sendQuestionnaire(reservationId: Long) {
        // The last result is not kept while sending.
        multipleChoiceSurveyMutableLiveData.value = Resource.loading()
        api.survey.sendTripSurvey(reservationId, tripSurvey)
            .observeOnMain()
            .toResource { multipleChoiceSurveyMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Renaming the preferences or the key starts the invitation count again at 0.
     */
    private companion object {
        const val PREFERENCES = "survey"
        const val KEY_DEMOGRAPHIC_INVITATIONS = "demographic_invitations"
    }
}
