package com.sysarel.businesscomponents.extension

import android.content.Context
import com.sysarel.businesscomponents.R
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError

/**
 * The error as the app shows it; an error without text of its own gets the unknown network error
 * message.
 */
fun Throwable.getFleetError(context: Context): FleetError =
    ErrorHandler.handleResponse(this, context.getString(R.string.error_message_network_unknown))
