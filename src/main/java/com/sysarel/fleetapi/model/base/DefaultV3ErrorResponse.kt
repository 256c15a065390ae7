/*
 * Base error fields whose backing fields are transient, so Gson skips them.
 */
package com.sysarel.fleetapi.model.base

abstract class DefaultV3ErrorResponse(
    @Transient open val code: Int? = null,
    @Transient open val error: String? = null,
    @Transient open val key: String? = null
)
