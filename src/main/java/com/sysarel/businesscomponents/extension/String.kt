package com.sysarel.businesscomponents.extension

import android.net.Uri
import android.text.Spanned
import androidx.core.text.HtmlCompat

private const val QUICK_LOGIN_PLACEHOLDER = "[quick_login]"

/**
 * The text read as HTML (tags become styles, entities characters).
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * The text without any whitespace, e.g. a card number "4242 4242" becomes "42424242".
 */
fun String.removeEmptySpaces(): String = filterNot { it.isWhitespace() }

/**
 * The first run of exactly [count] digits standing on its own (no digit right before or after it),
 * e.g. the code of an SMS; null when there is none or [count] is not positive.
 */
fun String.numberfyInARow(count: Int): String? {
    // Zero would build \d{0}, which matches the empty string, and a negative count would make an
    // invalid pattern.
    if (count <= 0) return null
    // The lookarounds stop a match inside a longer number. For a count of 6, "1234567" yields
    // null, while "1234 567890" yields "567890".
    return Regex("(?<!\\d)\\d{$count}(?!\\d)").find(this)?.value
}

/**
 * Reads the vehicle id from a scanned code that is not in the app's own "<prefix><id>" form: the
 * partner scheme ("<scheme>:<id>", "<scheme>://<id>") or the partner's QR code address
 * ("<qrCodeUrl><id>", "<qrCodeUrl>/<id>"), either of which may wrap the app's own form. Null when
 * the code has neither form or what follows is not a plain number.
 */
fun String.qrCodeValidation(prefix: String, scheme: String, qrCodeUrl: String): String? {
    val code = trim()
    val rest = when {
        // An empty scheme or address counts as not set, so it never matches.
        scheme.isNotEmpty() && code.startsWith("$scheme:") -> code.removePrefix("$scheme:")
        qrCodeUrl.isNotEmpty() && code.startsWith(qrCodeUrl) -> code.removePrefix(qrCodeUrl)
        else -> return null
    }.trimStart('/').removePrefix(prefix)
    // Only ASCII digits pass, so signs, spaces and other scripts' digits give null.
    return rest.takeIf { it.isNotEmpty() && it.all { char -> char in '0'..'9' } }
}

/**
 * A web page address may start with the placeholder "[quick_login]". With a user token it becomes
 * the frontend's quick login, which logs the user in and then opens the rest of the address
 * ("https://<frontendHost>/quick-login?token=<token>&returnURL=<rest>", the rest encoded but for
 * its ':', '/' and '=', which the language and location parameters look for); without a token the
 * placeholder is dropped and the page opens as it is. Addresses without it stay unchanged.
 */
fun String.quickLoginPlaceHolder(frontendHost: String, userToken: String?): String {
    if (!startsWith(QUICK_LOGIN_PLACEHOLDER)) return this
    val page = removePrefix(QUICK_LOGIN_PLACEHOLDER)
    return if (userToken.isNullOrEmpty()) page
    else "https://$frontendHost/quick-login?token=${Uri.encode(userToken)}&returnURL=${Uri.encode(page, ":/=")}"
}
