/*
 * Formats a Double as a currency string for the given locale, German by default.
 */
@file:JvmName("DoubleKt")

package com.sysarel.customcomponents.extension

import java.text.NumberFormat
import java.util.Locale

/* Double Extensions */

fun Double.toCurrencyFormat(
    locale: Locale = Locale.GERMANY
): String {
    return NumberFormat.getCurrencyInstance(locale).format(this)
}
