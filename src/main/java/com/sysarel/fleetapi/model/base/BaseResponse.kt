/*
 * Wraps a typed data payload with a status, an error list and messages.
 */
package com.sysarel.fleetapi.model.base

data class BaseResponse<Data>(
    val status: String? = null,
    val errors: List<String>? = null,
    val messages: Map<String, String>? = null,
    val data: Data
)
