package com.sysarel.businesscomponents.extension

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * [amount] as this currency format writes it, without the currency symbol (and the space beside
 * it), e.g. "12,50" for 12.5 in a German locale.
 */
fun NumberFormat.getCurrencyWithoutSymbol(amount: Double): String {
    // The clone lets this clear the symbol without changing a format instance the caller shares.
    val format = clone() as NumberFormat
    if (format is DecimalFormat) {
        format.decimalFormatSymbols = format.decimalFormatSymbols.apply { currencySymbol = "" }
    }
    // Locales such as German put a no-break space before the symbol. It becomes a plain space and
    // trim drops it, so "12,50 €" gives "12,50".
    return format.format(amount).replace('\u00A0', ' ').trim()
}

/**
 * A duration as minutes and seconds, "mm:ss", e.g. 75000 ms gives "01:15".
 */
fun Long.millisecondsToMinuteSeconds(): String = String.format(
    Locale.getDefault(),
    "%02d:%02d",
    TimeUnit.MILLISECONDS.toMinutes(this),
    TimeUnit.MILLISECONDS.toSeconds(this) % 60
)
