package com.sysarel.businesscomponents.survey

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.DemographicSurveyStatus
import com.sysarel.fleetapi.model.Resource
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

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val compositeDisposable = CompositeDisposable()

    private val demographicSurveyStatusMutableLiveData = MutableLiveData<Resource<DemographicSurveyStatus>>()

    /** A success means the invitation is to be shown. */
    val demographicSurveyStatusLiveData: LiveData<Resource<DemographicSurveyStatus>> =
        demographicSurveyStatusMutableLiveData.asLiveData()

    /**
     * Decides whether to invite to the demographic survey: not when the customer has filled it in
     * or was invited [showCountLimit] times already; then [onSkip] runs instead. Each invitation
     * counts.
     */
    fun getSurveyStatus(showCountLimit: Int, onSkip: () -> Unit) {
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
                    resource.status == Resource.Status.ERROR ->
                        demographicSurveyStatusMutableLiveData.value = Resource.error(resource.error)
                    status == null || status.completed -> onSkip()
                    else -> {
                        preferences.edit().putInt(KEY_DEMOGRAPHIC_INVITATIONS, shown + 1).apply()
                        demographicSurveyStatusMutableLiveData.value = Resource.success(status)
                    }
                }
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    private companion object {
        const val PREFERENCES = "survey"
        const val KEY_DEMOGRAPHIC_INVITATIONS = "demographic_invitations"
    }
}
