/*
 * Describes an error banner that reads its colors from the supplied UiKit.
 */
package com.sysarel.uikit.model.banner

import androidx.compose.ui.graphics.Color
import com.sysarel.uikit.R
import com.sysarel.uikit.UiKit

class BannerTypeError(
    private val uiKit: UiKit,
    private val isPermanent: Boolean = true,
) : BannerType {
    /**
     * The provider value is wrapped in a new Color on every read.
     */
    override val backgroundColor: Color
        get() = Color(uiKit.colorProvider.danger)
    override val contentColor: Color
        get() = Color(uiKit.colorProvider.textOnStatus)
    override val iconStartRes: Int
        get() = R.drawable.icon_detail_warning
    /**
     * Defaults to true unless the caller passes false.
     */
    override val isBannerPermanent: Boolean
        get() = isPermanent
}
