/*
 * Cancels a customer subscription through the fleet API and reports the outcome as a loading,
 * success or error resource on LiveData that the screen observes. cancel posts the loading state
 * first. The call's result is then handled on the main thread and posted as success when a plan
 * came back, or as error otherwise. onCleared disposes any call still running.
 */
package com.sysarel.feature_benefit.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BenefitDetailViewModel @Inject constructor(
    private val fleetApi: FleetAPI
) : ViewModel() {

    /**
     * Exposed only as read-only LiveData, so only this class can post into the event holder below.
     */
    val cancelSubscriptionLivedata: LiveData<Resource<CustomerPlan>>
        get() = cancelSubscriptionMutableLivedata

    private val cancelSubscriptionMutableLivedata =
        SingleLiveEvent<Resource<CustomerPlan>>()

    private val compositeDisposable = CompositeDisposable()

    fun cancel(subscriptionId: Long) {
        cancelSubscriptionMutableLivedata.postValue(Resource.loading(null))
        fleetApi.subscriptions.cancelCustomerSubscription(subscriptionId).observeOnMain()
            .toResource {
                val plan = it.data?.data
                // A response without a plan is reported as an error, carrying whatever error the
                // response holds.
                if (plan != null) {
                    cancelSubscriptionMutableLivedata.postValue(Resource.success(plan))
                } else {
                    cancelSubscriptionMutableLivedata.postValue(Resource.error(it.error, null))
                }
            }
            .disposeWith(compositeDisposable)
    }

    /**
     * Clearing the disposables stops a pending cancel from posting into this ViewModel after it is
     * gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
