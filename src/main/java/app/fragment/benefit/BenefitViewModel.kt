/*
 * Loads the user's benefits from the fleet API and publishes them as one success Resource holding
 * two lists: available benefits and the customer's own. Each response entry is parsed with
 * parsePass when its type is BENEFIT_TYPE_PASS, and with parsePlan for every other type.
 * Separately, the ViewModel carries the `benefit` a user picked, which later screens read from the
 * same activity-scoped instance.
 */
package app.fragment.benefit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.parsePass
import com.sysarel.fleetapi.extension.parsePlan
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import com.sysarel.fleetapi.model.benefit.Benefit
import com.sysarel.fleetapi.model.benefit.BenefitType
import com.sysarel.fleetapi.model.benefit.CustomerBenefit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BenefitViewModel @Inject constructor(private val fleetApi: FleetAPI) : ViewModel() {

    private val benefitDTOMutableLiveData = MutableLiveData<Resource<BenefitDTO>>()
    /**
     * Exposed read-only so that only this ViewModel can post values.
     */
    val benefitDTOLiveData: LiveData<Resource<BenefitDTO>> = benefitDTOMutableLiveData.asLiveData()

    /**
     * The block shown posts only a success Resource; it never posts a loading or error state
     * itself.
     */
    fun getBenefits() {
        fleetApi.benefit.getBenefits().observeOnMain().toResource {
            val availableBenefitList = mutableListOf<AvailableBenefit>()
            val customerBenefitList = mutableListOf<CustomerBenefit>()
            // When the response or its nested data is null, both lists stay empty and an empty DTO
            // is still posted as success.
            it.data?.data?.also {
                // Any type other than PASS, including new or unknown ones, goes through parsePlan.
                it.available.forEach { benefitResponse ->
                    if (benefitResponse.type == BenefitType.BENEFIT_TYPE_PASS) {
                        availableBenefitList += parsePass(benefitResponse)
                    } else {
                        availableBenefitList += parsePlan(benefitResponse)
                    }
                }
                it.customer.forEach { benefitResponse ->
                    if (benefitResponse.type == BenefitType.BENEFIT_TYPE_PASS) {
                        customerBenefitList += parsePass(benefitResponse)
                    } else {
                        customerBenefitList += parsePlan(benefitResponse)
                    }
                }
            }
            // postValue hands the value to the main thread; if several posts happen before it
            // runs, observers get only the last one.
            benefitDTOMutableLiveData.postValue(
                Resource.success(BenefitDTO(availableBenefitList, customerBenefitList))
            )
        }
    }

    /**
     * Must be assigned before any reader touches it; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var benefit: Benefit

    data class BenefitDTO(
        val availableBenefitList: List<AvailableBenefit>,
        val customerBenefitList: List<CustomerBenefit>
    )
}
