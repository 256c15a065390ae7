/*
 * Validates promotion codes through the fleet API and publishes each outcome in a LiveData as a
 * success or error Resource. Results are moved to the main thread before the LiveData value is
 * set. Subscriptions are collected in a composite disposable, which is disposed when the view
 * model is cleared.
 */
package com.sysarel.businesscomponents.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.PromotionCode
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.repository.PromotionCodeRequest
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PromotionDetailsViewModel @Inject constructor(private val fleetApi: FleetAPI) : ViewModel() {

    val promotionDetailsLiveData = MutableLiveData<Resource<PromotionCode>>()

    private val compositeDisposable = CompositeDisposable()

    fun validatePromotionCode(promotionCode: String) {
        // Success stores the response's data, which may be null. Failure stores the error. Setting
        // value needs the main thread, hence observeOnMain first.
        fleetApi.promotionCode.validate(PromotionCodeRequest(promotionCode))
            .observeOnMain()
            .toResource { it.handleStatus(success = { response -> promotionDetailsLiveData.value = Resource.success(response?.data) }, failure = { error -> promotionDetailsLiveData.value = Resource.error(error) }) }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
