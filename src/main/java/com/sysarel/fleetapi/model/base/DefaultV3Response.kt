/*
 * Adds success and overrides the base fields with non-transient copies, and also passes the values
 * up to the base.
 */
package com.sysarel.fleetapi.model.base

open class DefaultV3Response(
    open val success: Boolean? = null,
    override val code: Int? = null,
    override val error: String? = null,
    override val key: String? = null
) : DefaultV3ErrorResponse(code, error, key)
