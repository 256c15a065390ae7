package com.sysarel.uikit

import android.content.Context
import androidx.compose.ui.text.font.FontFamily

import com.google.gson.Gson
import com.sysarel.uikit.model.WFUIConfig
import com.sysarel.uikit.model.colors.WFDynamicColors
import com.sysarel.uikit.model.colors.WFStaticColors
import com.sysarel.uikit.provider.ColorProvider
import com.sysarel.uikit.provider.ShapeProvider
import com.sysarel.uikit.provider.TypographyProvider

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The UI kit's colours, text styles and shapes, one instance for the whole app. init must run
 * (the app does it in its Application) before any colour or shape is read.
 */
@Singleton
class UiKit @Inject constructor(@ApplicationContext context: Context) {

    val colorProvider = ColorProvider(context)

    val typographyProvider = TypographyProvider()

    /**
     * Internal, because only the kit's composables read shapes.
     */
    internal val shapeProvider = ShapeProvider(context)

    /**
     * The three JSON strings are the contents of wf_dynamic_colors.json, wf_static_colors.json and
     * wf_ui_config.json (or the same shapes); fontFamily replaces the kit's Inter fonts, null keeps
     * them.
     */
    fun init(
        dynamicColorsJson: String,
        staticColorsJson: String,
        uiConfigJson: String,
        fontFamily: FontFamily? = null
    ) {
        // A fresh Gson with default settings, so the JSON keys must match the model field names
        // exactly.
        val gson = Gson()
        // Both colour strings are parsed before init, so a bad one leaves colours unset.
        colorProvider.init(
            gson.fromJson(dynamicColorsJson, WFDynamicColors::class.java),
            gson.fromJson(staticColorsJson, WFStaticColors::class.java)
        )
        // Runs after colours are set, so a bad uiConfigJson throws with colours in place but
        // shapes and typography not initialised.
        shapeProvider.init(gson.fromJson(uiConfigJson, WFUIConfig::class.java))
        // Null keeps the kit's Inter fonts.
        typographyProvider.init(fontFamily)
    }
}
