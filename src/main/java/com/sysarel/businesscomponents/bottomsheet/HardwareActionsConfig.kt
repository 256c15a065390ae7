package com.sysarel.businesscomponents.bottomsheet

/**
 * Which hardware actions the vehicles of the fleet offer (from the remote vehicle config); the
 * sheet lists only these.
 */
data class HardwareActionsConfig(
    val honkEnabled: Boolean,
    val cableLockEnabled: Boolean,
    val centralLockEnabled: Boolean,
    val saddleCompartmentEnabled: Boolean,
    val tailboxEnabled: Boolean
)
