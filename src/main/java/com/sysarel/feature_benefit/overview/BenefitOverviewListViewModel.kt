package com.sysarel.feature_benefit.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.parsePass
import com.sysarel.fleetapi.extension.parsePlan
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import com.sysarel.fleetapi.model.benefit.BenefitType
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads the plans and passes on offer (FleetAPI.benefit) for the overview list and keeps the last
 * result, so a view attached later reads it again. Benefits the customer already holds are not
 * part of it.
 */
@HiltViewModel
class BenefitOverviewListViewModel @Inject constructor(
    private val fleetApi: FleetAPI
) : ViewModel() {

    private val benefitsMutableLiveData = MutableLiveData<Resource<List<AvailableBenefit>>>()

    /** Loading (with the list shown so far), then the benefits on offer or the request's error. */
    val benefitsLiveData: LiveData<Resource<List<AvailableBenefit>>> = benefitsMutableLiveData.asLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Sets value directly, so it must be called on the main thread. Loading shows at once and is
     * then replaced by the result.
     */
    fun getBenefits() {
        // Null on the first call. Otherwise it keeps the last list visible while loading and after
        // a failed reload.
        val shown = benefitsMutableLiveData.value?.data
        benefitsMutableLiveData.value = Resource.loading(shown)
        // A new call does not cancel one still running, so whichever answer arrives last sets the
        // value.
        fleetApi.benefit.getBenefits()
            .map { response ->
                // A pass entry becomes an AvailablePass; every other type is offered as a plan.
                response.data.available.map { benefit ->
                    if (benefit.type == BenefitType.BENEFIT_TYPE_PASS) parsePass(benefit) else parsePlan(benefit)
                }
            }
            .observeOnMain()
            .toResource { result ->
                // On an error the list shown so far stays in the resource.
                benefitsMutableLiveData.value =
                    if (result.status == Resource.Status.SUCCESS) Resource.success(result.data)
                    else Resource.error(result.error, shown)
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes a request still running, so its result is never written once the model is gone.
        compositeDisposable.clear()
    }
}
