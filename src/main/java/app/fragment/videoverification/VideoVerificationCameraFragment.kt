/*
 * Records one short video from a camera preview, adds it as a base64 string to the
 * VideoVerificationModel passed in the navigation arguments, and then navigates back. A tap on the
 * take button switches between startRecording and stopRecording based on isRecording. A
 * four-second CountDownTimer updates the elapsed-time label and stops the recording when it runs
 * out. Both close and goBack go through cancelRecording, which navigates only when no recording is
 * running. The arguments are read in onCreate, before onViewCreated builds the camera with
 * lensFacing.
 */
package app.fragment.videoverification

import app.fragment.BasePanelFragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs

import app.R
import app.databinding.FragmentCameraBinding
import app.model.VideoVerificationModel
import app.topbar.TopBarView
import app.util.Util
import app.util.camera.CameraX

import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.disposables.Disposable

@AndroidEntryPoint(BasePanelFragment::class)
class VideoVerificationCameraFragment :
    Hilt_VideoVerificationCameraFragment(R.layout.fragment_camera) {

    /**
     * Set from the navigation arguments in onCreate and passed as the target name to startVideo.
     */
    private lateinit var fileName: String
    private lateinit var model: VideoVerificationModel
    /**
     * Overwritten in onCreate from the arguments before onViewCreated passes it to the CameraX
     * constructor, so this initial value never reaches the camera.
     */
    private var lensFacing = 1

    /**
     * Disposed in onDestroyView so that the success and error callbacks, which touch the view,
     * stop after the view is gone.
     */
    private var takeVideoDisposable: Disposable? = null

    private var cameraX: CameraX? = null

    private var binding: FragmentCameraBinding? = null

    private val args: VideoVerificationCameraFragmentArgs by navArgs()

    /**
     * True from startRecording until stopRecording; a tap, onPause and cancelRecording all branch
     * on it.
     */
    private var isRecording: Boolean = false

    /**
     * Reset to 0 by stopRecording so that the next recording's label starts again from 0:00.
     */
    private var secondsInVideo = 0

    private val maxRecordingMilliseconds: Long = 4000 // 4 seconds
    /**
     * Fires onTick about once a second for four seconds; onFinish stops the recording, which caps
     * its length even if the user never taps stop.
     */
    private val timer = object : CountDownTimer(maxRecordingMilliseconds, 1000) {
        override fun onTick(milsecRemain: Long) {
            // Shows the count before incrementing it, so the first tick reads "0:00 / 0:03", and
            // with secondsInVideo at 2 it reads "0:02 / 0:03".
            binding?.cameraViewVideoFeedback?.text = "0:0$secondsInVideo / 0:03"
            secondsInVideo += 1
        }

        override fun onFinish() {
            stopRecording()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileName = args.fileName
        lensFacing = args.lensFacing
        model = args.model
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().apply {
            // Runs before onViewCreated, which sets the status bar color again without an alpha
            // argument.
            window?.setCustomStatusBarColor(
                colorRes(R.color.black),
                128 // set to half transparency
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Always hide Navigation when on this screen
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        // Set status bar background to black
        activity?.apply {
            window.setCustomStatusBarColor(colorRes(android.R.color.black))
        }

        binding = FragmentCameraBinding.bind(view)

        binding?.apply {
            cameraX = CameraX(
                requireActivity(),
                viewFinder,
                CameraX.UseCase.TAKE_VIDEO,
                lensFacing
            )
            cameraViewVideoFeedback.show()
            cameraViewVideoFeedbackBackground.show()
            // Starts the label at the current count, which is 0 on a fresh fragment.
            cameraViewVideoFeedback.text = "0:0$secondsInVideo / 0:03"

            cameraViewButtonClose.setOnClickListener { close() }
            cameraViewButtonTake.setOnClickListener { onClickTake() }
        }
    }

    override fun onPause() {
        super.onPause()

        // Stopping here also cancels the timer and resets the counter, so nothing keeps counting
        // while the fragment is paused.
        if (isRecording) stopRecording()
    }

    override fun onDestroyView() {
        takeVideoDisposable?.dispose()
        super.onDestroyView()
    }

    private fun onClickTake() {
        if (isRecording) {
            stopRecording()
        } else {
            startRecording()
        }
    }

    private fun startRecording() {
        isRecording = true
        binding?.cameraViewButtonTake?.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.icon_camera_button_take_stop)
        )
        // On success, the emitted file is read as base64 and appended to model.base64Videos before
        // going back. On error, the recording is stopped, the error is logged and shown in a
        // banner, and goBack runs.
        takeVideoDisposable = cameraX?.startVideo(fileName)
            ?.subscribe(
                { file ->
                    model.base64Videos.add(Util.loadFileAsBase64(file))
                    goBack()
                },
                {
                    stopRecording()
                    log.error(it)
                    requireActivity().showNotificationBanner(
                        requireView(),
                        getString(R.string.alert_error_title),
                        it.message ?: getString(R.string.error_message_file_not_saved),
                        FleetBanner.BannerType.Error
                    )
                    goBack()
                }
            )
        // Started after subscribing, so the four-second limit counts from the start request.
        timer.start()
    }

    private fun stopRecording() {
        // Cleared before stopVideo, so any goBack that runs after this call takes the navigating
        // branch of cancelRecording.
        isRecording = false
        binding?.cameraViewButtonTake?.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.icon_camera_button_take)
        )
        timer.cancel()
        cameraX?.stopVideo()
        secondsInVideo = 0
    }

    private fun close() {
        cancelRecording {
            closePanels()
        }
    }

    private fun goBack() {
        cancelRecording {
            back()
        }
    }

    /**
     * Runs notRecordingCallback only when nothing is recording. While recording, it just stops and
     * drops the callback, so a close tap during a recording stops it without leaving the screen.
     */
    private fun cancelRecording(notRecordingCallback: () -> Unit) {
        if (isRecording) {
            timer.cancel()
            stopRecording()
        } else notRecordingCallback.invoke()
    }
}
