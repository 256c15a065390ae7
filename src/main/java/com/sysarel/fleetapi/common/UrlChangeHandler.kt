/*
 * Keeps a developer-chosen server address in private SharedPreferences and turns it into API base
 * URLs. setUrl cuts the input down to protocol and host before saving it. init reads it back and
 * stores it with the v4 path in url, and getV3Url builds a v3 address from url's protocol and
 * host. A saved change reaches url only when init runs again.
 */
package com.sysarel.fleetapi.common

import android.content.Context
import android.content.SharedPreferences
import java.net.URL

object UrlChangeHandler {

    private const val V4_EXTENSION = "/api/v4/"
    private const val V3_EXTENSION = "/api/prod/v3.02"

    private const val PROTOCOL = "://"

    private const val CUSTOM_URL_KEY = "CUSTOM_URL"

    private const val DEBUG_MENU_KEY = "DEBUG_MENU"

    var url: String? = null
        private set

    fun getBaseUrl(apiInstance: String): String = String.format("https://%s$V4_EXTENSION".trim(), apiInstance)

    /**
     * Parses the url property, not baseUrl; baseUrl comes back when url is null or can't be
     * parsed.
     */
    fun getV3Url(baseUrl: String): String {
        try {
            val url = URL(url)
            return url.protocol + PROTOCOL + url.host + V3_EXTENSION
        } catch (ignored: Exception) {
        }

        return baseUrl
    }

    fun setUrl(url: String, context: Context) {
        setSharedPreferencesValue(url, context)
    }

    fun resetUrl(context: Context) {
        getSharedPreferences(context).edit().remove(CUSTOM_URL_KEY).apply()
    }

    fun init(context: Context) {
        // Null when nothing is stored, so callers can tell that no override is set.
        url = if (getCustomUrl(context) != null) getCustomUrl(context) + V4_EXTENSION else null
    }

    fun getCustomUrl(context: Context): String? {
        return getSharedPreferences(context).getString(CUSTOM_URL_KEY, null)
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(DEBUG_MENU_KEY, Context.MODE_PRIVATE)
    }

    private fun setSharedPreferencesValue(value: String, context: Context) {
        getSharedPreferences(context).edit().putString(CUSTOM_URL_KEY, value.toFleetUrl()).apply()
    }

    // Keeps only protocol and host of the given URL, or null if it cannot be parsed
    private fun String.toFleetUrl(): String? {
        try {
            val url = URL(this)
            return url.protocol + PROTOCOL + url.host
        } catch (ignored: Exception) {
        }

        return null
    }
}
