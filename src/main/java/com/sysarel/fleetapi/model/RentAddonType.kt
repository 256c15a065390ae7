package com.sysarel.fleetapi.model

/**
 * A group of rent add-ons; selectType tells whether one or several can be chosen.
 */
data class RentAddonType(
    val rentAddonTypeId: Long? = null,
    val title: String = "",
    val selectType: String = "0",
    val addons: List<RentAddon> = emptyList()
)
