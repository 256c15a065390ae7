package com.sysarel.payment.payfort

/**
 * Receives the result of a successful Payfort request.
 */
typealias OnSuccessListener<T> = (T) -> Unit

/**
 * Receives the readable message of a failed Payfort request.
 */
typealias OnFailureListener = (String) -> Unit

/**
 * Called when the Payfort screen comes back with anything other than RESULT_OK.
 */
typealias OnErrorHandler = () -> Unit
