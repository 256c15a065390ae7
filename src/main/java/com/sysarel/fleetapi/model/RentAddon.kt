package com.sysarel.fleetapi.model

/**
 * An add-on bookable with a rental: price as a decimal string, priceType 1 per trip, 2 per day.
 */
data class RentAddon(
    val rentAddonId: Long? = null,
    val title: String = "",
    val description: String? = null,
    val price: String? = null,
    val priceType: String? = null
)
