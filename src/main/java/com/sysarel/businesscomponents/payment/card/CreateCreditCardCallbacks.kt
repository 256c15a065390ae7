package com.sysarel.businesscomponents.payment.card

import com.sysarel.businesscomponents.databinding.CreateCreditCardBinding
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes

/**
 * Sent as isDefault, so each card added here becomes the gateway's default payment method.
 */
private const val DEFAULT_PAYMENT_METHOD = 1

/**
 * The card the provider set up is stored with the backend as the default credit card of the
 * gateway; a card the provider refused ends the flow with its error.
 */
internal fun createCardCallback(
    view: CreateCreditCard,
    binding: CreateCreditCardBinding
): (PaymentMethods?, Exception?) -> Unit = { paymentMethod, exception ->
    if (paymentMethod != null) {
        // The provider's card gets the gateway, default flag and credit card type before the
        // backend stores it.
        val method = paymentMethod.copy(
            gatewayId = view.gatewayId,
            isDefault = DEFAULT_PAYMENT_METHOD,
            paymentTypeId = PaymentTypes.CREDIT_CARD.paymentTypeId
        )
        // Kept so onPaymentMethodSuccess can hand this card to the caller, because the backend's
        // answer is not read.
        view.createdPaymentMethod = method
        view.viewModel.createPaymentMethod(method)
    } else {
        // If neither a card nor an exception comes, the caller gets a null error and no card.
        stopLoading(binding)
        view.resultCallback(exception?.let { ErrorHandler.handleResponse(it) }, null)
    }
}

/** Without credentials no card can be added: the caller gets the error. */
internal fun onCredentialsError(view: CreateCreditCard): (FleetError) -> Unit = { error ->
    stopLoading(view.binding)
    view.resultCallback(error, null)
}

/** The backend stored the card: the caller gets the card as it was sent. */
internal fun onPaymentMethodSuccess(view: CreateCreditCard): (Any?) -> Unit = {
    stopLoading(view.binding)
    view.resultCallback(null, view.createdPaymentMethod)
}

/**
 * The backend refused to store the card: the caller gets its error and no card.
 */
internal fun onPaymentMethodError(view: CreateCreditCard): (FleetError) -> Unit = { error ->
    stopLoading(view.binding)
    view.resultCallback(error, null)
}

/**
 * Every end of the flow runs this, on success and on each error.
 */
private fun stopLoading(binding: CreateCreditCardBinding) {
    binding.creditCardLoadingView.hideProgress()
    binding.addCreditCardButton.isLoading = false
}
