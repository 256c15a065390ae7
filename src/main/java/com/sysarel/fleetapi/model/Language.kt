package com.sysarel.fleetapi.model

/**
 * A language the backend offers; code is the ISO 639-1 code, e.g. "de".
 */
data class Language(
    val languageId: Int? = null,
    val code: String? = null,
    val title: String? = null
)
