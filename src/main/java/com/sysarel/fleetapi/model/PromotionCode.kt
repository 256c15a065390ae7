package com.sysarel.fleetapi.model

/**
 * A valid promotion code and the plans it grants.
 */
data class PromotionCode(
    val promotionCode: String? = null,
    val title: String? = null,
    val plans: List<Plan>? = null
)
