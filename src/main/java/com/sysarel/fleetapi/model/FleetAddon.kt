package com.sysarel.fleetapi.model

import java.io.Serializable

/**
 * An extra that can be booked with a rental, offered when the vehicle is opened.
 */
data class FleetAddon(
    val fleetAddonId: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val price: String? = null
) : Serializable
