/*
 * Runs a one-time card payment through the Payfort SDK in two stages. init signs a token request
 * built from the merchant config, and requestOneTimePayment stores the order and asks the shared
 * PaymentViewModel for that request's response. When paymentLiveData emits, the observer copies
 * its SDK token into the stored order, builds the Fort request and registers it with FortSdk. The
 * activity must then pass its result back through setStatus, so the static callback manager can
 * call onSuccess, onCancel or onFailure. init must run before requestOneTimePayment.
 */
package com.sysarel.payment.payfort

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleRegistry
import com.payfort.fort.android.sdk.base.FortSdk
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager
import com.payfort.sdk.android.dependancies.base.FortInterfaces
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.payment.PaymentViewModel
import com.sysarel.payment.R
import com.sysarel.paymentapi.model.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse

internal class PayfortPayment(
    val activity: AppCompatActivity,
    val successCallback: (response: PaymentResponse?) -> Unit = {},
    val failureCallback: OnFailureListener = {}
) : PayfortPaymentMethod, LifecycleOwnerView {

    // Carries the activity result, its result code and intent, into setStatus.
    data class Status(val intentData: Intent?, val resultCode: Int)

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    // activity.viewModels() takes the model from the activity's store, so every payment object
    // built on the same activity shares one PaymentViewModel and its LiveData.
    private val viewModel: PaymentViewModel by activity.viewModels()

    init {
        onCreateCalled()
    }

    private var payfortPaymentData: PayfortPaymentData? = null

    private lateinit var paymentData: PaymentData

    companion object {
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 54
        private const val SDK_TOKEN_SERVICE_COMMAND = "SDK_TOKEN"

        /**
         * Held in the companion so that setStatus, called without an instance from the activity's
         * result handling, reaches the same manager that registerCallback was given.
         */
        private val fortCallBackManager = FortCallBackManager.Factory.create()

        /**
         * A result other than RESULT_OK never reaches the SDK; only errorCallback runs, so no
         * OnTnxProcessed method fires for it.
         */
        fun setStatus(status: Status, errorCallback: OnErrorHandler) {
            when (status.resultCode) {
                Activity.RESULT_OK -> {
                    fortCallBackManager.onActivityResult(
                        LOAD_PAYMENT_DATA_REQUEST_CODE,
                        status.resultCode,
                        status.intentData
                    )
                }
                else -> {
                    errorCallback()
                }
            }
        }
    }

    // Runs after the first init block and the property initialisers, because Kotlin runs them in
    // source order.
    init {
        val payfortEnvironment = "https://checkout.payfort.com"
        viewModel.paymentLiveData.observe(
            this
        ) { paymentResponse ->

            // Hand the received SDK token to the pending payment, then start the Payfort flow
            payfortPaymentData?.let { paymentData ->
                with(paymentData.paymentResponse) {
                    // If the stored order has no paymentResponse, the token is not copied
                    // anywhere.
                    this?.sdkToken = paymentResponse.sdkToken
                }
                // A null request or a null requestMap ends the flow here, and neither callback is
                // called.
                viewModel
                    .buildFortRequest(paymentData)
                    ?.let { fortRequest ->
                        fortRequest.requestMap?.let {
                            FortSdk.getInstance()
                                .registerCallback(
                                    activity,
                                    fortRequest,
                                    payfortEnvironment,
                                    LOAD_PAYMENT_DATA_REQUEST_CODE,
                                    fortCallBackManager,
                                    true,
                                    object : FortInterfaces.OnTnxProcessed {
                                        override fun onSuccess(
                                            request: MutableMap<String, Any>?,
                                            response: MutableMap<String, Any>?
                                        ) {
                                            // Callers get null here; the SDK's request and
                                            // response maps are not passed on.
                                            successCallback(null)
                                        }

                                        override fun onCancel(
                                            request: MutableMap<String, Any>?,
                                            response: MutableMap<String, Any>?
                                        ) {
                                            failureCallback(activity.resources.getString(R.string.payfort_payment_message_cancel))
                                        }

                                        override fun onFailure(
                                            request: MutableMap<String, Any>?,
                                            response: MutableMap<String, Any>?
                                        ) {
                                            failureCallback(activity.resources.getString(R.string.payfort_payment_message_fail))
                                        }

                                    })
                        }
                    }
            }
        }
    }

    override fun init(paymentConfig: PayfortConfig) {
        val accessCode = paymentConfig.accessCode

        val deviceId = FortSdk.getDeviceId(activity)

        val language = paymentConfig.language

        val merchantIdentifier = paymentConfig.merchantIdentifier

        val shaRequestPhrase = paymentConfig.shaRequestPhrase

        paymentData = PaymentData(
            accessCode,
            deviceId = deviceId,
            language = language,
            merchantIdentifier = merchantIdentifier,
            serviceCommand = SDK_TOKEN_SERVICE_COMMAND,
            shaRequestPhrase = shaRequestPhrase
        )

        // The stored signature is computed once at this point, so a field set later is not
        // reflected in it.
        paymentData.signature = viewModel.generateSignature(paymentData)
    }

    override fun requestOneTimePayment(paymentData: PayfortPaymentData) {
        payfortPaymentData = paymentData

        // Sends the signed token request from init, not the order passed in, and throws
        // UninitializedPropertyAccessException if init has not run; the answer arrives through
        // paymentLiveData.
        viewModel.getPaymentResponse(this.paymentData)
    }

    // This is the class's only call to onDestroyCalled, and the owner must make it, since nothing
    // here ties this object's lifecycle to the activity's.
    fun onDestroy() {
        onDestroyCalled()
    }
}
