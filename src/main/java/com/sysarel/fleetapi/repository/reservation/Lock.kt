/*
 * Request body holding a single lock flag, used by the reservation cable, saddle and tailbox
 * calls.
 */
package com.sysarel.fleetapi.repository.reservation

data class Lock(
    val lock: Boolean
)
