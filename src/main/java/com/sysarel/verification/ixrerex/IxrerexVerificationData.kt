package com.sysarel.verification.ixrerex

import android.content.Intent
import com.sysarel.verification.base.VerificationData

/**
 * Contains data for the <code>executeVerification</code> of the <code>IxrerexVerification</code>
 * class.
 * @property intentData An <code>Intent</code>, which can return result data to the caller.
 * @property resultCode The integer result code returned by the child activity through its
 * <code>setResult()</code>.
 */
data class IxrerexVerificationData(
    val intentData: Intent,
    val resultCode: Int
) : VerificationData
