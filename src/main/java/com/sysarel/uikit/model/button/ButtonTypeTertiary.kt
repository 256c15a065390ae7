/*
 * Maps each button state, normal or destructive, to colors that are read from the UiKit color
 * provider on every access.
 */
package com.sysarel.uikit.model.button

import androidx.compose.ui.graphics.Color
import com.sysarel.uikit.UiKit

class ButtonTypeTertiary(private val uiKit: UiKit) : ButtonType {
  /**
   * Enabled and pressed states differ only in background: primary versus secondary surface, both
   * with primary text.
   */
  override val backgroundColorEnabled: Color
    get() = Color(uiKit.colorProvider.primarySurface)
  override val contentColorEnabled: Color
    get() = Color(uiKit.colorProvider.textPrimary)
  override val backgroundColorPressed: Color
    get() = Color(uiKit.colorProvider.secondarySurface)
  override val contentColorPressed: Color
    get() = Color(uiKit.colorProvider.textPrimary)
  override val backgroundColorDisabled: Color
    get() = Color(uiKit.colorProvider.disabledSurface)
  override val contentColorDisabled: Color
    get() = Color(uiKit.colorProvider.textInactive)

  /**
   * Destructive backgrounds match the normal ones in every state.
   */
  override val backgroundColorEnabledDestructive: Color
      get() = Color(uiKit.colorProvider.primarySurface)
  /**
   * Only enabled and pressed content switch to danger.
   */
  override val contentColorEnabledDestructive: Color
    get() = Color(uiKit.colorProvider.danger)
  override val backgroundColorPressedDestructive: Color
    get() = Color(uiKit.colorProvider.secondarySurface)
  override val contentColorPressedDestructive: Color
    get() = Color(uiKit.colorProvider.danger)
  /**
   * Disabled destructive colors equal the normal disabled ones.
   */
  override val backgroundColorDisabledDestructive: Color
    get() = Color(uiKit.colorProvider.disabledSurface)
  override val contentColorDisabledDestructive: Color
    get() = Color(uiKit.colorProvider.textInactive)
}
