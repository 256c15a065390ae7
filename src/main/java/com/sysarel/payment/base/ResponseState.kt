package com.sysarel.payment.base

/**
 * The outcome a provider hands back for a successful payment request.
 */
interface ResponseState
