/*
 * Keeps an in-memory list of checkpoint surveys loaded from the fleet API and answers which
 * survey, if any, belongs to a trigger. init must run first: until its result arrives the list is
 * empty, and getCheckpoint reports no active trigger. getCheckpoint also stores the caller's
 * closing callback in onClosedFlow, which continueClosedFlow later runs once.
 * removeCompletedCheckpoint drops a finished survey so it is no longer found.
 */
package app.handler

import androidx.navigation.NavController
import app.R
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.fleetapi.model.CheckpointTrigger

import io.reactivex.disposables.Disposable

object CheckpointHandler {
    private var surveys: MutableList<CheckpointSurvey> = mutableListOf()
    /**
     * This is overwritten on every getCheckpoint call, including with null when the caller passes
     * no callback.
     */
    var onClosedFlow: (() -> Unit)? = null
    private var disposable: Disposable? = null

    @JvmOverloads
    fun init(
        fleetApi: FleetAPI,
        onSuccess: (List<CheckpointSurvey>) -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        disposable = fleetApi.survey.checkpointSurveys
            .observeOnMain()
            .subscribeOnIO()
            .toResource { resource ->
                val data = resource.data
                // A result without data leaves the previous list in place and reports the message,
                // or an empty string when there is none.
                if (data != null) {
                    // The data is copied into a mutable list so that removeCompletedCheckpoint can
                    // remove from it.
                    surveys = data.toMutableList()
                    onSuccess(data)
                } else {
                    onError(resource.message.orEmpty())
                }
            }
    }

    @JvmOverloads
    fun getCheckpoint(
        trigger: CheckpointTrigger,
        onExistingTrigger: (CheckpointSurvey) -> Unit,
        onNoActiveTriggers: () -> Unit = {},
        onClosedFlow: (() -> Unit)? = null
    ) {
        this.onClosedFlow = onClosedFlow
        // Only the first survey matching the trigger is offered. let returns Unit, never null, so
        // onNoActiveTriggers runs only when nothing matches.
        surveys.getFirstOnTrigger(trigger)?.let(onExistingTrigger)
            ?: onNoActiveTriggers()
    }

    /**
     * Hands a closed survey back to the flow that asked for it ([onClosedFlow]): the survey's
     * screens leave the panel and the flow goes on. False when no flow waits.
     */
    fun continueClosedFlow(navController: NavController): Boolean {
        val flow = onClosedFlow ?: return false
        // The callback is cleared before the flow runs, so a second call, even one made from
        // inside flow, returns false instead of repeating it.
        onClosedFlow = null
        navController.popBackStack(R.id.inAppCheckpointFragment, true)
        flow()
        return true
    }

    fun removeCompletedCheckpoint(survey: CheckpointSurvey) {
        // Removes the first equal survey; nothing happens if the survey is not in the list.
        surveys.remove(survey)
    }
}
