/*
 * Gets a card token in two steps. getToken stores the card fields and billing details, then asks
 * the view model for a client secret. The observer registered at construction combines that secret
 * with the stored fields into a PaymentData request for the Payfort token payment. Payfort
 * outcomes reach the caller's callbacks and then end both lifecycles. getToken must run before a
 * secret is delivered, because the observer reads the lateinit fields.
 */
package com.sysarel.businesscomponents.payment

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.extension.removeEmptySpaces
import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.payment.payfort.PayfortTokenPayment
import com.sysarel.paymentapi.model.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse

class TokenPayment(
    activity: AppCompatActivity,
    private val successCallback: (paymentResponse: PaymentResponse) -> Unit = {},
    val failureCallback: (error: FleetError) -> Unit = { _ -> }
) : LifecycleOwnerView {

    override val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    // Scoped to the activity, so every PaymentViewModel user in the same activity shares this
    // instance and its client secret LiveData.
    private val viewModel: PaymentViewModel by activity.viewModels()
    // Only the keys "number", "cvc" and "expiry" are read; a missing key leaves that PaymentData
    // field null.
    lateinit var cardMetaData: Map<String, String>
    lateinit var billingDetails: BillingDetails

    // Each Payfort outcome is forwarded to the caller's callback before onDestroy, so the caller
    // is notified before the observers are detached.
    internal val payfortPayment = PayfortTokenPayment(
        activity = activity,
        successCallback = {
            successCallback(it)
            onDestroy()
        },
        failureCallback = {
            failureCallback(FleetError(error = it))
            onDestroy()
        }
    )
    fun getToken(cardMetaData: Map<String, String>, fleetBillingDetails: BillingDetails) {
        this.cardMetaData = cardMetaData
        billingDetails = fleetBillingDetails
        viewModel.fetchPayfortClientSecret()
    }

    init {
        onCreateCalled()
        // Once the client secret arrives, request a card token from Payfort
        viewModel.clientSecretLiveData.observe(this) {
            it.handleStatus({
                payfortPayment.getToken(
                    paymentData = PaymentData(
                        accessCode = it?.data?.clientSecret?.accessCode,
                        holderName = billingDetails.name,
                        cardNumber = cardMetaData["number"]?.removeEmptySpaces(),
                        cardSecurityCode = cardMetaData["cvc"],
                        expiryDate = cardMetaData["expiry"],
                        language = it?.data?.clientSecret?.language,
                        merchantIdentifier = it?.data?.clientSecret?.merchantIdentifier,
                        merchantReference = it?.data?.clientSecret?.merchantReference,
                        signature = it?.data?.clientSecret?.signature,
                        serviceCommand = it?.data?.clientSecret?.serviceCommand
                    )

                )
            }, {
                // A failed secret fetch only reports the error without calling onDestroy, so the
                // observer stays registered and a later getToken call can retry.
                failureCallback(it)
            })
        }
    }

    // Ends this owner's lifecycle and the token request's, which detaches every observer
    // registered with them.
    fun onDestroy(){
        onDestroyCalled()
        payfortPayment.onDestroyCalled()
    }
}
