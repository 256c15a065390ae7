package com.sysarel.uikit.provider

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sysarel.uikit.model.colors.DynamicColors
import com.sysarel.uikit.model.colors.StaticColors
import com.sysarel.uikit.model.colors.WFDynamicColors
import com.sysarel.uikit.model.colors.WFStaticColors

/**
 * The kit's colours as ARGB ints, taken from the light or the dark scheme of the JSON colours
 * passed to init, as the colour mode says. The mode starts from the system night setting and is
 * held in Compose state, so composables reading a colour recompose when setColorMode switches it.
 */
class ColorProvider internal constructor(context: Context) {

    enum class ColorMode {
        LIGHT_MODE,
        DARK_MODE
    }

    /**
     * lateinit: reading any colour before init throws UninitializedPropertyAccessException.
     */
    private lateinit var dynamicColors: WFDynamicColors

    private lateinit var staticColors: WFStaticColors

    /**
     * uiMode also carries the UI mode type bits, so only the masked night bits are compared. Only
     * NIGHT_YES gives dark, and NIGHT_NO or UNDEFINED give light. The mode is read once here; a
     * later system change applies only through setColorMode.
     */
    private var mode by mutableStateOf(
        if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES) ColorMode.DARK_MODE else ColorMode.LIGHT_MODE
    )

    /**
     * Must run before any colour is read; the colours throw until both schemes are set here.
     */
    internal fun init(dynamicColors: WFDynamicColors, staticColors: WFStaticColors) {
        this.dynamicColors = dynamicColors
        this.staticColors = staticColors
    }

    fun setColorMode(colorMode: ColorMode) {
        mode = colorMode
    }

    /**
     * Reading mode inside the getter is what makes every colour read a Compose state read.
     */
    private val dynamic: DynamicColors
        get() = if (mode == ColorMode.DARK_MODE) dynamicColors.darkScheme else dynamicColors.lightScheme

    private val static: StaticColors
        get() = if (mode == ColorMode.DARK_MODE) staticColors.darkScheme else staticColors.lightScheme

    /**
     * Colours are parsed on every read. A malformed string throws IllegalArgumentException.
     * "#RRGGBB" gets full alpha, so "#336699" becomes 0xFF336699.
     */
    val interaction: Int
        get() = Color.parseColor(dynamic.interactionColors.interaction)
    val textOnInteraction: Int
        get() = Color.parseColor(dynamic.interactionColors.textOnInteraction)
    val interactionBg: Int
        get() = Color.parseColor(dynamic.interactionColors.interactionBg)
    val interactionBgSelected: Int
        get() = Color.parseColor(dynamic.interactionColors.interactionBgSelected)
    val interactionPressed: Int
        get() = Color.parseColor(dynamic.interactionColors.interactionPressed)

    val success: Int
        get() = Color.parseColor(dynamic.statusColors.success)
    val danger: Int
        get() = Color.parseColor(dynamic.statusColors.danger)
    val dangerBg: Int
        get() = Color.parseColor(dynamic.statusColors.dangerBg)
    val dangerPressed: Int
        get() = Color.parseColor(dynamic.statusColors.dangerPressed)
    val textOnStatus: Int
        get() = Color.parseColor(dynamic.statusColors.textOnStatus)

    /**
     * The surface and text colours follow the same mode as the dynamic ones, so the two schemes
     * never mix.
     */
    val primarySurface: Int
        get() = Color.parseColor(static.primarySurface)
    val secondarySurface: Int
        get() = Color.parseColor(static.secondarySurface)
    val disabledSurface: Int
        get() = Color.parseColor(static.disabledSurface)
    val textPrimary: Int
        get() = Color.parseColor(static.textPrimary)
    val textSecondary: Int
        get() = Color.parseColor(static.textSecondary)
    val textInactive: Int
        get() = Color.parseColor(static.textInactive)
}
