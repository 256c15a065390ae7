/*
 * Groups five body text TypographyStyle variants so they travel as one value.
 */
package com.sysarel.uikit.model.typography

data class BodyTypography constructor(
        val bodySemibold: TypographyStyle,
        val bodyRegular: TypographyStyle,
        val bodyItalic: TypographyStyle,
        val bodyLink: TypographyStyle,
        val bodyTabular: TypographyStyle
)
