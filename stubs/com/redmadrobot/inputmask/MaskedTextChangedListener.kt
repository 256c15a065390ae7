// Stand-in for MaskedTextChangedListener of RedMadRobot's input-mask-android library, which no
// package registry serves. Written from the app's own calls (FleetEditText.addTextMask): a
// TextWatcher that rewrites its field after a mask such as "[0000] [0000]". Characters inside
// square brackets are typed by the user: 0 a digit, 9 an optional digit, A a letter, a an optional
// letter, _ a letter or digit, - an optional letter or digit. Characters outside brackets are
// kept as they stand and put in by the mask when the next typed character follows them.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(format: String, private val field: EditText) : TextWatcher {

    private val slots: List<Slot> = parse(format)

    /** True while this watcher writes the formatted text back, so that change is not formatted again. */
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only the text of the field this listener was made for is formatted.
        if (s == null || formatting || s !== field.text) return
        val text = s.toString()
        // Without a cursor the text counts as typed at its end.
        val selection = Selection.getSelectionEnd(s).let { if (it < 0) text.length else it }
        val (formatted, cursor) = apply(text, selection)
        if (formatted == text) return
        formatting = true
        try {
            s.replace(0, s.length, formatted)
            Selection.setSelection(s, cursor.coerceIn(0, s.length))
        } finally {
            formatting = false
        }
    }

    /**
     * Lays [input] over the mask: each user slot takes the next character that fits it (a
     * character that fits no mandatory slot is dropped), a literal is consumed where the input
     * holds it. Literals are written only in front of a further typed character, so no separator
     * trails the text and a deleted separator stays deleted. Returns the text and where the
     * cursor that stood at [cursor] in the input goes.
     */
    private fun apply(input: String, cursor: Int): Pair<String, Int> {
        val out = StringBuilder()
        val literals = StringBuilder()
        var index = 0
        var newCursor = -1
        fun markCursor() {
            if (newCursor < 0 && index >= cursor) newCursor = out.length + literals.length
        }
        for (slot in slots) {
            if (index >= input.length) break
            markCursor()
            when (slot) {
                is Slot.Literal -> {
                    literals.append(slot.char)
                    if (input[index] == slot.char) index++
                }
                is Slot.Value -> {
                    while (index < input.length) {
                        markCursor()
                        val char = input[index]
                        if (slot.accepts(char)) {
                            out.append(literals).append(char)
                            literals.clear()
                            index++
                            break
                        }
                        // An optional slot is left empty; a mandatory one drops what does not fit.
                        if (slot.optional) break
                        index++
                    }
                }
            }
        }
        return out.toString() to if (newCursor < 0) out.length else newCursor
    }

    private sealed class Slot {
        class Literal(val char: Char) : Slot()
        class Value(private val kind: Char, val optional: Boolean) : Slot() {
            fun accepts(char: Char): Boolean = when (kind) {
                DIGIT -> char.isDigit()
                LETTER -> char.isLetter()
                else -> char.isLetterOrDigit()
            }
        }
    }

    private companion object {
        const val DIGIT = '0'
        const val LETTER = 'A'
        const val ALPHANUMERIC = '_'

        fun parse(format: String): List<Slot> {
            val slots = ArrayList<Slot>()
            var inBlock = false
            for (char in format) {
                when {
                    char == '[' -> inBlock = true
                    char == ']' -> inBlock = false
                    // Curly braces are plain literal characters in this stub, braces included;
                    // input-mask-android reads a {…} block as fixed characters kept in the
                    // extracted value.
                    !inBlock -> slots.add(Slot.Literal(char))
                    else -> slots.add(
                        when (char) {
                            '0' -> Slot.Value(DIGIT, optional = false)
                            '9' -> Slot.Value(DIGIT, optional = true)
                            'A' -> Slot.Value(LETTER, optional = false)
                            'a' -> Slot.Value(LETTER, optional = true)
                            '_' -> Slot.Value(ALPHANUMERIC, optional = false)
                            '-' -> Slot.Value(ALPHANUMERIC, optional = true)
                            else -> throw IllegalArgumentException("Unknown mask character '$char' in $format")
                        }
                    )
                }
            }
            return slots
        }
    }
}
