/*
 * Converts to and from JSON with a new Gson per call; the JsonObject form uses the raw class, so
 * generic type arguments are erased.
 */
package com.sysarel.fleetapi.extension

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

fun <T> T.toJson(): String =
    Gson().toJson(
        this,
        object : TypeToken<T>() {}.type
    )

inline fun <reified T> String.fromJson(): T =
    Gson().fromJson(this, object : TypeToken<T>() {}.type)

inline fun <reified T> JsonObject.fromJson(): T = Gson().fromJson(this, T::class.java)
