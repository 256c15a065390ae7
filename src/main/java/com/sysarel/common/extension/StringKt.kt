@file:JvmName("StringKt")

package com.sysarel.common.extension

import java.io.InputStream

/**
 * Reads the whole stream, such as a raw JSON resource, as UTF-8 text and closes it.
 */
fun InputStream.getJsonString(): String = bufferedReader(Charsets.UTF_8).use { it.readText() }
