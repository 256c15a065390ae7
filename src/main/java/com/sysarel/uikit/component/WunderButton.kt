/*
 * Draws the kit's button. Height and padding come from the ButtonSize, colours from the ButtonType
 * extensions at the end of the file, and shape and title style from the app-wide UiKit. The
 * clickable's interaction source supplies the press state, which feeds those colour lookups on
 * every recomposition.
 */
package com.sysarel.uikit.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sysarel.uikit.rememberUiKit
import com.sysarel.uikit.model.button.ButtonSize
import com.sysarel.uikit.model.button.ButtonSizeLarge
import com.sysarel.uikit.model.button.ButtonType
import com.sysarel.uikit.model.button.ButtonTypePrimary
import com.sysarel.uikit.model.typography.toTextStyle

/**
 * The kit's button, in the shape of the configured button style. While loading it shows a progress
 * indicator instead of the title and ignores clicks, but keeps its enabled colours.
 */
@Composable
fun WunderButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String,
    type: ButtonType = ButtonTypePrimary(rememberUiKit()),
    size: ButtonSize = ButtonSizeLarge(),
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    isDestructive: Boolean = false,
) {
    // Looked up once per application context and remembered, so recompositions reuse the same
    // singleton.
    val uiKit = rememberUiKit()
    // Remembered so that one source survives recomposition; clickable writes to it and
    // collectIsPressedAsState reads from it.
    val interactionSource = remember { MutableInteractionSource() }
    // Turns true while a press is held and back to false on release or cancel, which recomposes
    // the button with the pressed colours.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Recomputed from the current flags on each recomposition; for example, enabled, pressed and
    // not destructive yields backgroundColorPressed.
    val background = type.backgroundColor(isEnabled, isPressed, isDestructive)
    val content = type.contentColor(isEnabled, isPressed, isDestructive)

    // Modifier order matters: clip comes before background so the fill takes the button shape, and
    // padding comes after clickable so the whole clipped area, padding included, takes clicks.
    // indication is null, so a press shows only through the colour change, with no ripple.
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = size.buttonHeight)
            .clip(uiKit.shapeProvider.buttonShape)
            .background(background)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = isEnabled && !isLoading,
                role = Role.Button,
                onClick = onClick
            )
            .padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding),
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            // Takes the icon size of the ButtonSize and the content colour, so it matches the
            // title it replaces.
            CircularProgressIndicator(
                modifier = Modifier.size(size.iconSize),
                color = content,
                strokeWidth = 2.dp
            )
        } else {
            // Kept to one line, so a title too long for the width ends in an ellipsis instead of
            // wrapping.
            Text(
                text = title,
                color = content,
                style = uiKit.typographyProvider.bodySemibold.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * The same button for callers that name its label text, as text buttons (tertiary type, text
 * sizes) do.
 */
@Composable
fun WunderButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    type: ButtonType,
    size: ButtonSize,
) = WunderButton(onClick = onClick, modifier = modifier, title = text, type = type, size = size)

/**
 * Disabled wins over pressed, pressed over enabled; destructive picks the danger set of the type.
 */
internal fun ButtonType.backgroundColor(isEnabled: Boolean, isPressed: Boolean, isDestructive: Boolean): Color =
    when {
        // Example: isEnabled false with isPressed true still lands here, giving
        // backgroundColorDisabled, or backgroundColorDisabledDestructive when isDestructive is
        // set.
        !isEnabled -> if (isDestructive) backgroundColorDisabledDestructive else backgroundColorDisabled
        isPressed -> if (isDestructive) backgroundColorPressedDestructive else backgroundColorPressed
        else -> if (isDestructive) backgroundColorEnabledDestructive else backgroundColorEnabled
    }

/**
 * Checks the states in the same order as backgroundColor, so the text or indicator and the fill
 * always come from the same state.
 */
internal fun ButtonType.contentColor(isEnabled: Boolean, isPressed: Boolean, isDestructive: Boolean): Color =
    when {
        !isEnabled -> if (isDestructive) contentColorDisabledDestructive else contentColorDisabled
        isPressed -> if (isDestructive) contentColorPressedDestructive else contentColorPressed
        else -> if (isDestructive) contentColorEnabledDestructive else contentColorEnabled
    }
