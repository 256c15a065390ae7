/*
 * Gives each log severity one emoji string, built once from an integer by the toStringEmoji
 * extension.
 */
package com.sysarel.log

import com.sysarel.log.extension.toStringEmoji

sealed class LogEmoji(val emoji: String) {
    object Verbose : LogEmoji(0x1F533.toStringEmoji())
    object Debug : LogEmoji(0x25FD.toStringEmoji())
    object Info : LogEmoji(0x1F537.toStringEmoji())
    object Warning : LogEmoji(0x1F536.toStringEmoji())
    object Error : LogEmoji(0x1F6D1.toStringEmoji())
    object Fatal : LogEmoji(0x1F4A5.toStringEmoji())
}
