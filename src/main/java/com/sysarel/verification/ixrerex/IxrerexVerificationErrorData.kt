package com.sysarel.verification.ixrerex

import com.sysarel.verification.base.VerificationErrorData

/**
 * Contains error info for the <code>IxrerexVerification</code> class.
 * @property errorCode For developers to use for debugging purposes. These should not be exposed to
 * end-users. These codes are guaranteed never to change, so it may be used by the application as a
 * locale-independent identifier for specifying customer service issues.
 * @property retryPossible A flag that will tell if it is possible for the user to restart the
 * verification without additional user-interaction.
 * @param errorMessage The error-message provides information already formatted for user-facing
 * purposes. This message should not be logged or used for debugging because it may not represent
 * the true nature of the exception.
 */
data class IxrerexVerificationErrorData(
    val errorCode: String? = null,
    val retryPossible: Boolean? = null,
    override val errorMessage: String
) : VerificationErrorData(errorMessage)
