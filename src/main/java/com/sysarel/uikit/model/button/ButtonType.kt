package com.sysarel.uikit.model.button

import androidx.compose.ui.graphics.Color

/**
 * Background and content colours of a button in each state; the destructive set is used for
 * buttons whose action deletes or cancels something.
 */
interface ButtonType {
    /**
     * There is one colour per state. A destructive button takes the matching colour from the
     * second set, state by state.
     */
    val backgroundColorEnabled: Color
    val contentColorEnabled: Color
    val backgroundColorPressed: Color
    val contentColorPressed: Color
    val backgroundColorDisabled: Color
    val contentColorDisabled: Color

    val backgroundColorEnabledDestructive: Color
    val contentColorEnabledDestructive: Color
    val backgroundColorPressedDestructive: Color
    val contentColorPressedDestructive: Color
    /**
     * Implementations may give the destructive set the same disabled colours as the plain set.
     */
    val backgroundColorDisabledDestructive: Color
    val contentColorDisabledDestructive: Color
}
