/*
 * Names three kinds of territory value, each carrying a matching string.
 */
package com.sysarel.businesscomponents.territories.data

enum class ValueType(val type: String) {
    FEE("FEE"),
    CREDIT("CREDIT"),
    DISCOUNT("DISCOUNT")
    }
