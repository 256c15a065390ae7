package com.sysarel.payment.extension

import java.security.MessageDigest

/**
 * The SHA-256 digest of the string's UTF-8 bytes as 64 lowercase hex digits, the form PayFort
 * expects for a request signature.
 */
fun String.generateSHA256(): String =
    MessageDigest.getInstance("SHA-256")
        .digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
