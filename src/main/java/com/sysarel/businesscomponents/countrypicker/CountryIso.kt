/*
 * Wraps a two-letter region code and works out, once at construction, a display name in the
 * default locale and a flag made of two Unicode regional indicator symbols; toString joins them.
 */
package com.sysarel.businesscomponents.countrypicker

import java.util.Locale

data class CountryIso(val iso: String) {

    companion object {
        private const val ISO_LENGTH = 2
        private const val UNICODE_BLOCK1 = 0x41 //letter A in unicode block
        private const val UNICODE_BLOCK2 = 0x1F1E6 //Flag letter A in unicode block
        private const val FIRST = 0
        private const val SECOND = 1
    }

    val name: String = Locale("", iso).displayCountry

    private fun toFlagEmoji(value: String): String {
        if (value.length != ISO_LENGTH) return value
        val code = value.uppercase()
        // Moves each letter from the A–Z range into the regional indicator range; for "US", 'U'
        // (0x55) becomes 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA.
        val first = Character.codePointAt(code, FIRST) - UNICODE_BLOCK1 + UNICODE_BLOCK2
        val second = Character.codePointAt(code, SECOND) - UNICODE_BLOCK1 + UNICODE_BLOCK2

        // A code of the right length that contains a non-letter is returned unchanged.
        return when {
            (Character.isLetter(code[FIRST]) && Character.isLetter(code[SECOND])) -> {
                String(Character.toChars(first)) + String(Character.toChars(second))
            }
            else -> value
        }
    }

    val flagEmoji: String = toFlagEmoji(iso)

    override fun toString() = flagEmoji + "  " + name
}
