/*
 * Sets up a Bancontact payment method in three stages. The public createBancontactPayment stores
 * the user's details and requests Bancontact credentials from the shared view model. The
 * credentials observer then builds a Stripe provider and starts creation on the provider side, and
 * the resulting method is sent back to the view model to be saved. Outcomes reach the caller
 * through resultCallback. The object is its own lifecycle owner, so its observers run from
 * construction until onDestroy.
 */
package com.sysarel.businesscomponents.payment.card

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.payment.paymentproviders.BancontactPaymentProviderAbstract
import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.businesscomponents.payment.paymentproviders.StripePaymentProvider
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes

class CreateBancontactPayment(private val fragment: Fragment) : LifecycleOwnerView {

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * Scoped to the host activity, so this LiveData is shared with anything else in that activity
     * using the same view model.
     */
    private val viewModel: PaymentCardViewModel by fragment.requireActivity().viewModels()

    private lateinit var userEmail: String

    private lateinit var userName: String

    private lateinit var returnUrl: String

    /**
     * Kept between the provider callback and the save response, because the success callback
     * returns this value.
     */
    private var createdPaymentMethod: PaymentMethods? = null

    var resultCallback: ((error: FleetError?, createdPaymentMethod: PaymentMethods?) -> Unit) = { _, _ -> }

    private var gatewayId: Long? = null

    init {
        onCreateCalled()
        viewModel.getPaymentCredentialsLiveData.observe(this) {
            // Ignores emissions that arrive before the user details are stored, such as a value
            // the LiveData already holds when observation starts.
            if (!::userEmail.isInitialized) return@observe
            it.handleStatus({ credentials ->
                gatewayId = credentials?.second?.id
                // The API key and the pair's first element are both needed to build the provider;
                // a missing one produces a generic error.
                if (credentials?.second?.apiKey != null && credentials.first != null) {
                    paymentProvider = StripePaymentProvider(fragment, credentials.second?.apiKey!!, credentials.first!!)
                    createBancontactPayment()
                } else {
                    resultCallback.invoke(FleetError(globalDetail = fragment.getString(R.string.default_error_message), title = fragment.getString(R.string.alert_error_title)), null)
                }
            }, { error -> resultCallback.invoke(error, null) })
        }
        viewModel.createPaymentMethodLiveData.observe(this) {
            it.handleStatus({ resultCallback.invoke(null, createdPaymentMethod) }, { error -> resultCallback.invoke(error, null) })
        }
    }

    private fun createBancontactPayment() {
        val paymentProvider = paymentProvider
        if (paymentProvider != null) {
            val billingDetails = BillingDetails(
                email = userEmail,
                name = userName
            )
            // A returned method gets the gateway id, a default flag of 1 and the Bancontact type
            // before saving. With no method, the exception is mapped by ErrorHandler; if both are
            // null, the callback gets two nulls.
            paymentProvider.createBancontact(billingDetails, returnUrl) { paymentMethod, exception ->
                paymentMethod
                    ?.copy(gatewayId = gatewayId, isDefault = DEFAULT_PAYMENT_METHOD, paymentTypeId = PaymentTypes.BANCONTACT.paymentTypeId)
                    ?.let {
                        createdPaymentMethod = it
                        viewModel.createPaymentMethod(it)
                    } ?: resultCallback.invoke(
                    exception?.let { ErrorHandler.handleResponse(it) },
                    null,
                )
            }
        }
    }

    /**
     * Replaced on each successful credentials response and read by setupIntent.
     */
    var paymentProvider: BancontactPaymentProviderAbstract? = null
        private set

    fun createBancontactPayment(
        userEmail: String,
        userName: String,
        returnUrl: String
    ) {
        this.userEmail = userEmail
        this.userName = userName
        this.returnUrl = returnUrl
        viewModel.getPaymentCredentials(PaymentTypes.BANCONTACT)
    }

    /**
     * Does nothing until credentials have produced a Stripe provider.
     */
    fun setupIntent(requestCode: Int, data: Intent) {
        (paymentProvider as? StripePaymentProvider)?.setupIntent(requestCode, data)
    }

    fun onDestroy() = onDestroyCalled()

    private companion object {
        private const val DEFAULT_PAYMENT_METHOD = 1
    }
}
