/*
 * Shows an image above a single button in a dialog with no title, sized to its content. image,
 * buttonText and buttonListener can be set before or after the view exists: their setters push
 * into the binding when it is present, and onCreateView applies the stored values when it is not.
 * A tap on the listener installed in onCreateView calls buttonListener with this dialog and then
 * dismisses it.
 */
package com.sysarel.customcomponents.dialog

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.databinding.DialogPictureBinding

class PictureDialog : DialogFragment() {

    //region Properties
    private var binding: DialogPictureBinding? = null
    //endregion

    //region Public properties
    var image: Drawable? = null
        set(value) {
            field = value
            binding?.dialogPictureImage?.setImageDrawable(value)
        }

    var buttonText: String? = null
        set(value) {
            field = value
            binding?.dialogPictureButton?.text = value
        }

    var buttonListener: (dialog: PictureDialog) -> Unit = {}
        set(value) {
            field = value
            // If assigned after the view exists, this replaces the onCreateView listener with one
            // that only calls the new value and does not dismiss.
            binding?.dialogPictureButton?.setOnClickListener { value(this) }
        }
    //endregion

    //region Lifecycle
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set before super builds the dialog, so the dialog is created with this theme.
        setStyle(STYLE_NO_TITLE, R.style.FleetDialogLight)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, once the window exists, so the window wraps its content.
        dialog?.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_picture, null)
        binding = DialogPictureBinding.bind(view)

        binding.run {
            this?.dialogPictureImage?.setImageDrawable(image)
            this?.dialogPictureButton?.text = buttonText
            this?.dialogPictureButton?.setOnClickListener {
                buttonListener(this@PictureDialog)
                dismiss()
            }
        }

        return view
    }
    //endregion
}
