package com.sysarel.businesscomponents.util

import android.telephony.PhoneNumberUtils
import com.sysarel.businesscomponents.extension.getCurrencyWithoutSymbol
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object FleetFormat {
    private const val placeholderHours = "[HOURS]"
    private const val placeholderMinutes = "[MINUTES]"
    private const val placeholderSeconds = "[SECONDS]"
    private const val formatTwoDigits = "%02d"
    private const val separator = ":"
    private const val zeroFormat = "00"
    
    /**
     * Formats distance in meters.
     */
    fun formatMeters(meters: Int): String {
        return String.format(Locale.getDefault(), "%dm", meters)
    }

    /**
     * Formats distance in kilometers.
     */
    fun formatKilometers(kilometers: Double): String? {
        // Don't show kilometers if not far away enough.
        if (kilometers > 0) {
            return String.format(Locale.getDefault(), "%.1fkm", kilometers)
        }

        return null
    }

    /**
     * Formats a price with a currency symbol.
     */
    fun formatPrice(price: Double, currencySymbol: String): String {
        val currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault())
        // Append the given currency symbol to the formatted price so that this symbol is used.
        return currencyInstance.getCurrencyWithoutSymbol(price) + currencySymbol
    }

    /**
     * Formats a duration formatted as "hh:mm:ss".
     */
    @JvmOverloads
    fun formatDuration(timeInMilliseconds: Long, showSeconds: Boolean = true): String? {
        if (timeInMilliseconds < 0) {
            return null
        }
        // Each unit is reduced modulo the next larger unit, so 90061000 ms gives days 1, hours 1,
        // minutes 1, seconds 1.
        val days = TimeUnit.MILLISECONDS.toDays(timeInMilliseconds)
        val hours = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) % 60

        // With showSeconds false, every format below loses its last ":%02d" field, and the seconds
        // value must then also be left out of the arguments.
        val secondsFormat = if (showSeconds) {
            "$separator$formatTwoDigits"
        } else {
            ""
        }
        val dayFormat = "$formatTwoDigits$separator$formatTwoDigits$separator${formatTwoDigits}${secondsFormat}"
        val hourFormat = "$formatTwoDigits$separator$formatTwoDigits${secondsFormat}"
        val minuteFormat = "$formatTwoDigits${secondsFormat}"
        // Used without seconds for durations under an hour, e.g. 5 minutes gives "00:05" (hours,
        // minutes).
        val zeroHoursFormat = "$zeroFormat${separator}$minuteFormat"
        // Used for durations under a minute, e.g. 7 seconds gives "00:07" (minutes, seconds).
        val zeroMinutesFormat = "$zeroFormat${secondsFormat}"

        // The largest non-zero unit picks the layout: 90061000 ms gives "01:01:01:01", 3723000 ms
        // gives "01:02:03".
        val (format, args) = if (TimeUnit.MILLISECONDS.toDays(timeInMilliseconds) > 0) {
            val params = mutableListOf(days, hours, minutes)
            if (showSeconds) {
                params.add(seconds)
            }
            dayFormat to params
        } else if (TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) > 0) {
            val params = mutableListOf(hours, minutes)
            if (showSeconds) {
                params.add(seconds)
            }
            hourFormat to params
        } else if (TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) > 0) {
            val params = mutableListOf(minutes)
            if (showSeconds) {
                params.add(seconds)
                // With seconds, only minutes and seconds are shown, e.g. 65000 ms gives "01:05".
                minuteFormat to params
            } else {
                zeroHoursFormat to params
            }
        } else if (TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) > 0) {
            if (showSeconds) {
                zeroMinutesFormat to listOf(seconds)
            } else {
                "$zeroFormat:$zeroFormat" to emptyList<Long>()
            }
        } else {
            "$zeroFormat:$zeroFormat" to emptyList<Long>()
        }
        // The number of arguments must match the number of "%02d" fields in the chosen format.
        return String.format(format, *args.toTypedArray())
    }

    /**
     * Formats a date using the given pattern.
     */
    fun formatDate(format: String, date: Date): String {
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(date)
    }

    /**
     * Formats a duration as described by `customFormat`.
     * `customFormat` may contain the placeholders "[HOURS]", "[MINUTES]" and "[SECONDS]",
     * e.g. "[HOURS]:[MINUTES]:[SECONDS]"
     */
    fun formatCustomDuration(customFormat: String, duration: Long): String? {
        // Negative durations give null rather than a string with negative numbers.
        if (duration < 0) return null

        var formatted = customFormat

        // format hours
        formatted = formatted.replace(
                placeholderHours,
                String.format(Locale.getDefault(), formatTwoDigits, TimeUnit.MILLISECONDS.toHours(duration))
        )

        // format minutes
        formatted = formatted.replace(
                placeholderMinutes,
                String.format(Locale.getDefault(), formatTwoDigits, TimeUnit.MILLISECONDS.toMinutes(duration)%60)
        )

        // format seconds
        formatted = formatted.replace(
                placeholderSeconds,
                String.format(Locale.getDefault(), formatTwoDigits, TimeUnit.MILLISECONDS.toSeconds(duration)%60)
        )

        return formatted
    }

    /**
     * Formats the seconds part of a duration as ":%02d".
     *
     * @param timeInMilliseconds duration in milliseconds.
     * @return a ":ss" formatted duration.
     */
    fun formatDurationSeconds(timeInMilliseconds: Long): String {
        // Only the seconds within the current minute are kept, e.g. 125000 ms gives ":05".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) % 60
        return ":${String.format(Locale.getDefault(), formatTwoDigits, seconds)}"
    }

    /**
     * Tries to format a phone number string. If the format fails, `phoneNumber` is returned.
     */
    fun formatPhoneNumber(phoneNumber: String): String {
        var formattedPhoneNumber = phoneNumber
        // An empty number is returned as it is, without calling PhoneNumberUtils.
        if (phoneNumber.isNotEmpty()) {
            try {
                // The country of the default locale decides the formatting rules, and a null
                // result falls back to the input.
                formattedPhoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country) ?: phoneNumber
            } catch (ignored: Exception) { }
        }
        return formattedPhoneNumber
    }

    /**
     * Formats an energy level into a readable form.
     */
    fun formatEnergyLevel(energyLevel: Int): String {
        return String.format(Locale.getDefault(), "%d%%", energyLevel)
    }

    /**
     * Formats the given [month] count as a String.
     * If the given number is shorter than [length], then the given [formatCharacter]
     * is added to make its length equal to [length]
     *
     * Example:
     * - formatMonth(3) => "03"
     * - formatMonth(15) => "15"
     * - formatMonth(3, 3, '-') => "--3"
     * - formatMonth(15, 3, '-') => "-15"
     *
     * @param month     is the number that should be formatted.
     * @param length    is the expected String length, after the number has been formatted.
     * @param formatCharacter is the filler character, if the original number is shorter than [length].
     */
    fun formatMonth(month: Int, length: Int = 2, formatCharacter: Char = '0'): String {
        // A number already at or above length is returned unchanged, e.g. 123 with length 2 gives
        // "123".
        return month.toString().padStart(length, formatCharacter)
    }
}
