/*
 * Two-step contract for a verification flow: initiate sets it up for a user reference and reports
 * through a callback, and executeVerification runs it with implementation-specific data and
 * reports success or failure.
 */
package com.sysarel.verification.base

interface Verification<VerificationDataType : VerificationData> {

    enum class VerificationType {
        ID_VERIFICATION
    }

    fun initiate(
            verificationType: VerificationType = VerificationType.ID_VERIFICATION,
            userReference: String,
            initializedCallback: (error: VerificationErrorData?) -> Unit = {},
    )

    fun executeVerification(
            verificationData: VerificationDataType,
            successCallback: () -> Unit = {},
            failureCallback: (error: VerificationErrorData) -> Unit = {}
    )
}
