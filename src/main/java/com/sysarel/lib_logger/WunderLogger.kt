package com.sysarel.lib_logger

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's logger: every level goes to one [LoggerProcessor] (logcat by default). `e` is the short
 * form of `error` that some callers use.
 */
@Singleton
class WunderLogger(private val processor: LoggerProcessor) {

    /**
     * Hilt uses this constructor, so injected loggers always write through DefaultLoggerProcessor;
     * another processor needs the primary constructor.
     */
    @Inject
    constructor() : this(DefaultLoggerProcessor())

    /**
     * JvmOverloads gives Java callers the one-argument form too.
     */
    @JvmOverloads
    fun verbose(text: String, throwable: Throwable? = null) = processor.verbose(text, throwable)

    @JvmOverloads
    fun debug(text: String, throwable: Throwable? = null) = processor.debug(text, throwable)

    @JvmOverloads
    fun info(text: String, throwable: Throwable? = null) = processor.info(text, throwable)

    @JvmOverloads
    fun warning(text: String, throwable: Throwable? = null) = processor.warning(text, throwable)

    @JvmOverloads
    fun error(text: String, throwable: Throwable? = null) = processor.error(text, throwable)

    /**
     * The throwable's toString becomes the text, so the line still shows its class and message.
     */
    fun error(throwable: Throwable) = processor.error(throwable.toString(), throwable)

    fun e(text: String) = error(text)

    fun e(throwable: Throwable) = error(throwable)
}
