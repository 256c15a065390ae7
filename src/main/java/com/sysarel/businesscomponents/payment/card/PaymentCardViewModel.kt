/*
 * Wraps FleetAPI payment calls and exposes their results as LiveData of Resource.
 * getPaymentCredentials fetches the gateways and picks the one that matches the payment type. Only
 * for Stripe does it also fetch the setup data, and it then posts either an error or a pair of
 * client secret and gateway. createPaymentMethod sends a method to the backend and posts the
 * response status. Every subscription is collected in one CompositeDisposable, which is disposed
 * when the view model is cleared.
 */
package com.sysarel.businesscomponents.payment.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.findGatewaysForPaymentType
import com.sysarel.fleetapi.extension.findMatchingGateway
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.ClientSecret
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentGateways
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.zipWith
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.Pair

@HiltViewModel
class PaymentCardViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    /**
     * Credentials go through a SingleLiveEvent, while creation results use a plain
     * MutableLiveData, which replays its latest value to observers that attach later.
     */
    private val getPaymentCredentialsMutableLiveData =
        SingleLiveEvent<Resource<Pair<String?, PaymentGateway?>>>()

    private val createPaymentMethodMutableLiveData =
        MutableLiveData<Resource<BaseResponse<Any?>>>()

    val getPaymentCredentialsLiveData: LiveData<Resource<Pair<String?, PaymentGateway?>>> =
        getPaymentCredentialsMutableLiveData.asLiveData()

    val createPaymentMethodLiveData: LiveData<Resource<BaseResponse<Any?>>> =
        createPaymentMethodMutableLiveData.asLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * postValue is used, so delivery to observers does not depend on which thread calls
     * toResource.
     */
    fun createPaymentMethod(paymentMethod: PaymentMethods) {
        api.payment.addPaymentMethod(paymentMethod)
            .observeOnMain()
            .toResource {
                createPaymentMethodMutableLiveData.postValue(it)
            }
            .disposeWith(compositeDisposable)
    }

    /**
     * The payment type defaults to CREDIT_CARD, and CreateIdealPayment passes IDEAL.
     */
    fun getPaymentCredentials(paymentType: PaymentTypes = PaymentTypes.CREDIT_CARD) {
        api.payment.fetchPaymentGateways()
            .flatMap { gatewaysBase ->
                val findMatchingGateway = gatewaysBase.data.findGatewaysForPaymentType(
                    paymentType
                ).findMatchingGateway()

                // Only a Stripe gateway triggers fetchStripeSetup. Other gateways are zipped with
                // an empty ClientSecret so both branches emit the same pair shape of gateway and
                // setup response.
                if (findMatchingGateway.name == PaymentGateways.STRIPE.providerName) {
                    Single.just(findMatchingGateway).zipWith(api.payment.fetchStripeSetup(paymentType))
                } else {
                    Single.just(findMatchingGateway).zipWith(Single.just(BaseResponse(data = ClientSecret())))
                }
            }
            .subscribeOnIO()
            .toResource {
                val error = it.error
                val clientSecret = it.data?.second?.data?.clientSecret
                // Any error is posted alone with null data, so the gateway is dropped.
                if (error != null) {
                    getPaymentCredentialsMutableLiveData.postValue(
                        Resource.error(
                            error,
                            null
                        )
                    )
                } else {
                    // Both branches post success with the gateway as second. Only the first
                    // element differs, and it is null when the setup response carried no client
                    // secret.
                    if (clientSecret != null) {
                        getPaymentCredentialsMutableLiveData.postValue(
                            Resource.success(
                                Pair(
                                    clientSecret,
                                    it.data?.first
                                )
                            )
                        )
                    } else {
                        getPaymentCredentialsMutableLiveData.postValue(Resource.success(
                            Pair(
                                null,
                                it.data?.first
                            )
                        ))
                    }
                }
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels pending requests so none post to LiveData after the view model is
        // cleared.
        compositeDisposable.dispose()
    }
}
