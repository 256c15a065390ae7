package com.sysarel.feature_benefit.bottomsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDTO
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.parsePass
import com.sysarel.fleetapi.extension.parsePlan
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import com.sysarel.fleetapi.model.benefit.BenefitType
import com.sysarel.fleetapi.model.benefit.CustomerBenefit
import com.sysarel.fleetapi.model.benefit.pass.AvailablePass
import com.sysarel.fleetapi.model.benefit.plan.AvailablePlan
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import javax.inject.Inject

/**
 * What the purchase sheet needs: the customer's payment profile (its default billing address with
 * that address's payment method) and the benefits the customer already holds. Buys a pass
 * (FleetAPI.benefit) or subscribes to a plan (FleetAPI.subscriptions).
 */
@HiltViewModel
class BenefitBottomSheetViewModel @Inject constructor(
    private val fleetApi: FleetAPI
) : ViewModel() {

    /**
     * [paymentProfileDTO] is null when the customer has no billing address; its paymentMethods is
     * null when the address has no payment method (yet).
     */
    data class BenefitData(
        val paymentProfileDTO: PaymentProfileDTO?,
        val customerBenefits: List<CustomerBenefit>
    )

    /**
     * Holds the last load result, which LiveData replays to every new observer, unlike the
     * purchase result.
     */
    private val benefitDataMutableLiveData = MutableLiveData<Resource<BenefitData>>()
    val getBenefitData: LiveData<Resource<BenefitData>> = benefitDataMutableLiveData.asLiveData()

    /** One result a purchase, so an observer coming later does not see an old purchase again. */
    private val createBenefitMutableLiveData = SingleLiveEvent<Resource<CustomerBenefit>>()
    val createBenefitLiveData: LiveData<Resource<CustomerBenefit>> = createBenefitMutableLiveData.asLiveData()

    /**
     * Owns every request started here, so onCleared can stop them all at once.
     */
    private val compositeDisposable = CompositeDisposable()

    /** Loads addresses, payment methods and benefits together; any failing request fails the whole. */
    fun getBenefitData() {
        /**
         * zip emits once, after all three requests succeed; the first error disposes the other two
         * and fails the whole load.
         */
        Single.zip(
            fleetApi.address.getAddresses(),
            fleetApi.payment.fetchPaymentMethods(),
            fleetApi.benefit.getBenefits(),
            Function3 { addresses, paymentMethods, benefits ->
                val addressList = addresses.data.orEmpty()
                // The default address is the profile; without one, the first address is.
                val address = addressList.firstOrNull { it.isDefault == 1 } ?: addressList.firstOrNull()
                // The method.id null check keeps a method with no id from matching an address
                // whose paymentMethodId is also null.
                val profile = address?.let {
                    PaymentProfileDTO(
                        address = it,
                        paymentMethods = paymentMethods.data.orEmpty()
                            .firstOrNull { method -> method.id != null && method.id == it.paymentMethodId }
                    )
                }
                // Any type other than a pass is parsed as a plan.
                val held = benefits.data.customer.map { benefit ->
                    if (benefit.type == BenefitType.BENEFIT_TYPE_PASS) parsePass(benefit) else parsePlan(benefit)
                }
                BenefitData(profile, held)
            }
        )
            .observeOnMain()
            .toResource { benefitDataMutableLiveData.value = Resource(it.status, it.data, it.error) }
            .disposeWith(compositeDisposable)
    }

    /** Buys [benefit]: a pass by its passId, a plan by its subscriptionId (each falls back to id). */
    fun subscribe(benefit: AvailableBenefit) {
        // The out projection lets either branch supply a Single of any CustomerBenefit subtype.
        val purchase: Single<out CustomerBenefit> = when (benefit) {
            is AvailablePass -> fleetApi.benefit.buyPass(benefit.passId ?: benefit.id).map { it.data }
            is AvailablePlan -> fleetApi.subscriptions.subscribe(benefit.subscriptionId ?: benefit.id).map { it.data }
            else -> {
                // Any other kind of AvailableBenefit is reported as an error on the same event,
                // and no request is sent.
                createBenefitMutableLiveData.value =
                    Resource.error(IllegalArgumentException("Neither a plan nor a pass: $benefit"))
                return
            }
        }
        // Results are switched to the main thread because LiveData.value may only be set there.
        purchase
            .observeOnMain()
            .toResource { createBenefitMutableLiveData.value = Resource(it.status, it.data, it.error) }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear, unlike dispose, disposes the pending requests but leaves the container usable.
        compositeDisposable.clear()
    }
}
