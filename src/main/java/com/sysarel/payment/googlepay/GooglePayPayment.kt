/*
 * Runs a Google Pay card payment and turns its result into a Stripe payment method. init builds
 * the Google Pay client and the Stripe instance from the Stripe key, then asks Google Pay whether
 * it can pay and publishes the answer on visibilitySubject. requestOneTimePayment builds a request
 * model with the chosen price and status and hands the task to AutoResolveHelper, which returns
 * the outcome as an activity result. The activity passes that result to setStatus, which reports a
 * State to resultCallback. init must run first, since both request paths read the lateinit client
 * and the key.
 */
package com.sysarel.payment.googlepay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.sysarel.lib_logger.WunderLogger
import com.sysarel.payment.R
import com.sysarel.payment.googlepay.GooglePayPaymentMethod.State
import com.sysarel.payment.stripe.PaymentStatus
import com.sysarel.payment.stripe.StripePaymentConfig
import com.sysarel.payment.stripe.StripePaymentData
import com.sysarel.payment.stripe.StripeResponseState
import dagger.hilt.EntryPoints
import dagger.hilt.components.SingletonComponent
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject

/**
 * Per-instance state is the activity, the key and the Google Pay client. The Stripe instance and
 * the result callback live in the companion so that the static setStatus can reach them.
 */
class GooglePayPayment(private val activity: Activity) : GooglePayPaymentMethod {
    /**
     * Emits the ready-check answer once per init, and only when the check succeeds with a non-null
     * result.
     */
    override val visibilitySubject: Subject<Boolean> = PublishSubject.create()

    /**
     * Empty until init runs. It is copied into every request model as the gateway's publishable
     * key.
     */
    private var stripeKey = ""

    @Inject
    lateinit var log: WunderLogger
    private lateinit var paymentsClient: PaymentsClient

    /**
     * The constructor is not injected, so log is filled here through the Hilt entry point on the
     * application context.
     */
    init {
        EntryPoints.get(activity.applicationContext, GooglePayPaymentEntryPoint::class.java)
            .inject(this)
    }

    /**
     * Always targets the production Google Pay environment, and the client is bound to the given
     * activity.
     */
    private fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * The ready check reuses the full payment model, with price "0" and the default estimated
     * status.
     */
    private fun possiblyShowGooglePayButton() {
        val gson = Gson()
        val isReadyToPayJson = gson.toJson(buildPaymentModel("0")).toString()
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson)
        paymentsClient.isReadyToPay(request).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A null result emits nothing.
                task.result?.let { returnedValue ->
                    visibilitySubject.onNext(returnedValue)
                }
            } else {
                log.warning(
                    "isReadyToPay failed",
                    task.exception
                )
            }
        }
    }

    /**
     * Stores the callback in the companion, so it replaces any callback set by another instance.
     * The key and the client must be set before the ready check, because the check reads both.
     */
    override fun init(
        paymentConfig: StripePaymentConfig,
        callback: (State) -> Unit
    ) {
        resultCallback = callback
        stripeKey = paymentConfig.stripeKey
        paymentsClient = createPaymentsClient(activity)
        stripe = Stripe(activity, stripeKey)

        possiblyShowGooglePayButton()
    }

    /**
     * Same setup as the overload above, but it leaves resultCallback as it was. Results then go to
     * whichever callback was set last.
     */
    override fun init(paymentConfig: StripePaymentConfig) {
        stripeKey = paymentConfig.stripeKey
        paymentsClient = createPaymentsClient(activity)
        stripe = Stripe(activity, stripeKey)

        possiblyShowGooglePayButton()
    }

    /**
     * Price and status come from the defaults of StripePaymentData.
     */
    override fun requestOneTimePayment() {
        requestOneTimePayment(StripePaymentData())
    }

    /**
     * Only starts the flow. The outcome arrives in the activity's onActivityResult and has to be
     * passed to setStatus.
     */
    override fun requestOneTimePayment(paymentData: StripePaymentData) {
        val paymentDataRequestJson =
            buildPaymentModel(paymentData.price, paymentData.paymentStatus.status)

        val request = PaymentDataRequest.fromJson(Gson().toJson(paymentDataRequestJson))
        val loadPaymentDataTask = paymentsClient.loadPaymentData(request)

        AutoResolveHelper.resolveTask(
            loadPaymentDataTask,
            activity,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }

    /**
     * Builds a Google Pay API 2.0 request with one CARD method. It allows PAN_ONLY and
     * CRYPTOGRAM_3DS auth on AMEX, Mastercard and Visa, tokenised through the stripe gateway with
     * the stored key.
     */
    private fun buildPaymentModel(
        price: String,
        paymentStatus: String = PaymentStatus.ESTIMATED.status
    ): PaymentModel {
        val merchantName = activity.resources.getString(R.string.google_pay_merchant_name)

        val allowedAuthMethods = ArrayList<String>()
        allowedAuthMethods.add(CardAuthMethods.PAN_ONLY.authMethod)
        allowedAuthMethods.add(CardAuthMethods.CRYPTOGRAM_3DS.authMethod)
        val allowedCardNetworks = ArrayList<String>()
        allowedCardNetworks.add(CardNetworks.AMEX.network)
        allowedCardNetworks.add(CardNetworks.MASTERCARD.network)
        allowedCardNetworks.add(CardNetworks.VISA.network)

        val paymentParameters = PaymentParameters(allowedAuthMethods, allowedCardNetworks)
        val gatewayParameters = Parameters(
            GATEWAY_VALUE,
            STRIPE_VERSION_VALUE,
            stripeKey
        )

        val tokenizationSpecification =
            TokenizationSpecification(TYPE_VALUE, gatewayParameters)

        val allowedPaymentMethods = arrayListOf(
            AllowedPaymentMethods(
                PAYMENT_METHOD_VALUE,
                paymentParameters,
                tokenizationSpecification
            )
        )

        // Currency and country come from the device's default locale, not from the caller. For
        // example, en_US gives USD and US. Currency.getInstance throws IllegalArgumentException
        // for a locale with no country.
        val currencyCode = Currency.getInstance(Locale.getDefault()).currencyCode.toString()
        val country = Locale.getDefault().country
        val transactionInfo = TransactionInfo(price, paymentStatus, currencyCode, country)
        // An empty merchant name leaves merchantInfo null, and Gson omits null fields by default,
        // so the key is left out of the JSON.
        val merchantInfo = if (merchantName.isNotEmpty()) {
            MerchantInfo(merchantName)
        } else {
            null
        }

        return PaymentModel(
            API_VERSION,
            API_VERSION_MINOR,
            allowedPaymentMethods,
            transactionInfo,
            merchantInfo
        )
    }

    companion object {
        const val GATEWAY_VALUE = "stripe"
        const val STRIPE_VERSION_VALUE = "2018-10-31"
        const val TYPE_VALUE = "PAYMENT_GATEWAY"
        const val PAYMENT_METHOD_VALUE = "CARD"
        const val PARAMETERS = "parameters"
        const val TYPE_KEY = "type"
        const val STRIPE_VERSION_KEY = "stripe:version"
        const val STRIPE_PUBLISHABLE_KEY = "stripe:publishableKey"
        const val TOTAL_PRICE_STATUS_VALUE = "ESTIMATED"
        const val API_VERSION = 2
        const val API_VERSION_MINOR = 0
        /**
         * AutoResolveHelper delivers the result under this request code, so the activity should
         * check for it before calling setStatus.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 53
        const val ERROR_TYPE_CANCELED = "canceled"
        const val ERROR_TYPE_NULL_DATA = "null_data"

        private val resultSubject: PublishSubject<State> = PublishSubject.create()

        // Set when init is called (can be customised)
        var resultCallback: (State) -> Unit = {}

        /**
         * Shared by all instances. Each init replaces it with one bound to that instance's
         * activity.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var stripe: Stripe

        /**
         * Maps an activity result to a State. RESULT_ERROR carries the Google Pay status message,
         * and RESULT_CANCELED gives "canceled". RESULT_OK converts the payment data into Stripe
         * params and creates a payment method asynchronously. Any other result code reaches no
         * callback.
         */
        fun setStatus(status: Status) {
            when (status.resultCode) {
                AutoResolveHelper.RESULT_ERROR -> {
                    // Missing intent data gives an Error with a null message.
                    val statusFromIntent = status.intentData?.let { AutoResolveHelper.getStatusFromIntent(it) }
                    resultCallback(State.Error(statusFromIntent?.statusMessage))
                }
                Activity.RESULT_CANCELED -> resultCallback(State.Error(ERROR_TYPE_CANCELED))
                Activity.RESULT_OK -> {
                    val paymentData = status.intentData?.let { PaymentData.getFromIntent(it) }

                    // Both missing intent data and data that PaymentData cannot read from the
                    // intent end as "null_data" through the elvis branch.
                    paymentData?.let { pData ->
                        val params = PaymentMethodCreateParams.createFromGooglePay(
                            JSONObject(pData.toJson())
                        )
                        // Uses the companion's stripe, which is set only by init; before any init
                        // the lateinit access throws.
                        stripe.createPaymentMethod(
                            params,
                            callback = object : ApiResultCallback<PaymentMethod> {
                                override fun onSuccess(result: PaymentMethod) {
                                    val state = StripeResponseState(result)
                                    resultCallback(State.Success(state))
                                }

                                override fun onError(e: Exception) {
                                    // The Stripe failure's localized message, possibly null,
                                    // becomes the error text.
                                    resultCallback(State.Error(e.localizedMessage))
                                }
                            }
                        )
                    } ?: resultCallback(State.Error(ERROR_TYPE_NULL_DATA))
                }
            }
        }
    }

    /**
     * Lets Hilt inject log into an instance it did not construct.
     */
    @dagger.hilt.EntryPoint
    @dagger.hilt.InstallIn(SingletonComponent::class)
    interface GooglePayPaymentEntryPoint {
        fun inject(googlePayPayment: GooglePayPayment)
    }

    private enum class CardAuthMethods(val authMethod: String) {
        PAN_ONLY("PAN_ONLY"),
        CRYPTOGRAM_3DS("CRYPTOGRAM_3DS")
    }

    private enum class CardNetworks(val network: String) {
        AMEX("AMEX"),
        DISCOVER("DISCOVER"),
        INTERAC("INTERAC"),
        JCB("JCB"),
        MASTERCARD("MASTERCARD"),
        VISA("VISA")
    }

    /**
     * Gson serializes this into the request JSON, and property names become JSON keys, so renaming
     * a property changes the request.
     */
    data class PaymentModel(
        val apiVersion: Int,
        val apiVersionMinor: Int,
        val allowedPaymentMethods: List<AllowedPaymentMethods>? = null,
        val transactionInfo: TransactionInfo? = null,
        val merchantInfo: MerchantInfo? = null
    )

    data class AllowedPaymentMethods(
        val type: String,
        @SerializedName(PARAMETERS) val parameters: PaymentParameters,
        val tokenizationSpecification: TokenizationSpecification
    )

    data class PaymentParameters(
        val allowedAuthMethods: List<String>,
        val allowedCardNetworks: List<String>
    )

    data class TransactionInfo(
        val totalPrice: String,
        val totalPriceStatus: String,
        val currencyCode: String,
        val countryCode: String
    )

    data class MerchantInfo(
        val merchantName: String
    )

    data class TokenizationSpecification(val type: String, val parameters: Parameters)

    /**
     * SerializedName produces the colon-containing keys stripe:version and stripe:publishableKey,
     * which a Kotlin property name cannot hold.
     */
    data class Parameters(
        val gateway: String,
        @SerializedName(STRIPE_VERSION_KEY)
        val stripeVersion: String,
        @SerializedName(STRIPE_PUBLISHABLE_KEY)
        val stripePublishableKey: String
    )

    /**
     * Wraps the intent data and result code from an activity result for setStatus. Null data is
     * allowed, and setStatus handles it.
     */
    data class Status(
        val intentData: Intent?,
        val resultCode: Int
    )
}
