package com.sysarel.feature_in_app_checkpoints

import androidx.lifecycle.ViewModel
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.uikit.UiKit
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Sends the answer of an in-app survey; the views read the kit's colours and text styles from
 * uiKit.
 */
@HiltViewModel
class InAppCheckpointViewModel @Inject constructor(
    val uiKit: UiKit,
    private val fleetApi: FleetAPI
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * surveyRating is the chosen star, 0 when none was chosen. The callbacks run on the main
     * thread; onError gets what the call failed with.
     */
    fun sendSurveyAnswers(
        surveyId: Long,
        surveyRating: Int,
        surveyText: String,
        onSuccess: () -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        // If the model is cleared before the answer arrives, the request is disposed and neither
        // callback runs.
        fleetApi.survey.sendCheckpointSurvey(surveyId, surveyRating, surveyText)
            .observeOnMain()
            .toResource { resource ->
                if (resource.status == Resource.Status.SUCCESS) onSuccess() else onError(resource.error)
            }
            .disposeWith(disposables)
    }

    /**
     * Disposes pending survey requests so that their callbacks cannot reach views that are gone.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
