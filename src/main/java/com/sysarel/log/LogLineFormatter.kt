package com.sysarel.log

/**
 * One line of the exported log text for a message: its level's emoji, a space, then the message.
 */
object LogLineFormatter : (LogMessage) -> CharSequence {
    /**
     * A message without text still gets the emoji and a trailing space.
     */
    override fun invoke(message: LogMessage): CharSequence = "${message.emoji} ${message.message}"
}
