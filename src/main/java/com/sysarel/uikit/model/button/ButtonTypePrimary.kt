/*
 * Maps each ButtonType state to a colour from the UiKit's colour provider, wrapping the provider's
 * ARGB int in a Compose Color. Every getter reads the provider afresh, so the colours follow its
 * current light or dark scheme. The disabled state is the same with or without the destructive
 * flag (disabledSurface on textInactive). The pressed states change only the background and keep
 * textOnInteraction or textOnStatus as the content colour.
 */
package com.sysarel.uikit.model.button

import androidx.compose.ui.graphics.Color
import com.sysarel.uikit.UiKit

/**
 * The emphasised button: filled with the interaction colour, or with danger when destructive.
 */
class ButtonTypePrimary(private val uiKit: UiKit) : ButtonType {
  override val backgroundColorEnabled: Color
    get() = Color(uiKit.colorProvider.interaction)
  override val contentColorEnabled: Color
    get() = Color(uiKit.colorProvider.textOnInteraction)
  override val backgroundColorPressed: Color
    get() = Color(uiKit.colorProvider.interactionPressed)
  override val contentColorPressed: Color
    get() = Color(uiKit.colorProvider.textOnInteraction)
  override val backgroundColorDisabled: Color
    get() = Color(uiKit.colorProvider.disabledSurface)
  override val contentColorDisabled: Color
    get() = Color(uiKit.colorProvider.textInactive)

  override val backgroundColorEnabledDestructive: Color
    get() = Color(uiKit.colorProvider.danger)
  override val contentColorEnabledDestructive: Color
    get() = Color(uiKit.colorProvider.textOnStatus)
  override val backgroundColorPressedDestructive: Color
    get() = Color(uiKit.colorProvider.dangerPressed)
  override val contentColorPressedDestructive: Color
    get() = Color(uiKit.colorProvider.textOnStatus)
  override val backgroundColorDisabledDestructive: Color
    get() = Color(uiKit.colorProvider.disabledSurface)
  override val contentColorDisabledDestructive: Color
    get() = Color(uiKit.colorProvider.textInactive)
}
