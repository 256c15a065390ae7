/*
 * Key names for card metadata: number, expiry, brand and CVC.
 */
package com.sysarel.businesscomponents.payment

const val META_DATA_NUMBER = "number"
const val META_DATA_DATE = "expiry"
const val META_DATA_BRAND = "brand"
const val META_DATA_CVC = "cvc"
