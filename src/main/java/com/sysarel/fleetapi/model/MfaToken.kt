package com.sysarel.fleetapi.model

/**
 * Body of the v3 login: the code from the two-factor e-mail, empty on the first attempt.
 */
data class MfaToken(
    val mfaToken: String
)
