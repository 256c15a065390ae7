package com.sysarel.customcomponents.infodialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sysarel.customcomponents.R

/**
 * A dialog with a title, a description and up to three buttons. Each button runs its callback
 * and closes the dialog.
 */
class InfoDialog(
    private val title: String = "",
    private val description: String = ""
) : DialogFragment() {

    private var actionButtons: List<ActionButton> = emptyList()

    /**
     * The first button is the positive one, the second the negative and the third the neutral
     * one; further buttons are not shown.
     */
    fun show(manager: FragmentManager, vararg buttons: ActionButton) {
        actionButtons = buttons.toList()
        show(manager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the system recreates has lost its caller's data and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.FleetDialogLight)
            .setTitle(title)
            .setMessage(description)
        actionButtons.getOrNull(0)?.let { button ->
            builder.setPositiveButton(button.text) { _, _ -> button.callback() }
        }
        actionButtons.getOrNull(1)?.let { button ->
            builder.setNegativeButton(button.text) { _, _ -> button.callback() }
        }
        actionButtons.getOrNull(2)?.let { button ->
            builder.setNeutralButton(button.text) { _, _ -> button.callback() }
        }
        return builder.create()
    }

    data class ActionButton(
        val text: String,
        val callback: () -> Unit = {}
    )

    private companion object {
        const val TAG = "InfoDialog"
    }
}
