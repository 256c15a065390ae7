/*
 * Builds a UiKit from three raw JSON resources and checks that its ColorProvider switches between
 * a light and a dark scheme, keeps colors such as danger the same in both, and starts in the
 * scheme of the system night setting.
 */
package com.sysarel.uikit.provider

import android.app.Application
import android.content.Context
import android.graphics.Color
import com.sysarel.uikit.R
import com.sysarel.uikit.UiKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's application class is not in the build yet
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorProviderTest {

    private fun uiKit(): UiKit {
        val context: Context = RuntimeEnvironment.getApplication()
        // Reads the whole resource as text and closes the reader.
        fun raw(id: Int) = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
        return UiKit(context).apply {
            init(raw(R.raw.wf_dynamic_colors), raw(R.raw.wf_static_colors), raw(R.raw.wf_ui_config), null)
        }
    }

    @Test
    fun colorModeChoosesTheLightOrDarkScheme() {
        val colors = uiKit().colorProvider

        colors.setColorMode(ColorProvider.ColorMode.LIGHT_MODE)
        assertEquals(Color.parseColor("#2781ff"), colors.interaction)
        assertEquals(Color.parseColor("#121212"), colors.textPrimary)
        assertEquals(Color.parseColor("#FFFFFF"), colors.primarySurface)

        colors.setColorMode(ColorProvider.ColorMode.DARK_MODE)
        assertEquals(Color.parseColor("#9EADFA"), colors.interaction)
        assertEquals(Color.parseColor("#FFFFFF"), colors.textPrimary)
        assertEquals(Color.parseColor("#121212"), colors.primarySurface)
        // the same in both schemes
        assertEquals(Color.parseColor("#DC1E28"), colors.danger)

        // Switching back must give the light value again.
        colors.setColorMode(ColorProvider.ColorMode.LIGHT_MODE)
        assertEquals(Color.parseColor("#121212"), colors.textPrimary)
    }

    /**
     * With the night qualifier the first read, made without setColorMode, already gives #FFFFFF,
     * the dark-scheme textPrimary seen above.
     */
    @Test
    @Config(qualifiers = "night")
    fun modeStartsFromTheSystemNightSetting() {
        assertEquals(Color.parseColor("#FFFFFF"), uiKit().colorProvider.textPrimary)
    }
}
