package com.sysarel.fleetapi.model

/**
 * Body of the v4 registration; promotion code, language and location may be left out.
 */
data class RegistrationData(
    val email: String,
    val password: String,
    val promotionCode: String? = null,
    val languageId: Int? = null,
    val locationId: Int? = null
)
