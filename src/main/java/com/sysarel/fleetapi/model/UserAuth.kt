package com.sysarel.fleetapi.model

/**
 * Result of the combined login: the v3 user and, when the v4 login ran, its token.
 */
data class UserAuth(
    val user: User,
    val auth: Auth? = null
)
