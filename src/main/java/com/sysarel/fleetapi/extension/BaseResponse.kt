package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.base.BaseResponse

/**
 * A v4 answer that reports errors as a [FleetError]; the first message text, if any, is what the
 * user sees.
 */
fun BaseResponse<*>.toFleetError(error: String? = errors?.firstOrNull()): FleetError =
    FleetError(
        error = error,
        message = messages?.values?.firstOrNull() ?: error.orEmpty()
    )
