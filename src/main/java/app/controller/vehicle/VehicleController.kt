/*
 * Loads vehicles inside a map viewport and combines them with the vehicle type list, storing the
 * types through a PersistenceController as a side effect and turning both into DTOs. Single
 * vehicles can also be fetched by numeric id or by UUID, with VehicleRequestParams choosing
 * whether fleet add-ons are included and whether a refresh is forced. Each method returns a Single
 * for the caller to subscribe to.
 */
package app.controller.vehicle

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.vehicle.dto.VehicleDTO
import app.vehicle.dto.VehicleTypeDTO
import com.google.android.gms.maps.model.LatLngBounds
import com.sysarel.businesscomponents.extension.flatMap
import com.sysarel.businesscomponents.extension.toSingle
import com.sysarel.businesscomponents.extension.zip
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.BoundsCoordinate
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.VehicleType
import io.reactivex.Single
import javax.inject.Inject

class VehicleController @Inject constructor(
    private val fleetAPI: FleetAPI,
    private val vehicleTypesPersistenceController: PersistenceController<VehicleTypeDTO>
) {
    /**
     * A getter, not a stored value: every read calls getVehicleTypes() again and yields that
     * call's LiveData.
     */
    private val vehicleTypes: LiveData<Resource<List<VehicleType>>>
        get() = fleetAPI.vehicleType.getVehicleTypes()

    data class VehicleRequestParams(
        val includeFleetAddons: Boolean = false,
        val forceRefresh: Boolean = false
    )

    @JvmOverloads
    fun getVehicles(latLngBounds: LatLngBounds, vehicleId: Long? = null): Single<List<VehicleDTO>> {
        // The viewport becomes a BoundsCoordinate of its southwest and northeast corners, with
        // degrees passed as strings; vehicleId, when given, is passed on with them.
        return fleetAPI.vehicle
            .getVehicles(
                BoundsCoordinate(
                    Coordinate(
                        latLngBounds.southwest.latitude.toString(),
                        latLngBounds.southwest.longitude.toString()
                    ),
                    Coordinate(
                        latLngBounds.northeast.latitude.toString(),
                        latLngBounds.northeast.longitude.toString()
                    )
                ),
                vehicleId
            )
            .zip(vehicleTypes)
            .map {
                // The combined status is the first non-successful status of both resources
                var status = Resource.Status.SUCCESS
                var message: String? = null
                it.flatMap { resource ->
                    if (resource.status != Resource.Status.SUCCESS) {
                        status = resource.status
                        message = resource.message
                    }
                }
                // Types are saved whenever the type resource has data, even if the combined status
                // is not SUCCESS.
                it.second.data?.map { VehicleTypeDTO(it) }?.let { types ->
                    vehicleTypesPersistenceController.saveAllEntities(types)
                }
                val vehicles = it.first.data?.map { VehicleDTO(it) }
                // Vehicle data is kept in every case, e.g. status ERROR with message m gives
                // Resource.error(m, vehicles); after toSingle only the data list reaches the
                // caller, so status and message are dropped.
                when (status) {
                    Resource.Status.SUCCESS -> Resource.success(vehicles)
                    Resource.Status.ERROR -> Resource.error(message, vehicles)
                    Resource.Status.LOADING -> Resource.loading(vehicles)
                }
            }
            .toSingle()
            .flatMap { vehicles -> Single.just(vehicles.data) }
    }

    @JvmOverloads
    fun getVehicleById(id: Long, vehicleRequestParams: VehicleRequestParams = VehicleRequestParams()): Single<VehicleDTO> {
        return fleetAPI.vehicle
            .getVehicleById(
                id,
                vehicleRequestParams.includeFleetAddons,
                vehicleRequestParams.forceRefresh
            )
            .toSingle()
            .map { VehicleDTO(it.data) }
    }

    @JvmOverloads
    fun getVehicleByUUID(uuid: String, vehicleRequestParams: VehicleRequestParams = VehicleRequestParams()): Single<VehicleDTO> {
        return fleetAPI.vehicle.getVehicleByUUID(
            uuid,
            vehicleRequestParams.includeFleetAddons,
            vehicleRequestParams.forceRefresh
        ).map { VehicleDTO(it) }
    }
}
