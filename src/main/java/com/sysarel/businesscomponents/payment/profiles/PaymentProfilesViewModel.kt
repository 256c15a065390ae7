package com.sysarel.businesscomponents.payment.profiles

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.payment.methods.PaymentMethodsOverviewDTO
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Address
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.zipWith
import javax.inject.Inject

/**
 * The customer's payment profiles: each billing address with the payment method it pays with.
 * The profile list is kept (a view coming back shows the last one); the payment methods list and
 * the results of a create, update or delete are events, handed to one observer once (a methods
 * overview coming back asks again with load(), which its list needs first).
 */
@HiltViewModel
class PaymentProfilesViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    /**
     * Cleared in onCleared, so no request still running sets a value after the view model is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Plain live data keeps its last value, so a view that comes back shows the last profiles at
     * once.
     */
    private val paymentProfilesMutableLiveData = MutableLiveData<Resource<List<PaymentProfileDTO>>>()
    private val paymentMethodsOverviewMutableLiveData = SingleLiveEvent<Resource<List<PaymentMethodsOverviewDTO>>>()
    private val createAddressMutableLiveData = SingleLiveEvent<Resource<Address>>()
    private val updateAddressMutableLiveData = SingleLiveEvent<Resource<Address>>()
    private val deleteAddressMutableLiveData = SingleLiveEvent<Resource<BaseResponse<Any?>>>()
    private val deletePaymentMethodsMutableLiveData = SingleLiveEvent<Resource<BaseResponse<Any?>>>()

    /** The profiles, the default one first. */
    val getPaymentLiveData: LiveData<Resource<List<PaymentProfileDTO>>> = paymentProfilesMutableLiveData.asLiveData()
    val getPaymentMethodsOverviewDTOsLiveData: LiveData<Resource<List<PaymentMethodsOverviewDTO>>> =
        paymentMethodsOverviewMutableLiveData.asLiveData()
    val createAddressLiveData: LiveData<Resource<Address>> = createAddressMutableLiveData.asLiveData()
    val updateAddressLiveData: LiveData<Resource<Address>> = updateAddressMutableLiveData.asLiveData()
    val deleteAddressLiveData: LiveData<Resource<BaseResponse<Any?>>> = deleteAddressMutableLiveData.asLiveData()
    val deletePaymentMethodsLiveData: LiveData<Resource<BaseResponse<Any?>>> = deletePaymentMethodsMutableLiveData.asLiveData()

    /**
     * One address with a failing method request, or the reverse, fails the whole load.
     */
    fun getPaymentProfiles() {
        // The loading state carries the previous profiles, so a reload need not blank the list.
        paymentProfilesMutableLiveData.value = Resource.loading(paymentProfilesMutableLiveData.value?.data)
        // zipWith builds the profiles only when both answers are in. Null data counts as an empty
        // list.
        api.address.getAddresses()
            .zipWith(api.payment.fetchPaymentMethods()) { addresses, methods ->
                toPaymentProfiles(addresses.data.orEmpty(), methods.data.orEmpty())
            }
            .observeOnMain()
            .toResource { paymentProfilesMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    /**
     * Null data from the backend gives an empty overview.
     */
    fun getPaymentMethodsOverviewDTOs() {
        api.payment.fetchPaymentMethods()
            .map { response -> response.data.orEmpty().map { PaymentMethodsOverviewDTO(it) } }
            .observeOnMain()
            // an answer that comes when its overview is gone is dropped: the next overview would
            // get it on attaching, before its load() gave it the profiles
            .toResource { if (paymentMethodsOverviewMutableLiveData.hasActiveObservers()) paymentMethodsOverviewMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    /**
     * The answer is the address as stored.
     */
    fun createAddress(address: Address) =
        send(api.address.createAddress(address).map { it.data }, createAddressMutableLiveData)

    /** Needs the address's id; the answer is the address as stored. */
    fun updateAddress(address: Address) =
        send(api.address.updateAddress(address).map { it.data }, updateAddressMutableLiveData)

    fun deleteAddress(addressId: Long) =
        send(api.address.deleteAddress(addressId), deleteAddressMutableLiveData)

    fun deletePaymentMethod(paymentMethodId: Long) =
        send(api.payment.deletePaymentMethods(paymentMethodId), deletePaymentMethodsMutableLiveData)

    /**
     * The kind of a payment method as the lists show it ("Credit card", "PayPal"...); null for a
     * missing method or an unknown kind.
     */
    fun getPaymentMethodDetails(context: Context, paymentMethods: PaymentMethods?): String? =
        when (paymentMethods?.paymentTypeId?.let { PaymentTypes.getById(it) }) {
            PaymentTypes.CREDIT_CARD -> context.getString(R.string.payment_profile_payment_method_type_creditcard)
            PaymentTypes.DIRECT_DEBIT -> context.getString(R.string.payment_profile_payment_method_type_sepa_debitcard)
            PaymentTypes.PAYPAL -> context.getString(R.string.payment_profile_payment_method_type_paypal)
            PaymentTypes.IDEAL -> context.getString(R.string.payment_profile_payment_method_type_ideal)
            PaymentTypes.BANCONTACT -> context.getString(R.string.payment_profile_payment_method_type_bancontact)
            null -> null
        }

    /**
     * Each create, update and delete goes through here. Its outcome is set on the main thread, and
     * the request is disposed with the view model.
     */
    private fun <T : Any> send(request: Single<T>, result: MutableLiveData<Resource<T>>) {
        request.observeOnMain()
            .toResource { result.value = it }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Each address with the payment method its paymentMethodId names (none when no stored method
     * has that id), the default address first.
     */
    private fun toPaymentProfiles(addresses: List<Address>, methods: List<PaymentMethods>): List<PaymentProfileDTO> =
        addresses.map { address ->
            PaymentProfileDTO(address, methods.firstOrNull { it.id != null && it.id == address.paymentMethodId })
        }.sortedByDescending { it.address.isDefault == 1 }
}
