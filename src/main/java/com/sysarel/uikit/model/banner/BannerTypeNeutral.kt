/*
 * Describes a neutral banner whose colors come from the given UiKit.
 */
package com.sysarel.uikit.model.banner

import androidx.compose.ui.graphics.Color
import com.sysarel.uikit.R
import com.sysarel.uikit.UiKit

class BannerTypeNeutral(
    private val uiKit: UiKit,
    private val isPermanent: Boolean = true,
) : BannerType {
    /**
     * Each read builds a fresh Color from the provider, so provider changes show up.
     */
    override val backgroundColor: Color
        get() = Color(uiKit.colorProvider.secondarySurface)
    override val contentColor: Color
        get() = Color(uiKit.colorProvider.textPrimary)
    override val iconStartRes: Int
        get() = R.drawable.icon_detail_notification
    /**
     * Defaults to true when not passed.
     */
    override val isBannerPermanent: Boolean
        get() = isPermanent
}
