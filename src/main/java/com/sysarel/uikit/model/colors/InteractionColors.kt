package com.sysarel.uikit.model.colors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Colours of interactive elements in one scheme, as "#RRGGBB" strings.
 */
@Parcelize
data class InteractionColors constructor(
        val interaction: String,
        val textOnInteraction: String,
        val interactionInactive: String,
        val interactionBg: String,
        val interactionBgSelected: String,
        val interactionPressed: String
) : Parcelable
