package com.sysarel.log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

object LogHandler {

    private const val LOG_COMMAND = "logcat"
    private const val LOG_COMMAND_CLEAR = "-c"
    private const val LOG_COMMAND_FILTER_ALL = "*:"
    private const val NEW_LINE = "\n"
    private const val LOG_HEADER = "--------- beginning"

    internal lateinit var errors: CircularArray<LogMessage.ErrorMessage>
    internal lateinit var verbose: CircularArray<LogMessage.VerboseMessage>
    internal lateinit var fatal: CircularArray<LogMessage.FatalMessage>
    internal lateinit var warnings: CircularArray<LogMessage.WarningMessage>
    internal lateinit var debug: CircularArray<LogMessage.DebugMessage>
    internal lateinit var info: CircularArray<LogMessage.InfoMessage>

    /**
     * One logcat reader is started per entry, so changing this list changes which levels are
     * collected.
     */
    private val logLevels = mutableListOf(
        LogLevel.Fatal,
        LogLevel.Error,
        LogLevel.Debug,
        LogLevel.Warning,
        LogLevel.Verbose,
        LogLevel.Info
    )

    /**
     * Initialize buffers with provided amount of messages and starts logging of all provided levels
     * @param maxEntries maximum number of log messages that will be stored locally per level
     */
    @Throws(IOException::class)
    fun startLogger(maxEntries: Int) {
        // sets buffers
        errors = CircularArray(maxEntries)
        // All six buffers must be set before reading starts, because the lateinit properties throw
        // if accessed before this runs.
        verbose = CircularArray(maxEntries)
        fatal = CircularArray(maxEntries)
        warnings = CircularArray(maxEntries)
        debug = CircularArray(maxEntries)
        info = CircularArray(maxEntries)

        // clear command to remove all logs from buffer
        Runtime.getRuntime().exec("$LOG_COMMAND $LOG_COMMAND_CLEAR")

        // Clearing the buffer first means only messages logged after startup are collected.
        for (level in logLevels) {
            startLogging(level)
        }
    }

    /**
     * Returns collected logs per given level
     * @param logLevel desired log level
     */
    @Synchronized
    fun getLogs(logLevel: LogLevel): List<LogMessage> {
        // Each level maps to its own buffer, and calling this before startLogger throws because
        // the buffers are still unset.
        return when (logLevel) {
            is LogLevel.Fatal -> fatal.items
            is LogLevel.Info -> info.items
            is LogLevel.Warning -> warnings.items
            is LogLevel.Debug -> debug.items
            is LogLevel.Error -> errors.items
            is LogLevel.Verbose -> verbose.items
        }.toList()
    }

    /**
     * Returns collected logs per given level in a single String object
     * @param logLevel desired log level
     */
    fun getLogsAsString(logLevel: LogLevel): String {
        // Each message becomes one line through LogLineFormatter, joined with newlines, and an
        // empty buffer gives an empty string.
        return getLogs(logLevel).joinToString("\n", transform = LogLineFormatter)
    }

    private fun startLogging(logLevel: LogLevel, backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        GlobalScope.launch(backgroundDispatcher) {
            // The filter becomes for example "logcat *:E", so each reader blocks on its own
            // process stream for as long as logcat keeps running.
            Runtime.getRuntime().exec("$LOG_COMMAND $LOG_COMMAND_FILTER_ALL${logLevel.level}")
                .inputStream
                .bufferedReader()
                .useLines { seq ->
                    seq.forEach { launch(backgroundDispatcher) { logLine(it, logLevel) } }
                }
        }
    }

    fun getLogLevels(): List<LogLevel> {
        return logLevels
    }

    /**
     * Keeps one line that the reader of [logLevel] got, in that level's buffer; logcat's
     * "--------- beginning of ..." headers are not messages.
     */
    @Synchronized
    internal fun logLine(line: String, logLevel: LogLevel) {
        if (line.isBlank() || line.startsWith(LOG_HEADER)) return
        when (logLevel) {
            is LogLevel.Fatal -> fatal.add(LogMessage.FatalMessage(line))
            is LogLevel.Info -> info.add(LogMessage.InfoMessage(line))
            is LogLevel.Warning -> warnings.add(LogMessage.WarningMessage(line))
            is LogLevel.Debug -> debug.add(LogMessage.DebugMessage(line))
            is LogLevel.Error -> errors.add(LogMessage.ErrorMessage(line))
            is LogLevel.Verbose -> verbose.add(LogMessage.VerboseMessage(line))
        }
    }

}
