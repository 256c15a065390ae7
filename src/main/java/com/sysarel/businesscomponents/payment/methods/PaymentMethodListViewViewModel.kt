/*
 * Fetches the backend's payment gateways and flattens them into one DTO per gateway and payment
 * type, then publishes the result as a Resource. Observers read through the read-only live data,
 * and only this class posts to it. Each load subscription is held in a composite disposable, which
 * is cleared when the view model is cleared.
 */
package com.sysarel.businesscomponents.payment.methods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PaymentMethodListViewViewModel
@Inject
constructor(
        private val api: FleetAPI
) : ViewModel() {

    private val paymentGatewayMutableLiveData = MutableLiveData<Resource<List<PaymentGatewayDTO>>>()
    val paymentGatewayLiveData = paymentGatewayMutableLiveData.asLiveData()

    private val compositeDisposable = CompositeDisposable()

    fun load() {
        api.payment
                .fetchPaymentGateways()
                .map {
                    // Gateways whose type list is null or empty are dropped. A gateway with two
                    // types, for example, yields two DTOs, each holding its own copy of the
                    // gateway.
                    it.data
                            .filter { payment -> !payment.paymentTypes.isNullOrEmpty() }
                            .flatMap { payment ->
                                payment.paymentTypes?.map { paymentType ->
                                    PaymentGatewayDTO(payment.copy(), paymentType)
                                } ?: listOf()
                            }
                }
                .toResource {
                    // postValue accepts delivery from any thread, and observers receive the value
                    // on the main thread.
                    paymentGatewayMutableLiveData.postValue(it)
                }
                .disposeWith(compositeDisposable)
    }

//Disposable management
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
