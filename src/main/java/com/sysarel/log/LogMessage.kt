/*
 * Sealed set of log entry kinds, each fixing its emoji from LogEmoji and a packed color value for
 * display. The private constructor limits the kinds to the six nested classes. No subclass passes
 * a date, so date is always null.
 */
package com.sysarel.log

import java.util.Date

@Suppress("MemberVisibilityCanBePrivate")
sealed class LogMessage private constructor(
    val emoji: String? = null,
    val date: Date? = null,
    val color: Long = 0xFFFF0000,
    val message: String?
) {
    data class DebugMessage(val logMessage: String) : LogMessage(LogEmoji.Debug.emoji, color = 0xFF444444, message = logMessage)

    data class VerboseMessage(val logMessage: String) : LogMessage(LogEmoji.Verbose.emoji, color = 0xFF000000, message = logMessage)

    data class InfoMessage(val logMessage: String) : LogMessage(LogEmoji.Info.emoji, color = 0xFF0000FF, message = logMessage)

    /**
     * Passes no color, so it takes the constructor's default.
     */
    data class ErrorMessage(val logMessage: String) : LogMessage(LogEmoji.Error.emoji, message = logMessage)

    data class FatalMessage(val logMessage: String) : LogMessage(LogEmoji.Fatal.emoji, color = 0xFFFF8000, message = logMessage)

    data class WarningMessage(val logMessage: String) : LogMessage(LogEmoji.Warning.emoji, color = 0xFFFFFF00, message = logMessage)
}
