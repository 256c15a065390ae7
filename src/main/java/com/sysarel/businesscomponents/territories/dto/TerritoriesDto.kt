/*
 * Bundles a map position and trigger with an optional currency and view, and @JvmOverloads lets
 * Java callers omit the trailing defaults.
 */
package com.sysarel.businesscomponents.territories.dto

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.sysarel.businesscomponents.territories.data.TriggerType

data class TerritoriesDto @JvmOverloads constructor(
        val position: LatLng,
    val trigger: TriggerType,
    val currency: String = "",
        val viewToReplace: View? = null
) {
}
