/*
 * Runs the iDEAL payment-method setup for one fragment and reports the outcome through
 * resultCallback. A caller sets resultCallback and then calls the public createIdealPayment. That
 * call stores the billing fields and asks the activity-scoped view model for credentials. The
 * credentials observer builds a StripePaymentProvider and calls the internal createIdealPayment.
 * The provider's callback copies the returned method and sends it to the view model, and the
 * second observer turns that request's status into the final callback. The object acts as its own
 * lifecycle owner, started in init and ended by onDestroy, and setupIntent forwards activity
 * results to the provider.
 */
package com.sysarel.businesscomponents.payment.card

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.businesscomponents.payment.paymentproviders.IdealFleet
import com.sysarel.businesscomponents.payment.paymentproviders.IdealPaymentProviderAbstract
import com.sysarel.businesscomponents.payment.paymentproviders.StripePaymentProvider
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes

class CreateIdealPayment(fragment: Fragment) : LifecycleOwnerView {
    private companion object {
        /**
         * Stored as isDefault on every method this class creates, so the new iDEAL method is
         * marked as the default.
         */
        private const val DEFAULT_PAYMENT_METHOD = 1
    }

    private lateinit var userEmail: String
    private lateinit var userName: String
    private lateinit var returnUrl: String

    /**
     * Null until a credentials event succeeds, and the internal createIdealPayment does nothing
     * while it is null.
     */
    internal var paymentProvider: IdealPaymentProviderAbstract? = null

    internal var gatewayId: Long? = null

    internal var createdPaymentMethod: PaymentMethods? = null

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    var resultCallback: (FleetError?, PaymentMethods?) -> Unit = { _, _ -> }

    /**
     * The delegate is scoped to the host activity, so other users of PaymentCardViewModel in that
     * activity share its LiveData. The cast fails when the fragment's activity is not a
     * ComponentActivity.
     */
    private val viewModel: PaymentCardViewModel by (fragment.requireActivity() as ComponentActivity).viewModels()

    init {
        // This runs before the observers are registered because they use this object as their
        // lifecycle owner.
        onCreateCalled()
        viewModel.apply {
            // Events that arrive before the public createIdealPayment has set userEmail are
            // dropped, because the later steps read the lateinit billing fields.
            getPaymentCredentialsLiveData.observe(this@CreateIdealPayment) { resource ->
                if (!this@CreateIdealPayment::userEmail.isInitialized) return@observe
                resource.handleStatus({
                    // This is kept even if the key checks below fail, and it is later copied into
                    // the created method.
                    gatewayId = it?.second?.id
                    try {
                        // A missing API key or client secret (the view model posts a null first
                        // when the response has none) becomes the generic error callback through
                        // the catch below.
                        val apiKey =
                            it?.second?.apiKey ?: throw IllegalArgumentException("Required value was null.")
                        val paymentIntent = it?.first ?: throw IllegalArgumentException("Required value was null.")

                        paymentProvider = StripePaymentProvider(
                            fragment,
                            apiKey,
                            paymentIntent
                        )
                        createIdealPayment()
                    } catch (e : IllegalArgumentException) {
                        resultCallback.invoke(
                            FleetError(message = fragment.getString(R.string.default_error_message), title = fragment.getString(R.string.alert_error_title)),
                            null
                        )
                    }
                }, { error -> resultCallback.invoke(error, null) })
            }
            // On success this reports the locally built createdPaymentMethod, not the response
            // body.
            createPaymentMethodLiveData.observe(this@CreateIdealPayment) {
                it.handleStatus({ resultCallback.invoke(null, createdPaymentMethod) }, { error -> resultCallback.invoke(error, null) })
            }
        }
    }

    /**
     * This reads the lateinit fields, so calling it before the public overload throws
     * UninitializedPropertyAccessException.
     */
    internal fun createIdealPayment() {
        paymentProvider?.let { onPaymentProviderAvailable ->
            val parameter = IdealFleet()
            val billingDetails =
                BillingDetails(email = userEmail, name = userName)
            onPaymentProviderAvailable.createIdeal(
                parameter,
                billingDetails,
                returnUrl
            ) { paymentMethod: PaymentMethods?, error: Exception? ->
                if (paymentMethod != null) {
                    // The provider's method is overridden with the stored gatewayId, the default
                    // flag and the iDEAL type id before it is sent to the backend.
                    createdPaymentMethod = paymentMethod.copy(
                        gatewayId = gatewayId,
                        isDefault = DEFAULT_PAYMENT_METHOD,
                        paymentTypeId = PaymentTypes.IDEAL.paymentTypeId
                    )
                    viewModel.createPaymentMethod(createdPaymentMethod!!)
                } else {
                    // When the provider returns neither a method nor an error, the callback
                    // receives (null, null).
                    resultCallback.invoke(error?.let { ErrorHandler.handleResponse(it) }, null)
                }
            }
        }
    }

    fun createIdealPayment(userEmail : String, userName : String, returnUrl : String) {
        this.userEmail = userEmail
        this.userName = userName
        this.returnUrl = returnUrl

        viewModel.getPaymentCredentials(paymentType = PaymentTypes.IDEAL)
    }

    fun setupIntent(requestCode: Int, data: Intent) {
        // The property is copied to a local value so the smart cast to StripePaymentProvider
        // holds.
        val paymentProvider = paymentProvider
        if (paymentProvider is StripePaymentProvider) {
            paymentProvider.setupIntent(requestCode, data)
        }
    }

    /**
     * The owner must call this, since the observers registered in init live until this lifecycle
     * ends.
     */
    fun onDestroy() {
        onDestroyCalled()
    }
}
