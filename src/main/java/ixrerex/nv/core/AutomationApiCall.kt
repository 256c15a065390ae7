/*
 * Runs a POST call whose reply becomes an AutomationModel. The URI joins the scan reference from
 * the stored InitiateModel with the caller's resultKey. SimpleApiCall drives the steps: getUri and
 * getRequest build the request, parseResponse converts the reply, and responseReceived logs it. A
 * stored InitiateModel must exist before the first getUri.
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
import com.ixrerex.nv.models.automation.AutomationModel
import com.ixrerex.persistence.DataAccess

class AutomationApiCall(
    context: Context,
    provider: ApiCall.DynamicProvider,
    @JvmField var resultKey: String,
    subscriber: Subscriber<AutomationModel>?
) : SimpleApiCall<AutomationModel>(context, provider, subscriber) {

    init {
        // The base timeout is set to 3000 here, well below the 15000 used by the token and
        // validate calls.
        super.setTimeout(3000)
    }

    override fun parseResponse(json: String?): AutomationModel? {
        // A null or empty body gives null without parsing. A body that the AutomationModel
        // constructor rejects is logged as a warning and also gives null, so subscribers cannot
        // tell the two apart.
        return if (json.isNullOrEmpty().not()) {
            try {
                AutomationModel(json!!)
            } catch (e: Exception) {
                Log.w(TAG, "Exception", e)
                null
            }
        } else null
    }

    override fun configure(endpoint: String, userAgent: String) {
        super.configure(endpoint, userAgent)
    }

    override fun responseReceived(networkErrorCode: Int, elapsedTimeMs: Long) {
        // Every response adds one network-request event tagged "automation", carrying the error
        // code and the elapsed milliseconds.
        IxrerexAnalytics.add(
            MobileEvents.networkRequest(
                IxrerexAnalytics.getSessionId(),
                "automation",
                networkErrorCode,
                elapsedTimeMs
            )
        )
    }

    override fun getRequest(): String {
        // The body is empty, so the only request data built here is in the URI.
        return ""
    }

    override fun getUri(): String {
        // The scan reference is loaded once from the stored InitiateModel
        if (scanRef == null) {
            // With no stored InitiateModel this throws IllegalStateException. The lookup is
            // skipped once scanRef is set.
            val selectionModel = DataAccess.load(
                context,
                InitiateModel::class.java
            ) ?: throw java.lang.IllegalStateException(SELECTION_MUST_NOT_BE_NULL)
            scanRef = selectionModel.getIxrerexScanRef()
        }
        // The parts are joined in this order: formatted segment, scanRef, second formatted
        // segment, resultKey. resultKey is read on each call, while scanRef stays cached.
        return StringObfuscater.format(byteArrayOf(), -9039166352106671281L) + scanRef +
            StringObfuscater.format(byteArrayOf(), 4906828523156502722L) + resultKey
    }

    override fun getMethod(): String {
        return "POST"
    }

    override fun networkErrorMock(): Int {
        // This returns the companion value, which all instances share.
        return mockErrorCode
    }

    @JvmField
    var scanRef: String? = null

    companion object {
        @JvmField
        var mockErrorCode = 0

        private const val SELECTION_MUST_NOT_BE_NULL =
            "SelectionModel cannot be null!"
    }
}
