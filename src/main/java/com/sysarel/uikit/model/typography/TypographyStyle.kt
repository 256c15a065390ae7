/*
 * Holds a kit text style that toTextStyle turns into a Compose TextStyle field by field. Any
 * attribute added to TypographyStyle takes effect only once it is also passed there.
 */
package com.sysarel.uikit.model.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/**
 * One text style of the kit; fontFeatureSettings takes CSS-style OpenType features such as "tnum"
 * for tabular figures.
 */
data class TypographyStyle constructor(
        val fontFamily: FontFamily,
        val fontWeight: FontWeight,
        val fontSize: TextUnit,
        val lineHeight: TextUnit,
        val fontStyle: FontStyle = FontStyle.Normal,
        val textDecoration: TextDecoration = TextDecoration.None,
        val fontFeatureSettings: String? = null
)

/**
 * Fields this class does not hold, such as colour, stay at TextStyle's defaults. Callers like
 * WunderBanner set the colour on the Text instead.
 */
fun TypographyStyle.toTextStyle() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = fontWeight,
        fontSize = fontSize,
        lineHeight = lineHeight,
        fontStyle = fontStyle,
        textDecoration = textDecoration,
        fontFeatureSettings = fontFeatureSettings
)
