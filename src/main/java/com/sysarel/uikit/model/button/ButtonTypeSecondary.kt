/*
 * Maps each ButtonType state to a colour from the UiKit's colour provider, read anew on every
 * access so it follows the current scheme. The normal pressed state changes both the background
 * (interactionBgSelected) and the content (interactionPressed). The destructive pressed state
 * keeps dangerBg and changes only the content, to dangerPressed. Both disabled states use
 * disabledSurface and textInactive, as in ButtonTypePrimary.
 */
package com.sysarel.uikit.model.button

import androidx.compose.ui.graphics.Color
import com.sysarel.uikit.UiKit

/**
 * The quieter button: the interaction colour on its light background, or danger on dangerBg when
 * destructive.
 */
class ButtonTypeSecondary(private val uiKit: UiKit) : ButtonType {
  override val backgroundColorEnabled: Color
    get() = Color(uiKit.colorProvider.interactionBg)
  override val contentColorEnabled: Color
    get() = Color(uiKit.colorProvider.interaction)
  override val backgroundColorPressed: Color
    get() = Color(uiKit.colorProvider.interactionBgSelected)
  override val contentColorPressed: Color
    get() = Color(uiKit.colorProvider.interactionPressed)
  override val backgroundColorDisabled: Color
    get() = Color(uiKit.colorProvider.disabledSurface)
  override val contentColorDisabled: Color
    get() = Color(uiKit.colorProvider.textInactive)

  override val backgroundColorEnabledDestructive: Color
    get() = Color(uiKit.colorProvider.dangerBg)
  override val contentColorEnabledDestructive: Color
    get() = Color(uiKit.colorProvider.danger)
  override val backgroundColorPressedDestructive: Color
    get() = Color(uiKit.colorProvider.dangerBg)
  override val contentColorPressedDestructive: Color
    get() = Color(uiKit.colorProvider.dangerPressed)
  override val backgroundColorDisabledDestructive: Color
    get() = Color(uiKit.colorProvider.disabledSurface)
  override val contentColorDisabledDestructive: Color
    get() = Color(uiKit.colorProvider.textInactive)
}
