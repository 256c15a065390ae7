/*
 * Checks that ShapeProvider.init turns a config's button and tag style names into rounded-corner
 * shapes sized by the matching dimension resources, and that names it does not recognise get the
 * pill dimension.
 */
package com.sysarel.uikit.provider

import android.app.Application
import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import com.sysarel.uikit.R
import com.sysarel.uikit.model.WFUIConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's application class is not in the build yet
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShapeProviderTest {

    @Test
    fun unknownStylesFallBackToPill() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Expected shapes are built from the same resources, so the assertions depend on
        // RoundedCornerShape equality and not on the dimensions' actual values.
        fun corner(id: Int) = RoundedCornerShape(context.resources.getDimension(id))
        val shapes = ShapeProvider(context)

        shapes.init(WFUIConfig(buttonStyle = "sharp", tagStyle = "smooth"))
        assertEquals(corner(R.dimen.button_style_sharp), shapes.buttonShape)
        assertEquals(corner(R.dimen.tag_style_smooth), shapes.tagShape)

        // matched case-sensitively: "Pill" is not a known style either
        shapes.init(WFUIConfig(buttonStyle = "Pill", tagStyle = "round"))
        // The second init on the same provider replaces both shapes; "round" is unknown too, so
        // the tag also falls back to pill.
        assertEquals(corner(R.dimen.button_style_pill), shapes.buttonShape)
        assertEquals(corner(R.dimen.tag_style_pill), shapes.tagShape)
    }
}
