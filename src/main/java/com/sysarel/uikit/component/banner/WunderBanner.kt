/*
 * Renders a banner through AnimatedVisibility: it slides in from above its own height while fading
 * in, and leaves the same way while fading out. It is visible while the type's isBannerPermanent
 * flag is set or the WunderBannerState's isVisible is true. dismissBanner sets isVisible for
 * DISPLAY_MILLIS. Title, type and message arrive as State objects and are read during composition,
 * so changing any of them recomposes the banner in place. The type supplies the background colour,
 * the icon, the icon tint and the text colour.
 */
package com.sysarel.uikit.component.banner

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysarel.uikit.rememberUiKit
import com.sysarel.uikit.model.banner.BannerType
import com.sysarel.uikit.model.typography.toTextStyle

/**
 * A banner with the type's icon, a title and an optional message. A permanent type is always
 * shown; any other only while bannerState shows it. The states may change while it is shown.
 */
@Composable
fun WunderBanner(
    modifier: Modifier = Modifier,
    title: State<String>,
    type: State<BannerType>,
    message: State<String>,
    bannerState: WunderBannerState
) {
    val uiKit = rememberUiKit()
    // The type is read once here, so the visibility test, the colours and the icon all use the
    // same type within one composition.
    val bannerType = type.value

    // The lambdas { -it } negate the banner's full height. For example, a banner 60px tall enters
    // from 60px above its place and exits to the same offset.
    AnimatedVisibility(
        visible = bannerType.isBannerPermanent || bannerState.isVisible,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        // The order of modifiers matters. The first 16dp padding is a margin outside the clipped,
        // 8dp-rounded coloured area, and the second 16dp keeps the icon and text off that area's
        // edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(bannerType.backgroundColor)
                .padding(16.dp)
        ) {
            Icon(
                painter = painterResource(bannerType.iconStartRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = bannerType.contentColor
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(
                    text = title.value,
                    color = bannerType.contentColor,
                    style = uiKit.typographyProvider.bodySemibold.toTextStyle()
                )
                // An empty message draws no second Text, leaving only the title.
                if (message.value.isNotEmpty()) {
                    Text(
                        text = message.value,
                        color = bannerType.contentColor,
                        style = uiKit.typographyProvider.bodyRegular.toTextStyle()
                    )
                }
            }
        }
    }
}
