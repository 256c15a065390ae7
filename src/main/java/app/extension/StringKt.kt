/*
 * Hashes the string's bytes with MessageDigest, SHA-256 by default, into lowercase hex, two digits
 * per byte. An unknown algorithm name throws NoSuchAlgorithmException.
 */
@file:JvmName("StringKt")

package app.extension

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(NoSuchAlgorithmException::class)
fun String.hashString(algorithm: String = DEFAULT_ALGORITHM): String {
    return MessageDigest.getInstance(algorithm).digest(toByteArray())
            .fold(INITIAL_STRING) { str, it -> str + FORMAT_SPECIFIER.format(it) }
}

private const val DEFAULT_ALGORITHM = "SHA-256"
private const val FORMAT_SPECIFIER = "%02x"
private const val INITIAL_STRING = ""
