/*
 * Fetches a token with an empty-bodied POST, parses it into a JallelorTokenModel and stores it
 * with DataAccess.update. JallelorValidateApiCall later loads that stored copy to build its
 * request. The URI is the scan reference from the stored InitiateModel followed by a fixed
 * formatted segment. Each response adds one analytics event, and mockErrorCode is shared by every
 * instance.
 */
package ixrerex.nv.core

import android.content.Context

import com.ixrerex.analytics.IxrerexAnalytics
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.obfuscate.StringObfuscater
import com.ixrerex.core.mvp.model.Subscriber
import com.ixrerex.core.network.ApiCall
import com.ixrerex.core.network.SimpleApiCall
import com.ixrerex.nv.models.InitiateModel
import com.ixrerex.nv.models.JallelorTokenModel
import com.ixrerex.persistence.DataAccess

class JallelorTokenApiCall(
    context: Context,
    provider: ApiCall.DynamicProvider,
    subscriber: Subscriber<JallelorTokenModel>?
) : SimpleApiCall<JallelorTokenModel>(context, provider, subscriber) {

    init {
        // TOKEN_CALL_TIMEOUT is 15000, five times the automation call's 3000.
        super.setTimeout(TOKEN_CALL_TIMEOUT)
    }

    override fun parseResponse(json: String?): JallelorTokenModel? {
        // A parse failure is logged as a warning and returns null before anything is stored, so
        // any previously stored token is kept.
        return if (!json.isNullOrEmpty()) {
            try {
                val jallelorTokenModel = JallelorTokenModel.fromString(json)
                // Storing the token here is what lets JallelorValidateApiCall.getRequest find it
                // when its own tokenModel field is null.
                DataAccess.update(
                    context,
                    JallelorTokenModel::class.java,
                    jallelorTokenModel
                )
                jallelorTokenModel
            } catch (e: Exception) {
                Log.w(TAG, "Exception", e)
                null
            }
        } else null
    }

    override fun getRequest(): String? {
        return ""
    }

    override fun getUri(): String? {
        // The scan reference is loaded once from the stored InitiateModel
        if (scanRef.isNullOrEmpty()) {
            val selectionModel = DataAccess.load(
                context,
                InitiateModel::class.java
            ) ?: throw java.lang.IllegalStateException(SELECTION_MUST_NOT_BE_NULL)
            scanRef = selectionModel.getIxrerexScanRef()
        }
        // Here the scan reference comes first, whereas the automation URI places a formatted
        // segment before it.
        return scanRef + StringObfuscater.format(byteArrayOf(), -7750154034409446598L)
    }

    override fun responseReceived(networkErrorCode: Int, elapsedTimeMs: Long) {
        // The "jallelorTokenCall" tag keeps this call's timings apart from the other calls in
        // analytics.
        IxrerexAnalytics.add(
            MobileEvents.networkRequest(
                IxrerexAnalytics.getSessionId(),
                "jallelorTokenCall",
                networkErrorCode,
                elapsedTimeMs
            )
        )
    }

    override fun getMethod(): String? {
        return METHOD
    }

    override fun networkErrorMock(): Int {
        return mockErrorCode
    }

    @JvmField
    var scanRef: String = ""

    companion object {
        private const val TOKEN_CALL_TIMEOUT = 15000
        private const val METHOD = "POST"
        private const val SELECTION_MUST_NOT_BE_NULL =
            "InitiateModel cannot be null!"

        @JvmField
        var mockErrorCode = 0
    }
}
