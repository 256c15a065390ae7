/*
 * Runs the card payment steps against PayfortAPI. getPaymentResponse fetches an SDK token and
 * publishes it on paymentLiveData. getToken submits card data, pulls a JSON object out of the
 * returned HTML and publishes success or error on tokenLiveData. generateSignature and
 * buildFortRequest prepare the signed fields and the SDK request. Every subscription goes into one
 * CompositeDisposable, disposed by onCleared or clear. After that, RxJava disposes any new
 * subscription at once.
 */
package com.sysarel.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.payfort.sdk.android.dependancies.models.FortRequest
import com.sysarel.common.util.SingleLiveEvent
import com.sysarel.payment.extension.asLiveData
import com.sysarel.payment.extension.generateSHA256
import com.sysarel.payment.model.Resource
import com.sysarel.payment.payfort.PayfortPaymentData
import com.sysarel.paymentapi.api.PayfortAPI
import com.sysarel.paymentapi.model.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.jsoup.Jsoup

@HiltViewModel
class PaymentViewModel @Inject constructor(
    private val payfortAPI: PayfortAPI,
    private val gson: Gson
) : ViewModel() {

    private val paymentMutableLiveData = MutableLiveData<PaymentResponse>()
    // A single event, so the next card's token request does not get this card's token or refusal.
    private val tokenMutableLiveData = SingleLiveEvent<Resource<PaymentResponse>>()

    val paymentLiveData = paymentMutableLiveData.asLiveData()
    val tokenLiveData = tokenMutableLiveData.asLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs the call on the IO scheduler and delivers on the main thread. The error handler is
     * empty, so a failed call leaves paymentLiveData unchanged.
     */
    fun getPaymentResponse(paymentData: PaymentData) {
        compositeDisposable.add(
            payfortAPI
                .getPayment()
                .getPaymentSdkToken(paymentData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ paymentMutableLiveData.postValue(it) }, { })
        )
    }

    /**
     * Returns the result of CompositeDisposable.add, which is false once the view model is
     * cleared. There is no observeOn, so both callbacks run on an IO thread and rely on postValue
     * to reach observers.
     */
    fun getToken(paymentData: PaymentData): Boolean = compositeDisposable.add(
        payfortAPI
            .getPayment()
            .getToken(
                mapOf(
                    KEY_ACCESS_CODE to paymentData.accessCode,
                    KEY_CARD_NUMBER to paymentData.cardNumber,
                    KEY_SECURITY_CODE to paymentData.cardSecurityCode,
                    KEY_EXPIRY_DATE to paymentData.expiryDate,
                    KEY_LANGUAGE to paymentData.language,
                    KEY_MERCHANT_IDENTIFIER to paymentData.merchantIdentifier,
                    KEY_MERCHANT_REFERENCE to paymentData.merchantReference,
                    KEY_SERVICE_COMMAND to paymentData.serviceCommand,
                    KEY_SIGNATURE to paymentData.signature
                )
            ).subscribeOn(Schedulers.io())
            .subscribe({
                // Any parsing failure lands in the catch and is posted as an error with a null
                // body.
                try {
                    val jsoup = Jsoup.parse(it)
                    // Takes the first script whose text contains returnUrlParams, ignoring case.
                    // It cuts from the first "{" through the first "}". For example, var
                    // returnUrlParams = {"a":"1"}; yields {"a":"1"}. If no script matches, first()
                    // throws, and that is caught below.
                    val matchedResponse = jsoup
                        .getElementsByTag("script")
                        .filter { element -> element.data().contains(JAVASCRIPT_JSON_VARIABLE, true) }
                        .map { element -> element.data() }
                        .map { jsonString -> jsonString.substring(jsonString.indexOf("{"), jsonString.indexOf("}") + 1) }.first()

                    val response = gson.fromJson(matchedResponse, PaymentResponse::class.java)
                    // Any code other than the success constant becomes an error that still carries
                    // the parsed response, so observers can read its fields.
                    if (response.responseCode != PAYFORT_SUCCESS_RESPONSE_CODE) {
                        tokenMutableLiveData.postValue(
                            Resource.error(
                                response.responseMessage,
                                response
                            )
                        )
                    } else {
                        tokenMutableLiveData.postValue(Resource.success(response))
                    }
                } catch (e: Exception) {
                    tokenMutableLiveData.postValue(Resource.error(e.message, null))
                }
            }, { e ->
                tokenMutableLiveData.postValue(Resource.error(e.message, null))
            })
    )

    /**
     * Builds phrase + key=value pairs + phrase and hashes it. toSortedMap orders the pairs as
     * access_code, device_id, language, merchant_identifier, service_command. For example, phrase
     * P with access code A starts as "Paccess_code=Adevice_id=…" and ends with "P".
     */
    fun generateSignature(paymentData: PaymentData): String? {
        var unencodedSignature = paymentData.shaRequestPhrase
        mapOf(
            KEY_ACCESS_CODE to paymentData.accessCode,
            KEY_LANGUAGE to paymentData.language,
            KEY_MERCHANT_IDENTIFIER to paymentData.merchantIdentifier,
            KEY_SERVICE_COMMAND to paymentData.serviceCommand,
            KEY_DEVICE_ID to paymentData.deviceId
        ).toSortedMap().forEach { (key, value) -> unencodedSignature += "$key=$value" }
        unencodedSignature += paymentData.shaRequestPhrase
        return unencodedSignature.generateSHA256()
    }

    /**
     * The SDK's response page stays hidden unless showResponse is true.
     */
    fun buildFortRequest(
        payfortPaymentData: PayfortPaymentData,
        showResponse: Boolean = false
    ) = FortRequest().apply {
        isShowResponsePage = showResponse
        requestMap = collectRequestMapToken(payfortPaymentData)
    }

    /**
     * Every value comes from the earlier payment response. invoiceId is converted to a String and
     * sent as merchant_reference.
     */
    private fun collectRequestMapToken(payfortPaymentData: PayfortPaymentData) = mapOf(
        KEY_COMMAND to payfortPaymentData.paymentResponse.command,
        KEY_CUSTOMER_EMAIL to payfortPaymentData.paymentResponse.customerEmail,
        KEY_CURRENCY to payfortPaymentData.paymentResponse.currency,
        KEY_AMOUNT to payfortPaymentData.paymentResponse.amount,
        KEY_LANGUAGE to payfortPaymentData.paymentResponse.language,
        KEY_MERCHANT_REFERENCE to payfortPaymentData.paymentResponse.invoiceId.toString(),
        KEY_ECI to payfortPaymentData.paymentResponse.eci,
        KEY_SDK_TOKEN to payfortPaymentData.paymentResponse.sdkToken,
        KEY_TOKEN_NAME to payfortPaymentData.paymentResponse.tokenName,
        KEY_MERCHANT_EXTRA to payfortPaymentData.paymentResponse.merchantExtra
    )

    /**
     * Disposing here stops pending requests from posting to LiveData after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Lets callers release subscriptions early. The disposal is final, so later requests from this
     * instance are dropped.
     */
    fun clear() = onCleared()

    companion object {
        // Compared against responseCode to decide whether getToken posts success.
        private const val PAYFORT_SUCCESS_RESPONSE_CODE = 18000
        // The script variable whose text holds the token response JSON.
        private const val JAVASCRIPT_JSON_VARIABLE = "returnUrlParams"

        // Field names shared by the token request, the signature input and the FortRequest map.
        private const val KEY_SDK_TOKEN = "sdk_token"
        private const val KEY_ACCESS_CODE = "access_code"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_CURRENCY = "currency"
        private const val KEY_AMOUNT = "amount"
        private const val KEY_COMMAND = "command"
        private const val KEY_ECI = "eci"
        private const val KEY_MERCHANT_IDENTIFIER = "merchant_identifier"
        private const val KEY_MERCHANT_REFERENCE = "merchant_reference"
        private const val KEY_TOKEN_NAME = "token_name"
        private const val KEY_CARD_NUMBER = "card_number"
        private const val KEY_EXPIRY_DATE = "expiry_date"
        private const val KEY_SECURITY_CODE = "card_security_code"
        private const val KEY_SERVICE_COMMAND = "service_command"
        private const val KEY_CUSTOMER_EMAIL = "customer_email"
        private const val KEY_MERCHANT_EXTRA = "merchant_extra"
        private const val KEY_SIGNATURE = "signature"
    }
}
