package com.sysarel.uikit.model.colors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One scheme (light or dark) of wf_dynamic_colors.json: the interaction and status colours, each a
 * "#RRGGBB" string as gson reads it from the JSON.
 */
@Parcelize
data class DynamicColors constructor(
        val interactionColors: InteractionColors,
        val statusColors: StatusColors
) : Parcelable
