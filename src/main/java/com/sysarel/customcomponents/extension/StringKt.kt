@file:JvmName("StringKt")

package com.sysarel.customcomponents.extension

import android.graphics.Typeface.BOLD
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/**
 * Turns the marker chars inside [start, end) into spaces, trims, and wraps the result in one
 * marker on each side: "* a *" becomes "*a*".
 */
private fun replaceWithRightFormat(string: String,
                                   start: Int,
                                   end: Int,
                                   char: Char): String = StringBuilder(
        string.replaceRange(
                start,
                end,
                "$char${(string.substring(start, end).replace(char, ' ')).trim()}$char")
).toString()

/**
 * Normalises the marker chars one at a time, in list order. A marker with no partner ends the loop
 * for that char.
 */
private fun preFormat(text: String,
                      chars: List<Char>): String {
    var string = text
    chars.forEach { char ->
        var charIndex: Int = string.indexOf(char)
        while (charIndex > -1) {
            // Equals charIndex, since charIndex already points at a marker.
            val nextIndex = string.indexOf(char, charIndex)
            val lastIndex = string.lastIndexOf(char)
            var textBetweenPattern = string.substring(nextIndex, lastIndex + 1)
            // Marked text without spaces: format the whole span up to the last char
            if (!textBetweenPattern.contains(" ") && textBetweenPattern.length > 1) {
                string = replaceWithRightFormat(string, nextIndex, lastIndex + 1, char)
                // Found next index
                charIndex = string.indexOf(char, lastIndex + 1)
                continue
            }
            // Find in which index is the next char
            val nextChars: Int = string.indexOf(char, nextIndex + 1)
            // Otherwise the marker pairs with its next occurrence; an unpaired marker stays in the
            // text.
            if (nextIndex != -1 && nextChars != -1) {
                // Apply new format
                string = replaceWithRightFormat(string, nextIndex, nextChars + 1, char)
                // Found next index
                charIndex = string.indexOf(char, nextChars + 1)
            } else {
                // Not found continue with the next char
                charIndex = -1
            }
        }

    }
    return string
}

/**
 * Maps each marker to (start, end) pairs, with end exclusive. Indexes refer to the text with the
 * markers removed. A marker with no pairs maps to an empty list.
 */
private fun findIndexes(char1: Char,
                        char2: Char,
                        text: String,
                        chars: List<Char>): MutableMap<Char, MutableList<Pair<Int, Int>>> {
    val dataSet: MutableMap<Char, MutableList<Pair<Int, Int>>> = mutableMapOf()
    // Apply original formation for working with the cases
    var string: String = preFormat(text, chars)
    // New List 2 work with
    val lettersToMatch = chars.toMutableList()

    var haveAsterisk = false
    // Special case
    if (string.indexOf("$char1$char2") > -1) {
        haveAsterisk = true
    }

    // Save the indexes of the correct underline or "bold"
    lettersToMatch.forEach { char ->
        val indexes = mutableListOf<Pair<Int, Int>>()
        // Drop the other markers so the indexes match the text without any markers
        var string: String = string.filter { it == char || it !in chars }
        // Each removal shifts the later text left by one. In "a*bc*d" the first marker is at 1,
        // then the second is found at 3, giving [1, 3) = "bc".
        while (string.indexOf(char) != -1) {
            val jumpIndex = string.indexOf(char)
            // Remove found character
            string = string.removeRange(jumpIndex..jumpIndex).toString()
            // Find the second index
            var secondIndex: Int = string.indexOf(char)
            // Remove the character because was found
            if (secondIndex > -1) {
                string = string.removeRange(secondIndex..secondIndex).toString()
            }
            // Indexes
            if (jumpIndex != -1 && secondIndex != -1) {
                indexes.add(Pair(jumpIndex, secondIndex))
            }
        }

        dataSet[char] = indexes
    }
    return dataSet
}

public fun String.formatFleetPattern(): SpannableString {

    // Text and chars to apply format
    val chars = listOf('*', '_')

    // Apply a default format to know the correct *bold* and _underline_ syntax
    val formattedText = preFormat(this, chars)

    // Remove *bold* and _underline_ characters from the string
    var finalString = ""
    // Removes every marker so the text lines up with the stripped indexes from findIndexes.
    // findIndexes runs preFormat again on the raw receiver.
    for (character in formattedText) {
        var char = character.toString()
        if (char != "*" && char != "_") finalString += char
    }

    // Set the new text to the spannable
    val spannable = SpannableString(finalString)

    // Get list of index from all characters
    val indexMap: MutableMap<Char, MutableList<Pair<Int, Int>>> = findIndexes('*', '_', this, chars)

    // Apply the styles to the text
    indexMap.forEach { entry ->
        val char = entry.key

        // Keys other than '*' and '_' get no span.
        when (char) {
            '*' -> {
                entry.value.forEach {
                    // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not
                    // styled.
                    spannable.setSpan(StyleSpan(BOLD),
                            it.first,
                            it.second,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            '_' -> {
                entry.value.forEach {
                    spannable.setSpan(UnderlineSpan(),
                            it.first,
                            it.second,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
    return spannable
}
