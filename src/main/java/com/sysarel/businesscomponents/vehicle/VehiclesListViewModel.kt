/*
 * Loads nearby vehicles and all vehicle types from the fleet API, posting a loading state and then
 * the result into a separate LiveData for each. vehicleLiveData joins the two with a zip extension
 * and attaches to each vehicle the type whose id matches its vehicleTypeId. Nothing is fetched
 * until load is called. Both subscriptions are held in a CompositeDisposable that is cleared in
 * onCleared.
 */
package com.sysarel.businesscomponents.vehicle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.sysarel.businesscomponents.extension.flatMap
import com.sysarel.businesscomponents.extension.toSingle
import com.sysarel.businesscomponents.extension.zip
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.VehicleType

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VehiclesListViewModel @Inject constructor(
    private val api: FleetAPI
): ViewModel() {

    private val vehicleList = MutableLiveData<Resource<List<VehicleDTO>>>()
    private val vehicleTypeList = MutableLiveData<Resource<List<VehicleType>>>()
    /**
     * Written by load and read only when the vehicle response arrives, so a newer load call
     * changes the filter applied to an earlier response.
     */
    private var maxDistanceMeters: Int? = null
    // Vehicles combined with their matching vehicle type once both requests have delivered
    val vehicleLiveData: LiveData<Resource<List<VehicleDTO>>> by lazy {
        vehicleList.zip(vehicleTypeList).map {
            it.flatMap { vehicleDTOS, vehicleTypes ->
                vehicleDTOS?.map { vehicleDTO ->
                    vehicleDTO.vehicleType = vehicleTypes?.find {
                        it.vehicleTypeId == vehicleDTO.vehicle.vehicleTypeId
                    }
                    vehicleDTO
                } ?: emptyList()
            }
        }
    }

    private val compositeDisposable = CompositeDisposable()

    fun load(latitude: Double, longitude: Double, maxDistanceMeters: Int?, limit: Int?) {
        this.maxDistanceMeters = maxDistanceMeters
        requestVehicleTypes()
        requestVehicles(latitude, longitude, limit)
    }

    private fun requestVehicles(latitude: Double, longitude: Double, limit: Int?) {
        // Keeps the previous list as the loading data, so observers still have something to show.
        vehicleList.postValue(Resource.loading(vehicleList.value?.data))

        api.vehicle.getNearestVehicles(
            Coordinate(latitude.toString(), longitude.toString())
        )
            .toSingle()
            .flatMap {
                val list = it.data?.let { vehicles ->
                    vehicles.map {
                        // distanceTo runs for each vehicle before the filter and sort read its
                        // distance.
                        VehicleDTO(it).apply { distanceTo(latitude, longitude) }
                    }.filter {vehicle ->
                        maxDistanceMeters?.let{
                            vehicle.distance < it
                        } ?: true
                    }.sortedBy { vehicle ->
                        vehicle.distance
                    }
                } ?: listOf()

                // For example, with limit 3 and five vehicles left after sorting, the three
                // nearest are kept. A null limit keeps them all.
                val limitedList = limit?.let { limitNumber ->
                    if (list.size > limitNumber)
                        list.subList(0, limitNumber)
                    else list
                } ?: list

                Single.just(limitedList)
            }
            .toResource {
                vehicleList.postValue(it)
            }
            .disposeWith(compositeDisposable)
    }

    private fun requestVehicleTypes() {
        vehicleTypeList.postValue(Resource.loading(vehicleTypeList.value?.data))
        api.vehicleType.getVehicleTypes()
            .toSingle()
            .map { it.data ?: listOf() }
            .toResource {
                vehicleTypeList.postValue(it)
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending requests, so their callbacks do not post after the ViewModel is
        // cleared.
        compositeDisposable.clear()
    }

}
