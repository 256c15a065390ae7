/*
 * Groups six heading TypographyStyle variants, two each for the page, section and sub-section
 * levels.
 */
package com.sysarel.uikit.model.typography

data class HeadingTypography constructor(
        val pageHeading1: TypographyStyle,
        val pageHeading2: TypographyStyle,
        val sectionHeading1: TypographyStyle,
        val sectionHeading2: TypographyStyle,
        val subSectionHeading1: TypographyStyle,
        val subSectionHeading2: TypographyStyle
)
