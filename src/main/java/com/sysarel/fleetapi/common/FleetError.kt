package com.sysarel.fleetapi.common

/**
 * An error as the app shows it: message is the text for the user, error the backend's own error
 * text, code the backend (v3) error code or else the HTTP status, key the v3 error key; title an
 * optional heading. Without a message, the description, the detail or the error text is used.
 * status: the outcome of a payment step ("SUCCESS" or a failure status), when the error reports one.
 */
class FleetError(
    val code: Int? = null,
    val error: String? = null,
    val title: String? = null,
    val key: String? = null,
    val errorDescription: String? = null,
    val globalDetail: String? = null,
    override val message: String = errorDescription ?: globalDetail ?: error ?: "",
    val status: String? = null
) : Exception(message)
