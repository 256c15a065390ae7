package com.sysarel.fleetapi.model

/**
 * An incentive rule of a territory: on the event named by trigger (e.g. "RETURN_VEHICLE") the
 * value of valueType ("FEE", "CREDIT", "DISCOUNT") applies; templates hold its texts.
 */
data class Trigger(
    val trigger: String? = null,
    val valueType: String? = null,
    val value: String? = null,
    val templates: List<Template>? = null
)
