package com.sysarel.businesscomponents.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.ClientSecret
import com.sysarel.fleetapi.model.Invoice
import com.sysarel.fleetapi.model.PayfortSetup
import com.sysarel.fleetapi.model.PaymentGateways
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Status
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.model.base.BaseResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import com.sysarel.payment.payfort.PayfortConfig
import java.util.Currency
import java.util.Locale
import javax.inject.Inject

/**
 * The backend side of paying in the app: the Stripe key for Google Pay and storing the method it
 * gives, the PayFort setup for turning a card into a token, and what a PayFort authorization of an
 * open invoice needs.
 */
@HiltViewModel
class PaymentViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    /**
     * What authorizing an open invoice needs: the invoices waiting for it, the customer's PayFort
     * payment methods (the default one first), the customer, the language of the payment page and
     * the merchant's PayFort settings (the gateway's key signs the requests).
     */
    data class PaymentData(
        val invoices: List<Invoice>?,
        val paymentMethods: List<PaymentMethods>,
        val user: User?,
        val languageCode: String?,
        val payfortConfig: PayfortConfig? = null
    )

    /**
     * Every request is added here, so clearing it in onCleared stops them all together.
     */
    private val compositeDisposable = CompositeDisposable()

    private val paymentResponseMutableLiveData = MutableLiveData<Resource<ClientSecret>>()
    private val paymentMutableLiveData = MutableLiveData<Resource<BaseResponse<Any?>>>()
    // A single event, so the next card's token request does not start from this card's setup.
    private val clientSecretMutableLiveData = SingleLiveEvent<Resource<BaseResponse<PayfortSetup>>>()
    private val payfortPaymentMutableLiveData = MutableLiveData<Resource<PaymentData>>()

    /** The Stripe setup (its publishable key and gateway) for Google Pay. */
    val paymentResponseLiveData: LiveData<Resource<ClientSecret>> = paymentResponseMutableLiveData.asLiveData()

    /** The backend's answer to storing a payment method. */
    val paymentLiveData: LiveData<Resource<BaseResponse<Any?>>> = paymentMutableLiveData.asLiveData()

    /** The PayFort setup to tokenize a card with. */
    val clientSecretLiveData: LiveData<Resource<BaseResponse<PayfortSetup>>> = clientSecretMutableLiveData.asLiveData()

    /** What an authorization needs, or why there is none to make. */
    val payfortPaymentLiveData: LiveData<Resource<PaymentData>> = payfortPaymentMutableLiveData.asLiveData()

    fun fetchStripeClientSecret() {
        /**
         * Only the inner data is passed on; the status and error are kept as they are.
         */
        api.payment.fetchStripeSetup(PaymentTypes.CREDIT_CARD)
            .observeOnMain()
            .toResource { paymentResponseMutableLiveData.value = Resource(it.status, it.data?.data, it.error) }
            .disposeWith(compositeDisposable)
    }

    fun addPaymentMethod(paymentMethod: PaymentMethods) {
        api.payment.addPaymentMethod(paymentMethod)
            .observeOnMain()
            .toResource { paymentMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    fun fetchPayfortClientSecret() {
        api.payment.fetchPayfortSetup()
            .observeOnMain()
            .toResource { clientSecretMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    /**
     * Gathers what authorizing the customer's open invoice needs. Without an invoice waiting for
     * authorization, or without a PayFort payment method to pay it with, the answer is an error.
     */
    fun fetchPayfortPaymentResponse() {
        // All four requests must succeed. A failed request, or a FleetError thrown by paymentData
        // inside the combiner, ends the Single as an error resource.
        Single.zip(
            api.user.me(),
            api.invoice.getInvoices(),
            api.payment.fetchPaymentMethods(),
            api.payment.fetchPayfortSetup(),
            Function4 { user: User, invoices: BaseResponse<List<Invoice>>, methods: BaseResponse<List<PaymentMethods>>, setup: BaseResponse<PayfortSetup> ->
                paymentData(user, invoices.data.orEmpty(), methods.data.orEmpty()).copy(payfortConfig = setup.data?.let {
                    // Missing setup fields become empty strings, and the language falls back to
                    // the device's. Without any setup data, payfortConfig stays null.
                    PayfortConfig(it.clientSecret?.accessCode.orEmpty(), it.clientSecret?.merchantIdentifier.orEmpty(), it.apiKey.orEmpty(), it.clientSecret?.language ?: Locale.getDefault().language)
                })
            }
        )
            .observeOnMain()
            .toResource { payfortPaymentMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    /**
     * The merchant_extra of a PayFort payment: whose payment it is, for the backend to book it.
     */
    fun generateMerchantExtra(userId: Int?): String? = userId?.let { "$MERCHANT_EXTRA_USER$it" }

    override fun onCleared() {
        super.onCleared()
        // This stops pending requests, so none can set live data after the view model is cleared.
        compositeDisposable.clear()
    }

    companion object {
        const val AUTHORIZATION_NOT_REQUIRED_ERROR = "Authorization not required"
        const val NO_PAYMENT_METHOD_ERROR = "No payment method for the authorization"
        private const val MERCHANT_EXTRA_USER = "user:"

        /**
         * The invoices needing authorization and the customer's PayFort payment methods with a token,
         * the default one first; an error when either list is empty.
         */
        private fun paymentData(user: User?, invoices: List<Invoice>, methods: List<PaymentMethods>): PaymentData {
            // Only NEEDS_AUTHORIZATION invoices count; paid or other ones are dropped.
            val open = invoices.filter { it.status == Status.NEEDS_AUTHORIZATION }
            if (open.isEmpty()) throw FleetError(message = AUTHORIZATION_NOT_REQUIRED_ERROR)
            // A method needs the PayFort gateway and a token. Sorting descending on a Boolean puts
            // defaults first, and the stable sort keeps the order of the rest.
            val payfortMethods = methods
                .filter { it.gatewayId == PaymentGateways.PAYFORT.providerId && !it.token.isNullOrEmpty() }
                .sortedByDescending { it.isDefault == 1 }
            if (payfortMethods.isEmpty()) throw FleetError(message = NO_PAYMENT_METHOD_ERROR)
            // languageCode is the device's language, not the one in the PayFort setup.
            return PaymentData(open, payfortMethods, user, Locale.getDefault().language)
        }
    }
}

/**
 * The invoice's amount in the smallest unit of its currency, as PayFort takes it: "12.50" EUR is
 * 1250, "1.250" KWD is 1250, "500" JPY is 500. Null when the amount or the currency is unknown.
 */
val Invoice.isoTotalPrice: Long?
    get() {
        // A comma decimal is read like a dot, so "12,50" is 12.50. An amount with grouping, such
        // as "1,250.00", becomes "1.250.00" and yields null.
        val value = amount?.trim()?.replace(',', '.')?.toBigDecimalOrNull() ?: return null
        val digits = try {
            // ROOT casing keeps locale rules such as the Turkish dotless i out of the code. An
            // unknown code throws IllegalArgumentException, which gives null.
            currencyCode?.let { Currency.getInstance(it.uppercase(Locale.ROOT)).defaultFractionDigits }
        } catch (e: IllegalArgumentException) {
            null
        } ?: return null
        // Currencies without minor units report -1 fraction digits, which maxOf raises to 0. Extra
        // digits round half up, so "12.505" EUR is 1251. A result beyond Long range throws
        // ArithmeticException.
        return value.movePointRight(maxOf(digits, 0)).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact()
    }

/**
 * The gateway's token of a stored payment method (a PayFort token name).
 */
val PaymentMethods.token: String?
    get() = paymentMethod
