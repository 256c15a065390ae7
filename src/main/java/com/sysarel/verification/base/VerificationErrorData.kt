package com.sysarel.verification.base

/**
 * Why a verification could not start or failed; [errorMessage] is phrased for the user. Each
 * verification kind may add its own details.
 */
abstract class VerificationErrorData(open val errorMessage: String)
