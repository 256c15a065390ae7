/*
 * Builds the kit's body and heading style sets from one font family and exposes four of the
 * styles. Both sets are created at construction with the bundled Inter fonts and rebuilt as a
 * whole by init. A style read before init therefore uses Inter, and one read after init uses the
 * given family. Body styles are copies of one 16sp/24sp regular style. Headings come in three
 * sizes, each with a semibold and a regular variant.
 */
package com.sysarel.uikit.provider

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.sysarel.uikit.R
import com.sysarel.uikit.model.typography.BodyTypography
import com.sysarel.uikit.model.typography.HeadingTypography
import com.sysarel.uikit.model.typography.TypographyStyle

/**
 * The kit's text styles, in the kit's own Inter family unless init is given another family. Level 1
 * of each heading is the semibold style, level 2 the regular one.
 */
class TypographyProvider internal constructor() {

    private var body = createBody(INTER)

    private var heading = createHeading(INTER)

    /**
     * A null family keeps the kit's Inter fonts.
     */
    internal fun init(fontFamily: FontFamily?) {
        // Both sets are rebuilt together rather than patched, so body and heading styles always
        // share one family.
        val family = fontFamily ?: INTER
        body = createBody(family)
        heading = createHeading(family)
    }

    val bodyRegular: TypographyStyle
        get() = body.bodyRegular
    val bodySemibold: TypographyStyle
        get() = body.bodySemibold
    val headingSectionSemibold: TypographyStyle
        get() = heading.sectionHeading1
    val headingSectionRegular: TypographyStyle
        get() = heading.sectionHeading2

    private fun createBody(family: FontFamily): BodyTypography {
        // Every body style is a copy of this one. For example, bodyLink is 16sp/24sp with SemiBold
        // weight and underline, and bodyTabular differs only by the "tnum" feature setting.
        val regular = TypographyStyle(family, FontWeight.Normal, 16.sp, 24.sp)
        return BodyTypography(
            bodySemibold = regular.copy(fontWeight = FontWeight.SemiBold),
            bodyRegular = regular,
            bodyItalic = regular.copy(fontStyle = FontStyle.Italic),
            bodyLink = regular.copy(fontWeight = FontWeight.SemiBold, textDecoration = TextDecoration.Underline),
            bodyTabular = regular.copy(fontFeatureSettings = "tnum")
        )
    }

    private fun createHeading(family: FontFamily) = HeadingTypography(
        pageHeading1 = TypographyStyle(family, FontWeight.SemiBold, 28.sp, 34.sp),
        pageHeading2 = TypographyStyle(family, FontWeight.Normal, 28.sp, 34.sp),
        sectionHeading1 = TypographyStyle(family, FontWeight.SemiBold, 20.sp, 28.sp),
        sectionHeading2 = TypographyStyle(family, FontWeight.Normal, 20.sp, 28.sp),
        subSectionHeading1 = TypographyStyle(family, FontWeight.SemiBold, 18.sp, 24.sp),
        subSectionHeading2 = TypographyStyle(family, FontWeight.Normal, 18.sp, 24.sp)
    )

    private companion object {
        // Only Normal and SemiBold faces are bundled, which matches the two weights the styles
        // use.
        val INTER = FontFamily(
            Font(R.font.inter_regular, FontWeight.Normal),
            Font(R.font.inter_semibold, FontWeight.SemiBold)
        )
    }
}
