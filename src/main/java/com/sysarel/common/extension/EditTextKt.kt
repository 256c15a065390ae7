@file:JvmName("EditTextKt")

package com.sysarel.common.extension

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

/**
 * Takes away the long-press and the cut, copy and paste menus of the field, so its text can be
 * typed but not copied out of it or pasted into it.
 */
fun EditText.disableCopyPaste() {
    // Without this a long press could still start selection and bring up its menu.
    isLongClickable = false
    // One callback serves both menus; returning false from onCreateActionMode cancels each before
    // it shows.
    val noMenu = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
    customSelectionActionModeCallback = noMenu
    // The insertion menu, where paste appears from the cursor handle, is set apart from the
    // selection menu.
    customInsertionActionModeCallback = noMenu
}
