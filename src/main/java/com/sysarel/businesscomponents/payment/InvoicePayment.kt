/*
 * Runs a one-time Payfort card payment for an invoice, using data from the activity's
 * PaymentViewModel. checkAuthorization asks the view model to fetch that data. The observer
 * registered in init gets the result, applies any Payfort config, and requests a payment built
 * from the first invoice and the first payment method. Fetch errors reach failureCallback with
 * readableError true; Payfort errors are wrapped in a FleetError and passed with false.
 */
package com.sysarel.businesscomponents.payment

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.payment.PaymentViewModel.PaymentData
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.payment.payfort.PayfortPayment
import com.sysarel.payment.payfort.PayfortPaymentData
import com.sysarel.paymentapi.model.PaymentResponse

class InvoicePayment(
    private val activity: AppCompatActivity,
    private val successCallback: (response: PaymentResponse?) -> Unit = {},
    internal val failureCallback: (FleetError?, readableError: Boolean) -> Unit = { _, _ -> }
) : LifecycleOwnerView {

    companion object {
        private const val AUTHORIZATION_NOT_REQUIRED_ERROR = "Authorization not required"
    }

    // Observation is tied to this object's own registry rather than the activity's, so onDestroy
    // controls when the observer stops.
    override val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    // Scoped to the activity, so components in the same activity share one instance.
    private val viewModel: PaymentViewModel by activity.viewModels()

    internal val payfortPayment = PayfortPayment(
        activity,
        successCallback = { response -> successCallback.invoke(response) },
        failureCallback = { error -> failureCallback.invoke(FleetError(message = error), false) })

    init {
        onCreateCalled()
        viewModel.payfortPaymentLiveData.observe(this) {
            it.handleStatus(
                successHandler = { resourceSuccessHandler(it) },
                errorHandler = { resourceErrorHandler(it) })
        }
    }

    private fun resourceSuccessHandler(paymentData: PaymentData?) {
        paymentData?.let {
            // When payfortConfig is null, the client is not initialized again and keeps any
            // earlier config.
            it.payfortConfig?.let { config -> payfortPayment.init(config) }
            payfortPayment.requestOneTimePayment(it.toPayfortPaymentData())
        }
    }

    private fun resourceErrorHandler(error: FleetError?) {
        failureCallback.invoke(error, true)
    }

    internal fun PaymentData.toPayfortPaymentData(): PayfortPaymentData {
        val firstInvoice = invoices?.first()
        // Only the first invoice is charged; an isoTotalPrice of 1500 is sent as the string
        // "1500".
        val totalPrice = firstInvoice?.isoTotalPrice?.toString()
        val currencyCode = firstInvoice?.currencyCode
        val invoiceId = firstInvoice?.invoiceId
        val firstActivePaymentMethod = paymentMethods.first()
        // The token of the first payment method is used as Payfort's tokenName.
        val tokenName = firstActivePaymentMethod.token
        val customerEmail = user?.email
        val merchantExtra = viewModel.generateMerchantExtra(user?.userId)

        val paymentResponse = PaymentResponse(
            amount = totalPrice,
            language = languageCode,
            customerEmail = customerEmail,
            tokenName = tokenName,
            currency = currencyCode,
            invoiceId = invoiceId,
            merchantExtra = merchantExtra
        )
        return PayfortPaymentData(paymentResponse)
    }

    fun checkAuthorization() {
        // Nothing is returned here; the result arrives later through the observer set up in init.
        viewModel.fetchPayfortPaymentResponse()
    }

    fun onDestroy() {
        onDestroyCalled()
        payfortPayment.onDestroy()
    }
}
