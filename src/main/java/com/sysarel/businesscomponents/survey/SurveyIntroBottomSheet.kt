/*
 * A fullscreen bottom sheet that introduces the demographic survey and appears only when the
 * shared SurveyViewModel reports a successful status. Its constructor observes
 * demographicSurveyStatusLiveData on the activity, so it must be built before load asks the view
 * model for the status with a show-count limit. Success shows the sheet once, and errors become a
 * FleetError passed to errorCallback. Skip and Go to survey dismiss the sheet before calling
 * onSkip or onNextClick, and the privacy link opens a web page whose failures also reach
 * errorCallback.
 */
package com.sysarel.businesscomponents.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.SurveyIntroBinding
import com.sysarel.businesscomponents.extension.showWebPage
import com.sysarel.customcomponents.bottomsheet.FullscreenBottomSheet
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus

/**
 * Bottom sheet dialog
 */
class SurveyIntroBottomSheet(private val activity: AppCompatActivity) : FullscreenBottomSheet() {
    // callbacks
    var errorCallback: (FleetError, Exception?) -> Unit = { _, _ -> }
    var onSkip: () -> Unit = {}
    var onNextClick: () -> Unit = {}

    // Component
    private val viewModel: SurveyViewModel by activity.viewModels()

    init {
        // Observed with the activity as owner, so results arrive whether or not the sheet is
        // showing.
        viewModel.demographicSurveyStatusLiveData.observe(activity) { resource ->
            resource.handleStatus({
                // A null tag is passed, so the added check stops a second success from showing the
                // sheet again.
                if (!isAdded) show(activity.supportFragmentManager, null)
            }, {
                it?.let {
                    // A FleetError is passed on unchanged; anything else is converted with the
                    // unknown-network message as fallback.
                    val handledError =
                        if (it is FleetError) it else ErrorHandler.handleResponse(
                            it, activity.getString(
                                R.string.error_message_network_unknown
                            )
                        )
                    errorCallback(handledError, null)
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.survey_intro, container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme applies before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SurveyIntroBinding.bind(view).apply {
            skipButton.setOnClickListener {
                dismiss()
                onSkip()
            }

            btnGoToSurvey.setOnClickListener {
                dismiss()
                onNextClick()
            }

            txtAction.setOnClickListener {
                requireActivity().showWebPage(
                    this@SurveyIntroBottomSheet.getString(R.string.url_sub_demographic_privacy)
                ) {
                    errorCallback(it, null)
                }
            }
        }
    }

    /**
     * Lets Java callers call load() and get the default limit of COUNT_LIMIT, which is 5.
     */
    @JvmOverloads
    fun load(showCountLimit: Int = COUNT_LIMIT) {
        // The trailing callback calls onSkip; when the view model invokes it is decided there.
        viewModel.getSurveyStatus(showCountLimit) {
            onSkip()
        }
    }

    private companion object {
        private const val COUNT_LIMIT = 5
    }
}
