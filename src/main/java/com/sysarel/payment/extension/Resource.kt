package com.sysarel.payment.extension

import com.sysarel.payment.model.Resource

private const val UNKNOWN_ERROR = "An unknown error occurred"

/**
 * Routes the resource to exactly one handler: a success with data to [success]; an error, or a
 * success without data, to [failure] with the error's message (a generic one when it has none).
 */
fun <T> Resource<T>.handleStatus(
    success: (T) -> Unit,
    failure: (String) -> Unit
) {
    // Read once into a local so that the null check smart-casts it to T.
    val value = data
    // A success with null data goes to failure as well, with the generic message.
    if (status == Resource.Status.SUCCESS && value != null) success(value)
    else failure(message ?: UNKNOWN_ERROR)
}
