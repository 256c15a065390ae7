package com.sysarel.uikit.model.button

import androidx.compose.ui.unit.Dp

/**
 * Height, paddings and icon sizes of a button; lottieAnimationSize is the size of the loading
 * animation shown in place of the title.
 */
interface ButtonSize {
    val buttonHeight: Dp
    val iconSize: Dp
    val verticalPadding: Dp
    val horizontalPadding: Dp
    /**
     * This is the gap between the icon and the title when both are shown.
     */
    val iconTextPadding: Dp
    val lottieAnimationSize: Dp
}
