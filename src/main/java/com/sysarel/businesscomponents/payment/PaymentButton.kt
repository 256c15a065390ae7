/*
 * Wraps a Google Pay button that, once a Stripe key arrives from the view model, takes a one-time
 * payment and registers the resulting source with the backend as the default payment method.
 * Callers construct the view and then call init, which fetches the Stripe secret and, on each
 * response, sets up the payment method, its visibility subscription and the backend observer. A
 * click disables the button, and it is enabled again by a Google Pay success, a Google Pay error
 * or a failed backend call. Outcomes reach listeners only through sendPaymentDataSubject. The view
 * is the lifecycle owner for its LiveData observers, and window attach and detach move that
 * lifecycle.
 */
package com.sysarel.businesscomponents.payment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import com.stripe.android.PaymentConfiguration
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.PayWithGooglepayButtonBinding
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.CompositeLifecycleDisposable
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.customcomponents.lifecycler.plusAssign
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.Resource
import com.sysarel.payment.googlepay.GooglePayPayment
import com.sysarel.payment.googlepay.GooglePayPaymentMethod
import com.sysarel.payment.stripe.StripePaymentConfig
import com.sysarel.payment.stripe.StripeResponseState

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Google Pay payment button. A click requests a one-time payment; once the payment succeeds,
 * the resulting payment method is registered with the backend.
 */
class PaymentButton : ConstraintLayout, LifecycleOwnerView {

    /**
     * @property [PublishSubject] emits whether the payment data was sent successfully.
     * */
    val sendPaymentDataSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * @property paymentType represents supported payment methods.
     * */
    var paymentType: PaymentType.GooglePay = PaymentType.GooglePay(getActivity() as Activity)

    /**
     * Inflates the layout, wires the click to request a payment and starts hidden until the
     * visibility subject from init reports true. Disabling on click keeps a second click from
     * starting another request while one is pending.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), paymentType.paymentLayout, this)
        googlePayButtonBinding =
            PayWithGooglepayButtonBinding.inflate(LayoutInflater.from(getContext()), this, true)
        googlePayButtonBinding.root.setOnClickListener {
            paymentType.paymentMethod.requestOneTimePayment()
            googlePayButtonBinding.root.isEnabled = false
        }
        hide()
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), paymentType.paymentLayout, this)
        googlePayButtonBinding =
            PayWithGooglepayButtonBinding.inflate(LayoutInflater.from(getContext()), this, true)
        googlePayButtonBinding.root.setOnClickListener {
            paymentType.paymentMethod.requestOneTimePayment()
            googlePayButtonBinding.root.isEnabled = false
        }
        hide()
    }


    /**
     * Created on first access and set to CREATED; the attach and detach hooks below call
     * onCreateCalled and onDestroyCalled on it.
     */
    private val lifecycleRegistryDelegate =
        lazy { LifecycleRegistry(this@PaymentButton).also { it.currentState = Lifecycle.State.CREATED } }
    override val lifecycleRegistry: LifecycleRegistry
        get() = lifecycleRegistryDelegate.value

    private val disposable = CompositeLifecycleDisposable(this@PaymentButton)
    /**
     * Keeps the latest visibility subscription so that a later payment response can dispose of it
     * before subscribing again.
     */
    private var visibilityDisposable: Disposable? = null
    /**
     * The cast requires the view's context to resolve to a ComponentActivity. The view model is
     * scoped to that activity and is created on first access to viewModel.
     */
    private val viewModelDelegate = (this.getActivity() as ComponentActivity).viewModels<PaymentViewModel>()
    internal val viewModel: PaymentViewModel by viewModelDelegate
    internal val googlePayButtonBinding: PayWithGooglepayButtonBinding

    /**
     * LiveData delivers to these observers only while this view's lifecycle is at least STARTED.
     */
    fun init() {
        /**
         * Fetches Stripe configuration & Stripe Key.
         * */
        viewModel.fetchStripeClientSecret()
        // Each response reruns this whole block. A response with no apiKey skips Stripe setup but
        // still rewires the visibility and backend observers.
        viewModel.paymentResponseLiveData.observe(this) { response ->
            response.data?.apiKey?.let { apiKey ->
                PaymentConfiguration.init(
                    context,
                    apiKey
                )
                paymentType.paymentMethod.init(StripePaymentConfig(apiKey)) {
                    when (it) {
                        is GooglePayPaymentMethod.State.Success -> {
                            googlePayButtonBinding.root.isEnabled = true
                            // Assumes a success wraps a StripeResponseState; any other type throws
                            // ClassCastException.
                            val source = (it.responseState as StripeResponseState).source
                            // Registers the source as the default method (isDefault = 1) with
                            // payment type id 2. The backend result arrives through
                            // paymentLiveData below.
                            viewModel
                                .addPaymentMethod(
                                    PaymentMethods(
                                        name = GOOGLE_PAY_NAME,
                                        gatewayId = response.data?.gatewayId,
                                        isDefault = 1,
                                        paymentTypeId = 2L,
                                        paymentMethod = source.id
                                    )
                                )
                        }
                        is GooglePayPaymentMethod.State.Error -> {
                            // "canceled" and "null_data" only re-enable the button; any other
                            // error also reports false to listeners.
                            if (!it.message.equals("canceled") && !it.message.equals("null_data")) sendPaymentDataSubject.onNext(
                                false
                            )
                            googlePayButtonBinding.root.isEnabled = true
                        }
                    }
                }
            }

            // This runs on every payment response, so the subscription and the paymentLiveData
            // observer of an earlier response are dropped before they are made again.
            visibilityDisposable?.dispose()
            disposable += paymentType.paymentMethod.visibilitySubject.subscribe {
                if (it) show() else hide()
            }.also { visibilityDisposable = it }

            /*
            Observes backend for payment process.
             */
            viewModel.paymentLiveData.removeObservers(this)
            // SUCCESS reports true and leaves the button disabled; any other status reports false
            // and re-enables it.
            viewModel.paymentLiveData.observe(this) {
                if (it.status == Resource.Status.SUCCESS) sendPaymentDataSubject.onNext(true)
                else {
                    sendPaymentDataSubject.onNext(false)
                    googlePayButtonBinding.root.isEnabled = true
                }

            }

        }
    }

    /**
     * Window attachment starts the view's lifecycle through the LifecycleOwnerView hook.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    /**
     * Detaching ends the lifecycle; a later attach calls onCreateCalled again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    /**
     * Specifies which payment type should be created
     * @property GooglePay represents Google Pay functionality.
     * */
    sealed class PaymentType {
        /**
         * Default arguments use the Google Pay button layout and a GooglePayPayment bound to the
         * given activity.
         */
        data class GooglePay(
            val activity: Activity,
            val paymentLayout: Int = R.layout.pay_with_googlepay_button,
            val paymentMethod: GooglePayPaymentMethod = GooglePayPayment(activity)
        ) : com.sysarel.businesscomponents.payment.PaymentButton.PaymentType()
    }

    /**
     * Function that gives card name if payment type is other than Google Pay
     * @param brand [String].
     * @param last4 [String].
     * */
    @Deprecated("Use Google Pay instead for GPay payment option", ReplaceWith("Google Pay"))
    private fun getCardName(brand: String, last4: String) = "$brand $last4"

    companion object {
        /**
         * Name stored with the payment method that is registered after a Google Pay success.
         */
        private const val GOOGLE_PAY_NAME = "Google Pay"
        private const val CARD_BRAND = "brand"
        private const val CARD_LAST4 = "last4"
    }
}
