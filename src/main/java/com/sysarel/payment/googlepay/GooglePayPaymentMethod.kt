package com.sysarel.payment.googlepay

import com.sysarel.payment.base.ResponseState
import com.sysarel.payment.stripe.StripePaymentConfig
import com.sysarel.payment.stripe.StripePaymentData

import io.reactivex.subjects.Subject

/**
 * A Google Pay payment (tokenized by Stripe). After init, [visibilitySubject] tells whether
 * Google Pay can be offered; the outcome of a payment request arrives later as a [State].
 */
interface GooglePayPaymentMethod {

    /**
     * Emits true when the device is ready to pay with Google Pay, false when it is not.
     */
    val visibilitySubject: Subject<Boolean>

    /**
     * Initialises the method and sets the callback that receives the outcome of every request.
     */
    fun init(paymentConfig: StripePaymentConfig, callback: (State) -> Unit)

    fun init(paymentConfig: StripePaymentConfig)

    fun requestOneTimePayment()

    /**
     * This overload supplies the request's input; the other takes none.
     */
    fun requestOneTimePayment(paymentData: StripePaymentData)

    /**
     * The outcome of a payment request.
     */
    sealed class State {
        // Success carries the provider's ResponseState, while Error carries only text, which may
        // be null.
        data class Success(val responseState: ResponseState) : State()

        /**
         * message is the provider's error text, or a short error type such as "canceled".
         */
        data class Error(val message: String?) : State()
    }
}
