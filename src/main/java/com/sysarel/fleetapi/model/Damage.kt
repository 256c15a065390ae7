/*
 * A plain damage entry with an optional id and description that Java serialization can handle.
 */
package com.sysarel.fleetapi.model

import java.io.Serializable

data class Damage(
    var damageId: Long? = null,
    var damageDescription: String? = null
) : Serializable
