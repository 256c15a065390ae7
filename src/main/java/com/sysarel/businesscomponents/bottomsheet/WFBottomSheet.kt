/*
 * When the dialog is shown, its sheet opens at full height; because skipCollapsed is set, dragging
 * the sheet down hides it instead of stopping at the collapsed height.
 */
package com.sysarel.businesscomponents.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The app's bottom sheet: it opens fully expanded, and a drag down or a tap outside closes it.
 */
open class WFBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // This replaces any show listener set earlier, and a later one replaces it. If the
            // sheet view is not found, the behaviour is left unchanged.
            setOnShowListener {
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                    BottomSheetBehavior.from(sheet).apply {
                        skipCollapsed = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
}
