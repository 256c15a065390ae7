/*
 * Maps the integer ids of the choiceType XML attribute to choice modes, falling back to SINGLE for
 * unknown ids.
 */
package com.sysarel.customcomponents.optionview

enum class OptionType(val id: Int) {
    SINGLE(1), MULTIPLE(2);

    companion object {
        fun getById(id: Int): OptionType {
            for (e in values())
                if (e.id == id)
                    return e
            return SINGLE
        }
    }
}
