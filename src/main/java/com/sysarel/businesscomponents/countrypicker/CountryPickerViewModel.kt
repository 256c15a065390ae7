/*
 * Turns the platform's ISO country codes into CountryIso objects sorted by display name, publishes
 * them through read-only LiveData, and offers the default locale's country.
 */
package com.sysarel.businesscomponents.countrypicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import java.util.Locale
import javax.inject.Inject

internal class CountryPickerViewModel @Inject constructor() : ViewModel() {
    private val countryMutableLiveData: MutableLiveData<List<CountryIso>> = MutableLiveData<List<CountryIso>>()
    val countryLiveData: LiveData<List<CountryIso>> = countryMutableLiveData.asLiveData()

    fun fetchAllCountries() {
        // postValue sends the list to observers on the main thread, so the list can be built off
        // the main thread.
        countryMutableLiveData.postValue(Locale.getISOCountries().map {
            CountryIso(it)
        }.sortedBy { it.name })
    }

    fun defaultCountryIso(): CountryIso {
        // A new object is built on each call and is not taken from the published list.
        return CountryIso(Locale.getDefault().country)
    }
}
