/*
 * Posts the stored token as a JSON body, decodes the reply into a JallelorValidateModel with
 * kotlinx.serialization and stores it. It relies on JallelorTokenApiCall having stored a
 * JallelorTokenModel, and on a stored InitiateModel for the scan reference in the URI. Both values
 * are cached in fields on first use, so one instance keeps them even if the stored copies change
 * later.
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
import com.ixrerex.nv.models.JallelorValidateModel
import com.ixrerex.persistence.DataAccess

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import org.json.JSONObject

class JallelorValidateApiCall(
    context: Context,
    provider: ApiCall.DynamicProvider,
    subscriber: Subscriber<JallelorValidateModel>?
) : SimpleApiCall<JallelorValidateModel>(context, provider, subscriber) {

    init {
        // The timeout matches the token call's 15000.
        super.setTimeout(15000)
    }

    override fun parseResponse(json: String?): JallelorValidateModel? {
        return if (!json.isNullOrEmpty()) {
            try {
                // The default Json configuration rejects unknown keys. A reply with an extra field
                // therefore throws, is logged as a warning, and gives null.
                val jallelorValidateModel = Json.decodeFromString<JallelorValidateModel>(json)
                // The model is stored only after decoding succeeds, so a failed reply leaves any
                // earlier stored result in place.
                DataAccess.update(
                    context, JallelorValidateModel::class.java,
                    jallelorValidateModel
                )
                jallelorValidateModel
            } catch (e: Exception) {
                Log.w(TAG, "Exception", e)
                null
            }
        } else null
    }

    override fun getRequest(): String? {
        tokenModel =
            if (tokenModel == null) DataAccess.load(context, JallelorTokenModel::class.java) else tokenModel
        return JSONObject().run {
            // When neither the field nor storage supplies a token, check throws
            // IllegalStateException with the message "jallelorTokenModel cannot be null!".
            check(tokenModel != null) { "jallelorTokenModel" + " cannot be null!" }
            // The body is a single-key object. For example, the string token abc gives
            // {"token":"abc"}.
            put("token", tokenModel!!.token)
            toString()
        }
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
        // The URI has the same shape as the token call's, scan reference then a fixed segment, but
        // the segment is produced from a different number.
        return scanRef + StringObfuscater.format(byteArrayOf(), 5634825746413930886L)
    }

    override fun responseReceived(networkErrorCode: Int, elapsedTimeMs: Long) {
        // Each response is recorded under the "jallelorValidateCall" tag with its error code and
        // elapsed milliseconds.
        IxrerexAnalytics.add(
            MobileEvents.networkRequest(
                IxrerexAnalytics.getSessionId(),
                "jallelorValidateCall",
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
    var tokenModel: JallelorTokenModel? = null

    @JvmField
    var scanRef: String = ""

    companion object {
        private const val METHOD = "POST"
        private const val SELECTION_MUST_NOT_BE_NULL =
            "SelectionModel cannot be null!"

        @JvmField
        var mockErrorCode = 0
    }
}
