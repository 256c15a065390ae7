/*
 * Converts a timestamp string in the yyyy-MM-dd HH:mm:ss form into the localized date pattern from
 * resources, optionally followed by hour and minute.
 */
@file:JvmName("StringKt")

package com.sysarel.feature_benefit.extension

import android.content.Context
import androidx.core.content.ContextCompat
import com.sysarel.feature_benefit.R
import java.text.SimpleDateFormat
import java.util.Locale

fun String.toBenefitDateFormat(
    context: Context,
    withTime: Boolean = false
): String {
    val parser = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.getDefault()
    )
    // parse throws ParseException when the text does not match the pattern, so callers must pass
    // this exact form.
    val date = parser.parse(this)
    val format = if (withTime) {
        SimpleDateFormat(
            "${ContextCompat.getString(context, R.string.format_date)} HH:mm",
            Locale.getDefault()
        )
    } else {
        SimpleDateFormat(
            ContextCompat.getString(context, R.string.format_date),
            Locale.getDefault()
        )
    }
    return format.format(requireNotNull(date))
}
