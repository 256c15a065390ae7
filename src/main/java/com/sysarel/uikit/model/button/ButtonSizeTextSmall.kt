/*
 * Fixed dp measurements for a small text button.
 */
package com.sysarel.uikit.model.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ButtonSizeTextSmall: ButtonSize {
    override val buttonHeight: Dp
        get() = 32.dp
    override val iconSize: Dp
        get() = 24.dp
    /**
     * 4dp at top and bottom inside the 32dp height leaves 24dp, the same as iconSize.
     */
    override val verticalPadding: Dp
        get() = 4.dp
    override val horizontalPadding: Dp
        get() = 16.dp
    override val iconTextPadding: Dp
        get() = 8.dp
    override val lottieAnimationSize: Dp
        get() = 40.dp
}
