/*
 * Turns an Int Unicode code point into a one- or two-char String.
 */
package com.sysarel.log.extension

fun Int.toStringEmoji(): String {
    return String(Character.toChars(this))
}
