package app.controller

import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentMethods
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class PaymentController @Inject constructor(private val fleetAPI: FleetAPI) {

    companion object {
        /**
         * Only this exact status string counts as success, so any other status, including one in
         * different case, maps to false.
         */
        private const val CREATED_STATUS = "CREATED"
    }

    /**
     * [createPaymentMethod] uses the payment object, which contains the information about
     * chosen payment method and credentials, to make creation request to the backend.
     *
     * @param paymentMethods payment information constructed from user's choice and server-provided
     *        setup info for the payment method.
     * @return true if server responded with the CREATED status
     */
    fun createPaymentMethod(paymentMethods: PaymentMethods): Observable<Boolean> =
        fleetAPI.payment.addPaymentMethod(paymentMethods)
            .map { response -> response.status == CREATED_STATUS }
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * [getStripeClientSecret] fetches new Stripe client secret to provide it to client side of
     * the integration
     *
     * @return Observable wrapping Stripe client secret from the server response
     */
    fun getStripeClientSecret(): Observable<String> =
        fleetAPI.payment.fetchStripeSetup()
            .map { response -> response.data.clientSecret ?: "" }
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * [getPaymentGateway] allows to fetch setup data for the payment method.
     *
     * @param gatewayName name of the gateway to find
     *
     * @return Observable wrapping the chosen [PaymentGateway] or null if there is no such
     *         payment method
     */
    fun getPaymentGateway(gatewayName: String): Observable<PaymentGateway?> =
        fleetAPI.payment.fetchPaymentGateways()
            .map { response -> response.data.find { it.name == gatewayName } }
            .toObservable()
}
