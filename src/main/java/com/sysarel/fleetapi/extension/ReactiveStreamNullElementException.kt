/*
 * A named NullPointerException subtype that only passes its detail message to the superclass.
 */
package com.sysarel.fleetapi.extension

class ReactiveStreamNullElementException(detail: String) : java.lang.NullPointerException(detail)
