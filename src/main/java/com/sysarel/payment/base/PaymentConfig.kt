package com.sysarel.payment.base

/**
 * The settings a payment method is initialised with (one implementation per provider).
 */
interface PaymentConfig
