package app.handler

import android.content.Context
import android.view.View
import app.topbar.TopBarView
import javax.inject.Inject

/**
 * Keeps panel content clear of the main top bar that is drawn over it.
 */
class TopbarBackgroundHandler @Inject constructor(
    private val topbarAccessor: TopBarView.TopbarAccessor,
    private val context: Context
) {

    /**
     * The space the main top bar takes at the top of the screen, in pixels: its height when it is
     * shown (the default bar height while it is not measured yet or not on screen), 0 when it is
     * hidden.
     */
    fun getTopbarPadding(): Float {
        // Converts dp to pixels. At density 3, one dp is three pixels.
        val defaultHeight = TopBarView.DEFAULT_HEIGHT_DP * context.resources.displayMetrics.density
        val topbar = topbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN) ?: return defaultHeight
        // Both INVISIBLE and GONE count as hidden and take no space.
        if (topbar.visibility != View.VISIBLE) return 0f
        // The height is 0 before the first layout, so the default is used until then.
        return if (topbar.height > 0) topbar.height.toFloat() else defaultHeight
    }
}
