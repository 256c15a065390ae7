/*
 * Shows a title-less dialog that offers camera, gallery or cancel as image sources for the host
 * fragment. Camera asks for the camera permission and, once it is granted, passes this dialog to
 * cameraPermissionCallback. Gallery asks for the storage permission that fits the OS version and,
 * once it is granted, starts an image picker through the fragment. The picker's result therefore
 * reaches the fragment tagged with REQUEST_CODE_PICK_PHOTO. Every button dismisses the dialog
 * right after it issues its request.
 */
package app

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import app.databinding.ChooserPopupBinding
import app.fragment.BasePanelFragment
import app.handler.PermissionHandler
import app.injection.ApplicationModule
import app.permissions.Permission

class ChooserPopup(private val fragment: BasePanelFragment) : Dialog(fragment.requireContext()) {

    private var binding: ChooserPopupBinding? = null

    /** Runs once the camera permission is granted; the caller starts the capture. */
    var cameraPermissionCallback: (ChooserPopup) -> Unit = {}

    init {
        // Injection happens at construction, before onCreate runs.
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    companion object {
        const val REQUEST_CODE_TAKE_PHOTO = 30001
        const val REQUEST_CODE_PICK_PHOTO = 30002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ChooserPopupBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }

        binding?.apply {
            chooserPopupCamera.text = context.getString(R.string.damage_report_image_source_alert_camera)
            chooserPopupCamera.setOnClickListener {
                PermissionHandler.requestPermission(Permission.Camera, { cameraPermissionCallback(this@ChooserPopup) })
                // The dialog closes without waiting for the permission result.
                dismiss()
            }

            chooserPopupGallery.text = context.getString(R.string.damage_report_image_source_alert_gallery)
            chooserPopupGallery.setOnClickListener {
                requestStoragePermission()
                dismiss()
            }

            chooserPopupCancel.text = context.getString(R.string.damage_report_image_source_alert_dismiss)
            chooserPopupCancel.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun requestStoragePermission() {
        // Below Android 13 (TIRAMISU) the Storage permission is requested; from 13 on, Storage13
        // is requested instead.
        val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Permission.Storage else Permission.Storage13
        PermissionHandler.requestPermission(permission, {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            fragment.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO)
        })
    }
}
