/*
 * Runs the two API steps of adding a PayPal method and posts their outcomes to live data.
 * fetchPayPalClientSecret zips the Braintree gateway lookup with the Braintree setup request and
 * publishes only the setup response, and createPaymentMethod submits a method and publishes its
 * result or error. Each subscription joins a shared CompositeDisposable that onCleared disposes,
 * so calls still running when the view model is cleared stop delivering.
 */
package com.sysarel.businesscomponents.payment.paymentmethods.paypal

import androidx.lifecycle.ViewModel

import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.ClientSecret
import com.sysarel.fleetapi.model.PaymentGateways
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.zipWith

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PayPalViewModel @Inject constructor(
    private val api: FleetAPI
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val clientSecretMutableLiveData = SingleLiveEvent<Resource<BaseResponse<ClientSecret>>>()

    /**
     * Internal rather than private, so it can be posted to from elsewhere in this module.
     */
    internal val createPaymentMethodMutableLiveData = SingleLiveEvent<Resource<Any>>()

    val clientSecretLiveData = clientSecretMutableLiveData.asLiveData()
    val createPaymentMethodLiveData = createPaymentMethodMutableLiveData.asLiveData()

    fun fetchPayPalClientSecret() {
        api.payment.run {
            fetchPaymentGateways(PaymentGateways.BRAINTREE.providerName)
                .zipWith(fetchBraintreeSetup())
                .toResource {
                    // zipWith waits for both calls, and the gateway result (first) is dropped. The
                    // status is kept together with the setup response (second), or with null data.
                    clientSecretMutableLiveData.postValue(Resource(it.status, it.data?.second))
                }
                .disposeWith(compositeDisposable)
        }
    }

    fun createPaymentMethod(
        paymentMethod: PaymentMethods
    ) {
        api.payment
            .addPaymentMethod(paymentMethod)
            .toResource { resource ->
                resource.handleStatus({ data ->
                    createPaymentMethodMutableLiveData.postValue(Resource(resource.status, data))
                }, { error ->
                    createPaymentMethodMutableLiveData.postValue(Resource(resource.status, null, error))
                })
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()

        compositeDisposable.dispose()
    }
}
