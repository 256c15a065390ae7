/*
 * A ConstraintLayout view that shows one multiple-choice survey question and submits the chosen
 * answer through the activity-scoped SurveyViewModel. The constructor inflates and binds the
 * layout, then observes multipleChoiceSurveyLiveData with this view as lifecycle owner: the first
 * handler stops the Continue spinner and calls onNext, the second stops it and reports a message
 * through onError, and the third starts it. A caller must call load to fill the question and
 * answers for a QuestionSet and wire the buttons. getActivity must return a ComponentActivity, or
 * the cast fails on first use of viewModel.
 */
package com.sysarel.businesscomponents.survey

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.DftSurveyBinding
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView

/**
 * Custom component to fill out surveys created during rentals
 */
class DftSurvey : ConstraintLayout, LifecycleOwnerView {

    /**
     * Created lazily on first access, which is the observe call in init, so the observer
     * registered there is tied to this view's own lifecycle.
     */
    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    var onNext: () -> Unit = {}

    var onError: (String) -> Unit = {}

    var onClickHelp: () -> Unit = {}

    enum class QuestionSet {
        ALTERNATIVE_TRANSPORT, TRAVEL_REASON, SAFETY_LEVEL
    }

    // Ui
    private val binding: DftSurveyBinding

    // Component
    private val viewModel: SurveyViewModel by (getActivity() as ComponentActivity).viewModels()

    // constructor
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        View.inflate(context, R.layout.dft_survey, this)
        binding = DftSurveyBinding.bind(this)
        viewModel.multipleChoiceSurveyLiveData.observe(this) { resource ->
            resource.handleStatus({
                binding.surceyMultipleChoiceButtonContinue.isLoading = false
                onNext()
            }, {
                binding.apply {
                    surceyMultipleChoiceButtonContinue.isLoading = false
                }
                it?.let {
                    val handledError = ErrorHandler.handleResponse(
                        it, context.getString(R.string.error_message_network_unknown)
                    )
                    // Prefers the handled error field and falls back to its message; the fallback
                    // string passed to handleResponse covers unknown network failures.
                    onError(handledError.error ?: handledError.message)
                }

            }, {
                binding.surceyMultipleChoiceButtonContinue.isLoading = true
            })
        }
    }

    /**
     * Attach and detach drive onCreateCalled and onDestroyCalled of LifecycleOwnerView.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    fun load(
        questionSet: QuestionSet,
        reservationId: Long
    ) {

        binding.apply {

            // getQuestion and getAnswers return string resource ids, resolved to text here in the
            // view's context.
            surveyMultipleChoice.question = context.getString(viewModel.getQuestion(questionSet))
            surveyMultipleChoice.answers = (
                viewModel.getAnswers(questionSet).map {
                    context.getString(it)
                }
            )
            // each question starts unanswered, with Continue off
            surveyMultipleChoice.value = 0
            surceyMultipleChoiceButtonContinue.isEnabled = false

            surveyMultipleChoiceButtonPrivacy.setOnClickListener {
                onClickHelp()
            }

            // setOnClickListener replaces any earlier listener, so calling load again rebinds
            // Continue to the new question set and reservation.
            surceyMultipleChoiceButtonContinue.setOnClickListener {
                // Writes the selected value into the field of the shared trip survey data that
                // matches the question set; the when covers every QuestionSet constant, so a new
                // constant needs its own branch.
                when (questionSet) {
                    QuestionSet.SAFETY_LEVEL ->
                        viewModel.getTripSurveyData()
                            .setSafetyLevel(surveyMultipleChoice.value)

                    QuestionSet.TRAVEL_REASON ->
                        viewModel.getTripSurveyData()
                            .setTravelReason(surveyMultipleChoice.value)

                    QuestionSet.ALTERNATIVE_TRANSPORT ->
                        viewModel.getTripSurveyData()
                            .setAlternativeTransportMode(surveyMultipleChoice.value)
                }
                // The result comes back through the observer set up in init, not here.
                viewModel.sendQuestionnaire(reservationId)
            }

            // Continue is only possible once an answer is selected
            surveyMultipleChoice.onValueChangeListener = { i ->
                surceyMultipleChoiceButtonContinue.setEnabled(i != 0)
            }

        }
    }

}
