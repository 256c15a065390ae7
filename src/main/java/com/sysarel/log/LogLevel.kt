/*
 * Lists the six severities LogHandler collects, each with a display name and an emoji;
 * logLevelHistory asks LogHandler for that level's messages on every read.
 */
package com.sysarel.log

/**
 * LogHandler appends level to the logcat "*:" filter, so it must be a logcat priority letter.
 */
sealed class LogLevel(
    val level: String,
    val logLevelName: String,
    val logEmoji: LogEmoji
) {
    object Verbose : LogLevel("V", "Verbose", LogEmoji.Verbose)
    object Debug : LogLevel("D", "Debug", LogEmoji.Debug)
    object Info : LogLevel("I", "Info", LogEmoji.Info)
    object Warning : LogLevel("W", "Warning", LogEmoji.Warning)
    object Error : LogLevel("E", "Error", LogEmoji.Error)
    object Fatal : LogLevel("F", "Fatal", LogEmoji.Fatal)

    /** The messages collected for this level so far. */
    val logLevelHistory: List<LogMessage>
        get() = LogHandler.getLogs(this)

}
