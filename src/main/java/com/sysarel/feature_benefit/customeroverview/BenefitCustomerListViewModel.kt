/*
 * Loads the customer's benefits from the fleet API and exposes each result as a Resource through
 * read-only LiveData for a view to observe.
 */
package com.sysarel.feature_benefit.customeroverview

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.model.benefit.BenefitResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BenefitCustomerListViewModel @Inject constructor(
  private val fleetApi: FleetAPI
) : ViewModel() {

  private val benefitMutableLiveData = SingleLiveEvent<Resource<BaseResponse<BenefitResponse>>>()
  val benefitLiveData: LiveData<Resource<BaseResponse<BenefitResponse>>> = benefitMutableLiveData.asLiveData()

  /**
   * Each call starts a new request. The callback given to toResource posts every Resource it
   * receives, and postValue lets that happen from any thread.
   */
  fun getCustomerBenefits() {
    fleetApi.benefit.getBenefits()
      .observeOnMain()
      .toResource {
        benefitMutableLiveData.postValue(it)
      }
  }
}
