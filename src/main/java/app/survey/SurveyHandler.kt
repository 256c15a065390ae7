package app.survey

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sysarel.businesscomponents.survey.DftSurvey
import com.sysarel.businesscomponents.survey.SurveyIntroBottomSheet
import com.sysarel.businesscomponents.survey.SurveyViewModel

/**
 * Runs the trip survey (DFT) after a rental: an intro sheet first (shown only when the backend
 * says the user should be asked), then the trip questions one set after another, each sent for
 * the reservation, then the demographic survey page when one is configured. [onSubmitSuccess] runs
 * when the user is through (or skipped), [onError] when the survey could not be loaded or sent.
 */
object SurveyHandler {

    /**
     * The trip question sets, in the order they are asked.
     */
    private val QUESTION_SETS = listOf(
        DftSurvey.QuestionSet.TRAVEL_REASON,
        DftSurvey.QuestionSet.ALTERNATIVE_TRANSPORT,
        DftSurvey.QuestionSet.SAFETY_LEVEL
    )

    fun show(
        activity: AppCompatActivity,
        reservationId: Long,
        userUuid: String?,
        onSubmitSuccess: () -> Unit,
        demographicSurveyUrl: String?,
        demographicPrivacyUrl: String?,
        onError: (Throwable) -> Unit
    ) {
        // the activity's survey view model still holds the last rental's survey
        ViewModelProvider(activity)[SurveyViewModel::class.java].newRental()
        val intro = SurveyIntroBottomSheet(activity)
        // a failed status check leaves no sheet on screen; a privacy link that can't open keeps it
        // there, and the user goes on from the sheet
        intro.errorCallback = { error, exception -> if (!intro.isAdded) onError(exception ?: error) }
        // Skipping counts as success, and the demographic page is not opened.
        intro.onSkip = onSubmitSuccess
        intro.onNextClick = {
            showTripSurvey(activity, reservationId, demographicPrivacyUrl, onError) {
                // The demographic page opens before onSubmitSuccess runs.
                openDemographicSurvey(activity, demographicSurveyUrl, userUuid)
                onSubmitSuccess()
            }
        }
        intro.load()
    }

    private fun showTripSurvey(
        activity: AppCompatActivity,
        reservationId: Long,
        privacyUrl: String?,
        onError: (Throwable) -> Unit,
        onDone: () -> Unit
    ) {
        val survey = DftSurvey(activity)
        val dialog = Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        dialog.setContentView(survey)
        // Back can't dismiss the dialog. Only the last set or an error closes it.
        dialog.setCancelable(false)

        // Index of the set on screen. For example, with three sets the third onNext makes it 3,
        // which dismisses the dialog and runs onDone.
        var index = 0
        survey.onNext = {
            index++
            if (index < QUESTION_SETS.size) {
                survey.load(QUESTION_SETS[index], reservationId)
            } else {
                dialog.dismiss()
                onDone()
            }
        }
        // Any load or send error ends the whole survey; the sets left are not asked.
        survey.onError = { message ->
            dialog.dismiss()
            onError(IllegalStateException(message))
        }
        // Help opens the privacy page; with no URL nothing happens.
        survey.onClickHelp = { openUrl(activity, privacyUrl) }
        survey.load(QUESTION_SETS[index], reservationId)
        dialog.show()
    }

    /**
     * The demographic survey is a web page; the user's id goes along so answers can be matched.
     */
    private fun openDemographicSurvey(activity: AppCompatActivity, url: String?, userUuid: String?) {
        // Both the URL and the user id are needed, otherwise no page opens.
        if (url.isNullOrBlank() || userUuid.isNullOrBlank()) return
        // appendQueryParameter encodes the id and keeps any query the URL already has.
        openUrl(activity, Uri.parse(url).buildUpon().appendQueryParameter("uuid", userUuid).build().toString())
    }

    private fun openUrl(activity: AppCompatActivity, url: String?) {
        if (url.isNullOrBlank()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // no browser: nothing to show
        }
    }
}
