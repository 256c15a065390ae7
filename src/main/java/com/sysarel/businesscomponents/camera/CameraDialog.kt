/*
 * Shows a full-screen dialog that walks the user through taking one picture for each entry of the
 * given media list, with a live camera preview. The list goes to a view model, and the LiveData it
 * exposes drives the screen: each emission either redraws the title, subtitle and hint or, once it
 * holds as many items as the input, closes the dialog. The preview and CameraX object are built
 * only after the camera permission is confirmed. Every dismissal hands the caller the view model's
 * filled list, and permission refusal or camera failures reach onError first.
 */
package com.sysarel.businesscomponents.camera

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.DialogCameraBinding
import com.sysarel.businesscomponents.exception.PermissionException
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.permissionsGranted
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.tint
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class CameraDialog(
        private val cameraMediaList: List<CameraMedia> = emptyList(),
        private val onDismiss: (cameraMediaList: List<CameraMedia>) -> Unit = { },
        private val onError: (Throwable) -> Unit = { }
) : Hilt_CameraDialog() {
    companion object {
        /**
         * Only results carrying this code are handled in onRequestPermissionsResult; any other
         * request code is ignored.
         */
        private const val REQUEST_CODE_PERMISSIONS = 100
        /**
         * Milliseconds the cover view stays visible after a tap before the handler hides it again.
         */
        private const val CAMERA_COVER_ANIMATION_DURATION = 30L
        /**
         * Applied to both the in and out animations of the hint switcher.
         */
        private const val HINT_ANIMATION_DURATION = 300L
        private val PICTURE_REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    private var binding: DialogCameraBinding? = null
    // Used only to hide the cover view after the capture flash delay.
    private val handler = Handler()
    private val viewModel: CameraViewModel by viewModels()
    // Stays null until the permission is granted and the preview is built; the take button does
    // nothing while it is null.
    private var cameraX: CameraX? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before the dialog itself is created, which happens after
        // onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)

        super.onCreate(savedInstanceState)
        // A dialog that the system recreates has lost its caller's data and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        binding = DialogCameraBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set before the observer and the first updateView call, both of which read state from the
        // view model.
        viewModel.inputCameraMediaList = cameraMediaList

        // With three input items, emissions of size 1 and 2 redraw the screen and the emission of
        // size 3 closes the dialog.
        viewModel.cameraMediaListLiveData.observe(this) {
            if (it.size == cameraMediaList.size) {
                dismiss()
            } else {
                updateView()
            }
        }

        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        // The window stays hidden until showCameraPreview reveals it, so nothing is drawn while
        // the permission request is pending.
        requireDialog().window?.decorView?.hide()

        binding?.cameraViewButtonClose?.tint(android.R.color.white)
        binding?.cameraViewButtonClose?.setOnClickListener { dismiss() }

        binding?.hintViewSwitcher?.inAnimation?.duration = HINT_ANIMATION_DURATION
        binding?.hintViewSwitcher?.outAnimation?.duration = HINT_ANIMATION_DURATION

        if (requireContext().permissionsGranted(PICTURE_REQUIRED_PERMISSIONS)) {
            showCameraPreview()
        } else {
            requestPermissions(PICTURE_REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }

        // Draws the first item at once instead of waiting for a LiveData emission.
        updateView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every closing path, including the close button, completion, permission refusal
        // and camera errors, so the caller may receive a partly filled list.
        onDismiss.invoke(viewModel.fillCameraMediaList())
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // The grant state is read from the context again rather than from grantResults.
            if (requireContext().permissionsGranted(PICTURE_REQUIRED_PERMISSIONS)) {
                showCameraPreview()
            } else {
                onError.invoke(
                        PermissionException(
                                requireContext().resources.getString(R.string.camera_take_picture_permissions_not_granted)
                        )
                )
                // onError runs before dismiss, so the error reaches the caller before the
                // onDismiss callback does.
                dismiss()
            }
        }
    }

    private fun updateView() {
        val currentCameraMedia = viewModel.getCurrentCameraMedia()
        val currentProgress = viewModel.getCurrentProgress()

        binding?.cameraViewTitle?.apply {
            if (!currentCameraMedia.title.isNullOrEmpty()) {
                show()
            } else {
                hide()
            }
        }
        binding?.cameraViewTitle?.setText(currentCameraMedia.title)

        binding?.cameraViewSubtitle?.apply {
            if (!currentCameraMedia.subtitle.isNullOrEmpty()) {
                show()
            } else {
                hide()
            }
        }
        binding?.cameraViewSubtitle?.setText(currentCameraMedia.subtitle)

        if (currentCameraMedia.hint != null) {
            binding?.hintViewSwitcher?.apply {
                show()

                // The progress text is prefixed only when more than one item is expected, and it
                // is joined to the hint with no separator.
                val titleNew = when (cameraMediaList.size > 1) {
                    true -> "$currentProgress${currentCameraMedia.hint}"
                    else -> "${currentCameraMedia.hint}"
                }

                // The text goes into whichever of the two cards is shown next, so showNext
                // animates from the old hint to the new one and the cards alternate.
                if (nextView == binding?.cameraViewCardFirst) {
                    binding?.cameraViewCardTextFirst?.text = titleNew
                } else {
                    binding?.cameraViewCardTextSecond?.text = titleNew
                }

                showNext()
            }
        } else {
            binding?.hintViewSwitcher?.hide()
        }

    }

    private fun showCameraPreview() {
        val colorBlack = requireActivity().colorRes(android.R.color.black)

        lateinit var onErrorLambda: ((Throwable) -> Unit)

        requireDialog().window?.decorView?.show()
        requireDialog().window?.decorView?.setBackgroundColor(colorBlack)
        requireDialog().window?.setCustomStatusBarColor(colorBlack)

        // CameraX is built only when the binding exists; its error callback reports the failure
        // and then closes the dialog.
        binding?.previewView?.let { previewView ->
            onErrorLambda = {
                onError.invoke(it)
                dismiss()
            }
            cameraX = CameraX(
                    this,
                    requireContext(),
                    previewView,
                    onErrorLambda
            )
        }

        binding?.cameraViewButtonTake?.setImageDrawable(
                requireContext().getDrawableFromResources(R.drawable.icon_camera_button_take)
        )
        binding?.cameraViewButtonTake?.setOnClickListener {
            val cameraX = cameraX ?: return@setOnClickListener

            // Taps during a capture that has not finished are ignored, so captures never overlap.
            if (cameraX.isPictureBeingTaken()) return@setOnClickListener

            // Vibrate
            it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            // Flash the screen to give a visual indication of the picture being taken.
            binding?.cameraCover?.show()
            handler.postDelayed(
                    { binding?.cameraCover?.hide() },
                    CAMERA_COVER_ANIMATION_DURATION
            )

            // Both callbacks are created with this fragment as their argument.
            cameraX.takePicture(
                    takePictureSuccessCallback(this),
                    takePictureErrorCallback(this)
            )
        }
    }

}
