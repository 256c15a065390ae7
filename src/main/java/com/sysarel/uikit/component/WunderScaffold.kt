/*
 * Builds a Material Scaffold whose top bar and body share the kit's primary surface colour and
 * primary text colour. The flat top bar shows the title in the body semibold style and wraps the
 * icon drawable in an IconButton that calls onNavigationClicked. The body fills the space inside
 * the Scaffold's inner padding, so the content starts below the bar.
 */
package com.sysarel.uikit.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysarel.uikit.rememberUiKit
import com.sysarel.uikit.model.typography.toTextStyle

/**
 * A screen with the kit's flat top bar: the navigation icon (close, back) calls
 * onNavigationClicked, the title sits beside it, and content fills the rest.
 */
@Composable
fun WunderScaffold(
    title: String,
    @DrawableRes icon: Int,
    onNavigationClicked: () -> Unit,
    content: @Composable () -> Unit
) {
    val uiKit = rememberUiKit()
    // Both colours come from the colour provider's current scheme. The provider keeps its mode in
    // Compose state, so switching between light and dark recomposes the scaffold with the other
    // pair.
    val surface = Color(uiKit.colorProvider.primarySurface)
    val text = Color(uiKit.colorProvider.textPrimary)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = title, style = uiKit.typographyProvider.bodySemibold.toTextStyle())
                },
                navigationIcon = {
                    IconButton(onClick = onNavigationClicked) {
                        // The icon has no content description and takes its tint from the bar's
                        // content colour, which is the primary text colour.
                        Icon(painter = painterResource(icon), contentDescription = null)
                    }
                },
                backgroundColor = surface,
                contentColor = text,
                elevation = 0.dp
            )
        },
        backgroundColor = surface,
        contentColor = text
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            content()
        }
    }
}
