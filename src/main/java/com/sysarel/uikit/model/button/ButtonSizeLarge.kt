package com.sysarel.uikit.model.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The default button size: 12dp vertical padding on each side plus the 24dp icon fill the 48dp
 * height; 16dp at the sides leave a 56dp round button (the survey's stars) room for its digit.
 */
class ButtonSizeLarge: ButtonSize {
    override val buttonHeight: Dp
        get() = 48.dp
    override val iconSize: Dp
        get() = 24.dp
    override val verticalPadding: Dp
        get() = 12.dp
    override val horizontalPadding: Dp
        get() = 16.dp
    /**
     * The icon and the title stay 8dp apart.
     */
    override val iconTextPadding: Dp
        get() = 8.dp
    /**
     * A 32dp animation inside the 48dp height leaves 8dp above and below it.
     */
    override val lottieAnimationSize: Dp
        get() = 32.dp
}
