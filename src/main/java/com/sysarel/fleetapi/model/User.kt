package com.sysarel.fleetapi.model

import com.sysarel.fleetapi.model.base.DefaultV3ErrorResponse

/**
 * The v3 user. Field names follow the backend JSON, which the app turns into its UserAccount;
 * currentTime is the server time in seconds. A failed v3 call answers with code, error and key
 * instead (code 900001: the login needs the e-mail code).
 */
data class User(
    val userId: Int? = null,
    val uuid: String? = null,
    val userReference: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val mobilePhone: String? = null,
    val accessToken: String? = null,
    val accessTokenV4: String? = null,
    val currentTime: Long = 0,
    val locationId: Int? = null,
    val languageId: String? = null,
    val reservationId: Int? = null,
    val tariff: Int? = null,
    val bonusMeters: Float? = null,
    val freeUnlocks: Long? = null,
    val unlimitedFreeUnlocks: Long? = null,
    val isActive: Boolean? = null,
    val isAccountActive: Boolean? = null,
    val isBlocked: Boolean? = null,
    val blockReasonDescription: String? = null,
    val isDriverLicenceVerified: Boolean? = null,
    val isVerificationPending: Boolean? = null,
    val verificationStates: String? = null,
    val referralCode: String? = null,
    val newsletterEnabled: Boolean? = null,
    val paymentAuthorizationRequired: Boolean? = null,
    val paymentAuthorizationUrl: String? = null,
    val vehicleCountActive: Int? = null,
    val addresses: List<Address>? = null,
    val customerConsents: List<CustomerConsent> = emptyList(),
    override val code: Int? = null,
    override val error: String? = null,
    override val key: String? = null
) : DefaultV3ErrorResponse(code, error, key)
