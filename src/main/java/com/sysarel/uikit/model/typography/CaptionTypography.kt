/*
 * Groups the semibold and regular caption TypographyStyle variants into one value.
 */
package com.sysarel.uikit.model.typography

data class CaptionTypography constructor(
        val captionSemibold: TypographyStyle,
        val captionRegular: TypographyStyle
)
