/*
 * Carries a single error string and has no other fields or behaviour.
 */
package com.sysarel.directionsapi.common

data class ErrorResponse(val error: String)
