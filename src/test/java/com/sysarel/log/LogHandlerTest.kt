/*
 * Checks that LogHandler keeps only the newest lines of each level in fixed-size buffers and
 * exports them with the level's emoji.
 */
package com.sysarel.log

import org.junit.Assert.assertEquals
import org.junit.Test

class LogHandlerTest {

    @Test
    fun exportTextHoldsTheNewestMessagesOfTheLevelOnly() {
        LogHandler.errors = CircularArray(2)
        LogHandler.warnings = CircularArray(2)

        LogHandler.logLine("--------- beginning of main", LogLevel.Error)
        LogHandler.logLine("E/Map: one", LogLevel.Error)
        LogHandler.logLine("E/Map: two", LogLevel.Error)
        LogHandler.logLine("E/Map: three", LogLevel.Error)
        LogHandler.logLine("W/Map: careful", LogLevel.Warning)

        val error = LogEmoji.Error.emoji
        // Four lines went into a two-slot error buffer, so only "two" and "three" remain, each
        // prefixed and joined by a newline.
        assertEquals("$error E/Map: two\n$error E/Map: three", LogHandler.getLogsAsString(LogLevel.Error))
        assertEquals(listOf(LogMessage.WarningMessage("W/Map: careful")), LogLevel.Warning.logLevelHistory)
    }
}
