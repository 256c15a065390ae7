/*
 * Runs the end-of-rental camera screen: the user photographs the vehicle, the image is sent for
 * the reservation as Base64, and the flow then moves on. onViewCreated sets up the views, reads
 * from remote config whether skipping is allowed, and checks camera permission. If permission is
 * granted, CameraX starts; if it is refused, the screen goes straight to next(). Taking a picture
 * locks the buttons and shows a progress bar until the capture result arrives. Skipping goes
 * through a confirmation dialog that carries a one-question questionnaire, and both paths end in
 * next(), which picks a checkpoint trigger and otherwise falls back to continueFlow().
 */
package app.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.R
import app.communication.requests.CarReservationHandlingRequest
import app.databinding.FragmentCameraBinding
import app.global.CurrentUserViewModel
import app.global.TextProvider
import app.handler.AfterRentalNavigationHandler
import app.handler.CheckpointHandler
import app.model.Questionnaire
import app.survey.SurveyHandler
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import app.util.camera.CameraX
import app.view.InfoPrompt

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.extension.show
import com.sysarel.fleetapi.model.CheckpointTrigger

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * analytics, trackingManager, remoteConfig, toolbarAccessor and log are not declared here, so they
 * come from the generated Hilt base class chain, which extends BasePanelFragment.
 */
@AndroidEntryPoint(BasePanelFragment::class)
class AfterRentalPictureFragment : Hilt_AfterRentalPictureFragment(R.layout.fragment_camera) {

    /**
     * Only reservationId is read from these navigation arguments, in onViewCreated.
     */
    private val args: AfterRentalPictureFragmentArgs by navArgs()

    /**
     * Set at the end of the bind block in onViewCreated; every later use goes through ?. so calls
     * made before that do nothing.
     */
    private var binding: FragmentCameraBinding? = null
    /**
     * Stays null until startCamera runs after camera permission is confirmed.
     */
    private var cameraX: CameraX? = null
    /**
     * Kept in a field so the success callback in takePicture can dispose its own subscription.
     */
    private var takePictureDisposable: Disposable? = null
    /**
     * Copied from args in onViewCreated and used both for the upload and as an argument for every
     * navigation target.
     */
    private var reservationId = 0L
    /**
     * Decides both whether the close button is visible and what a back press does.
     */
    private var skipAllowed = false

    @Inject
    lateinit var textProvider: TextProvider

    @Inject
    lateinit var currentUserViewModel: CurrentUserViewModel

    // question UI
    private val questionPropertyKey = "key" to "isVehicleParkedCorrectly"
    /**
     * The names of these two pairs do not match their keys; the resulting question has
     * "defaultAnswer" = false and "correctAnswer" = true.
     */
    private val questionPropertyAnswerTrue = "defaultAnswer" to false
    private val questionPropertyAnswerFalse = "correctAnswer" to true

    /**
     * Builds new JSON on every access, shaped as
     * {"questions":[{"key":"isVehicleParkedCorrectly","correctAnswer":true,"defaultAnswer":false,"questionText":...}]},
     * then parses it with Questionnaire.fromJSON; it reads resources, so it needs the fragment to
     * be attached.
     */
    private val afterRentalPictureQuestionnaire: Questionnaire
        get() = JsonObject().apply {
            JsonArray().run {
                add(
                    JsonObject().apply {
                        addProperty(questionPropertyKey.first, questionPropertyKey.second)
                        addProperty(questionPropertyAnswerFalse.first, questionPropertyAnswerFalse.second)
                        addProperty(questionPropertyAnswerTrue.first, questionPropertyAnswerTrue.second)
                        addProperty(
                            QUESTION_PROPERTY_TEXT,
                            resources.getString(R.string.after_rental_picture_skip_alert_question)
                        )
                    }
                )
                // Inside run, this is the JsonArray, so this@apply is needed to add it to the
                // outer JsonObject under "questions".
                this@apply.add(QUESTION_PROPERTY, this)
            }
        }.let { Questionnaire.fromJSON(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reservationId = args.reservationId

        // The same screen is recorded twice, with analytics under the name string and with
        // trackingManager under its screen identifier.
        analytics.trackScreen(AFTER_RENTAL_PICTURE)
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.AFTER_RENTAL_PICTURE)

        (activity)?.let {
            it.window?.setCustomStatusBarColor(
                it.colorRes(
                    R.color.black
                )
            )
        }

        // Hides the main top bar so the camera views have the screen.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        FragmentCameraBinding.bind(view).apply {
            cameraViewTitle.show()
            cameraViewCard.show()
            with(cameraViewCardText) {
                text = getString(R.string.after_rental_picture_info)
                show()
            }
            with(cameraViewCardImageCheck) {
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.icon_after_rental_picture_info_primary,
                        null
                    )
                )
                show()
            }
            // Read before the close button visibility below, which depends on it.
            skipAllowed = remoteConfig.remoteConfig.reservation.afterRentalPictureSkip

            requireView().cameraDistance

            if (skipAllowed) {
                cameraViewButtonClose.show()
            } else {
                cameraViewButtonClose.hide()
            }

            // The listener is attached even when the button is hidden, and a hidden view gets no
            // taps.
            cameraViewButtonClose.setOnClickListener { showInfoDialog() }
            cameraViewButtonTake.setOnClickListener { takePicture() }

            // Stored only after every view in the block is configured.
            binding = this
        }

        // request camera permissions
        requestPermissions()

        // overwrite default logic of back button
        handleOnBackPressed()

        // keep the screen on while the camera is active
        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Any result other than a granted camera permission for this request code, including a denial,
     * sends the user on through next() with the taken trigger, without a picture.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first entry is checked, which matches the single-permission array sent in
        // requestPermissions.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.firstOrNull() == Manifest.permission.CAMERA && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            next()
        }
    }

    /**
     * If binding is still null, no camera is created and cameraX stays null.
     */
    private fun startCamera() {
        binding?.viewFinder?.let {
            cameraX = CameraX(
                requireActivity(),
                it,
                CameraX.UseCase.TAKE_IMAGE
            )
        }
    }

    private fun handleOnBackPressed() {
        // Registered with viewLifecycleOwner, so it is removed when the view is destroyed; when
        // skipping is not allowed, the callback still consumes the back press and only resets the
        // status bar colour, so the user stays on this screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (skipAllowed) {
                showInfoDialog()
            } else {
                (activity)?.let {
                    it.window?.setCustomStatusBarColor(
                        it.colorRes(
                            R.color.black
                        )
                    )
                }
            }
        }
    }

    /**
     * Not cancelable, so only the two buttons close it; the primary action records the skip and
     * calls next(true), which selects the AFTER_RENTAL_PICTURE_SKIPPED trigger.
     */
    private fun showInfoDialog() {
        InfoPrompt.Builder(
            requireActivity(),
            R.string.after_rental_picture_skip_alert_title,
            R.string.after_rental_picture_skip_alert_message
        )
            .setDialogQuestions(afterRentalPictureQuestionnaire)
            .setCancelable(false)
            .setSecondaryAction(R.string.after_rental_picture_skip_alert_button_cancel) { dialog -> dialog.dismiss() }
            .setPrimaryAction(R.string.after_rental_picture_skip_alert_button_continue) { dialog ->
                trackingManager.trackUiAfterRentalPictureSkipped()
                next(true)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * If permission is already granted, the camera starts at once; otherwise the system prompt's
     * answer arrives in onRequestPermissionsResult.
     */
    private fun requestPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Listeners are removed first so repeated taps cannot start a second capture while one is
     * pending.
     */
    private fun takePicture() {
        disableButtons()
        setLoadingIndicatorEnabled(true)

        // A non-empty image goes to the upload and the buttons stay locked while the screen moves
        // on; an empty array or an error restores the buttons and hides the progress bar so the
        // user can try again.
        takePictureDisposable = cameraX?.takeImage(AFTER_PICTURE_FILES_NAME)?.subscribe({ imageByteArray: ByteArray ->
            if (imageByteArray.isNotEmpty()) {
                sendAfterRentalPictures(imageByteArray)
            } else {
                setLoadingIndicatorEnabled(false)
                enableButtons()
            }
            // Disposal happens only on the success path, after the branch has run.
            takePictureDisposable?.dispose()
        }, { throwable ->
            log.error(throwable)
            setLoadingIndicatorEnabled(false)
            enableButtons()
        })
    }

    /**
     * navigate to next screen
     */
    private fun next(isSkip: Boolean = false) {
        // fetch the checkpoint survey and continue afterwards
        CheckpointHandler.getCheckpoint(
            trigger =
                if (isSkip) CheckpointTrigger.AFTER_RENTAL_PICTURE_SKIPPED
                else CheckpointTrigger.AFTER_RENTAL_PICTURE_TAKEN,
            onExistingTrigger = { checkpointSurvey ->
                findNavController().navigate(
                    AfterRentalPictureFragmentDirections.actionAfterRentalPictureFragmentToInAppCheckpointFragment(
                        checkpointSurvey
                    )
                )
            },
            onNoActiveTriggers = { continueFlow() },
            onClosedFlow = { continueFlow() }
        )
    }

    /**
     * With dft enabled, the survey's submit success navigates to rating, and its errors are only
     * logged with no navigation; otherwise AfterRentalNavigationHandler is given the rating flag
     * along with both rating and conclusion directions to choose between.
     */
    private fun continueFlow() {
        if (remoteConfig.remoteConfig.dft.enabled) {
            SurveyHandler.show(
                activity = requireActivity() as AppCompatActivity,
                reservationId = reservationId,
                userUuid = currentUserViewModel.currentUser?.uuid,
                onSubmitSuccess = {
                    findNavController().navigate(
                        AfterRentalPictureFragmentDirections.actionAfterRentalPictureFragmentToRatingFragment(
                            reservationId
                        )
                    )
                },
                remoteConfig.remoteConfig.dft.demographicSurveyUrl,
                remoteConfig.remoteConfig.dft.demographicPrivacyUrl,
                onError = { log.error(it) }
            )
        } else {
            AfterRentalNavigationHandler.navigateNextRating(
                ratingEnabled = remoteConfig.remoteConfig.reservation.rating,
                navController = findNavController(),
                successDirections = AfterRentalPictureFragmentDirections
                    .actionAfterRentalPictureFragmentToRatingFragment(reservationId),
                failureDirections = AfterRentalPictureFragmentDirections
                    .actionAfterRentalPictureFragmentToReservationConclusionFragment(reservationId),
                lifecycleCoroutineScope = lifecycleScope
            )
        }
    }

    /**
     * The views stay visible but do nothing until enableButtons reattaches the listeners.
     */
    private fun disableButtons() {
        binding?.cameraViewButtonTake?.setOnClickListener(null)
        binding?.cameraViewButtonClose?.setOnClickListener(null)
    }

    /**
     * Reattaches the same listeners that onViewCreated set.
     */
    private fun enableButtons() {
        binding?.cameraViewButtonTake?.setOnClickListener { takePicture() }
        binding?.cameraViewButtonClose?.setOnClickListener { showInfoDialog() }
    }

    private fun sendAfterRentalPictures(byteArrayImage: ByteArray) {
        trackingManager.trackUiAfterRentalPictureTaken()

        // The image becomes one Base64 string without line breaks (NO_WRAP), wrapped in a
        // one-element array.
        val changeEndFile =
            arrayOf(Base64.encodeToString(byteArrayImage, Base64.NO_WRAP))

        // The call's return value is not used; the next step below is scheduled without reading
        // any result.
        CarReservationHandlingRequest().sendAfterRentalPictures(reservationId, changeEndFile)
        // If the current thread has no Looper, next() is never scheduled.
        Looper.myLooper()?.let {
            // Waits AFTER_PICTURE_TAKEN_DELAY_MS, which is 1000 ms, before next() runs with the
            // taken trigger.
            Handler(it).postDelayed({
                next()
            }, AFTER_PICTURE_TAKEN_DELAY_MS.toLong())
        }
    }

    /**
     * Does nothing while binding is null.
     */
    private fun setLoadingIndicatorEnabled(isScanning: Boolean) {
        binding?.cameraViewProgressBar?.let {
            if (isScanning) it.show() else it.hide()
        }
    }

    companion object {
        /**
         * Passed to cameraX.takeImage for the capture.
         */
        private const val AFTER_PICTURE_FILES_NAME = "after_rental_picture"
        private const val AFTER_PICTURE_TAKEN_DELAY_MS = 1000
        /**
         * Must match the check in onRequestPermissionsResult, or a granted permission would still
         * lead to next().
         */
        private const val PERMISSION_REQUEST_CODE = 4567
        private const val QUESTION_PROPERTY = "questions"
        private const val QUESTION_PROPERTY_TEXT = "questionText"

        /**
         * Screen name passed to analytics.trackScreen.
         */
        private const val AFTER_RENTAL_PICTURE = "Reservation - After Rental Picture"
    }
}
