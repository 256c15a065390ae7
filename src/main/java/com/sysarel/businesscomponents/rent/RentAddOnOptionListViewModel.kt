/*
 * Fetches the rental add-on types, keeps each type's add-ons that pass the caller's condition, and
 * publishes the list as a Resource through live data. Each request is held in the composite
 * disposable until the view model is cleared.
 */
package com.sysarel.businesscomponents.rent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.RentAddon
import com.sysarel.fleetapi.model.RentAddonType
import com.sysarel.fleetapi.model.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads the add-on types bookable with a rental.
 */
@HiltViewModel
class RentAddOnOptionListViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val rentAddonTypesMutableLiveData = MutableLiveData<Resource<List<RentAddonType>>>()
    val rentAddonTypesLiveData: LiveData<Resource<List<RentAddonType>>> = rentAddonTypesMutableLiveData.asLiveData()

    /**
     * Keeps the add-ons that meet [condition]; a type left without add-ons is dropped.
     */
    fun getAddonTypes(condition: (RentAddon) -> Boolean = { true }) {
        // The loading state keeps the last list as its data, so a reload can still show the old
        // types; on the first call that data is null.
        rentAddonTypesMutableLiveData.value = Resource.loading(rentAddonTypesMutableLiveData.value?.data)
        // Example: type A with add-ons [x, y] and type B with [z], under a condition keeping only
        // x, gives [A with x]. B drops out, and null data gives an empty list.
        api.rent.getAddonTypes()
            .map { response ->
                response.data.orEmpty()
                    .map { type -> type.copy(addons = type.addons.filter(condition)) }
                    .filter { type -> type.addons.isNotEmpty() }
            }
            .observeOnMain()
            .toResource { rentAddonTypesMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops a pending answer from setting the live data after the view model is
        // gone.
        compositeDisposable.clear()
    }
}
