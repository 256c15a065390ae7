package com.sysarel.payment.base

/**
 * The input of one payment request (one implementation per provider).
 */
interface PaymentData
