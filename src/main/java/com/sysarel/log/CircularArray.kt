/*
 * Keeps only the newest maxEntries added elements, oldest first.
 */
package com.sysarel.log

class CircularArray<T>(private val maxEntries: Int) {

    var items: List<T> = ArrayList()

    fun add(element: T) {
        // At capacity, the oldest element goes first: with max 2, [a,b] plus c gives [b,c].
        if (items.size >= maxEntries) {
            (items as MutableList).removeFirst()
        }
        (items as MutableList).add(element)
    }
}
