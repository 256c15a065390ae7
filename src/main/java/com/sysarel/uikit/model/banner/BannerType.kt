package com.sysarel.uikit.model.banner

import androidx.compose.ui.graphics.Color

/**
 * Look of a WunderBanner. A permanent banner is always shown; any other is shown only while its
 * WunderBannerState is showing it.
 */
interface BannerType {
    val backgroundColor: Color
    val contentColor: Color
    /**
     * This is a drawable resource, drawn with painterResource and tinted with contentColor.
     */
    val iconStartRes: Int
    val isBannerPermanent: Boolean
}
