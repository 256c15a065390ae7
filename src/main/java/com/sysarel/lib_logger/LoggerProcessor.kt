package com.sysarel.lib_logger

/**
 * Where [WunderLogger] hands each message; [DefaultLoggerProcessor] writes them to logcat.
 */
interface LoggerProcessor {
    /**
     * Each level gets the text and an optional throwable, where null means none.
     */
    fun verbose(text: String, throwable: Throwable?)
    fun debug(text: String, throwable: Throwable?)
    fun info(text: String, throwable: Throwable?)
    fun warning(text: String, throwable: Throwable?)
    fun error(text: String, throwable: Throwable?)
}
