/*
 * Makes a bottom-sheet dialog fragment open expanded at full screen height. onCreateDialog only
 * builds the dialog. The show listener then finds the sheet view, stretches it to match_parent and
 * applies the hideable and draggable flags given to the constructor.
 */
package com.sysarel.customcomponents.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class FullscreenBottomSheet(private val isHideable : Boolean = false, private val isDraggable : Boolean = false) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // The sheet view is looked up when the dialog is shown, not when it is built.
        dialog.setOnShowListener { it ->
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            // If the sheet view is not found, none of the height or behaviour settings are
            // applied.
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isHideable = isHideable
                behavior.isDraggable = isDraggable
            }
        }

        return dialog
    }
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

}
