/*
 * Keeps vehicle types as one JSON array under a single SharedPreferences key, and every call reads
 * or rewrites that whole array with Gson. getEntity deserializes the array and picks an entry by
 * id. The single-entity save reads the array, appends to it and writes it back. saveAllEntities
 * replaces the stored array outright. Writes go through apply(), so they are committed
 * asynchronously.
 */
package app.controller.vehicle

import android.content.SharedPreferences

import app.vehicle.dto.VehicleTypeDTO

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

@Deprecated(message = "Use DAO in fleet-api module instead. DAO is included in Repository.")
class VehicleTypesPersistenceController @Inject constructor(
        private val sharedPreferences: SharedPreferences
) : PersistenceController<VehicleTypeDTO> {

    companion object {
        private const val DEFAULT_VEHICLE_ID = 1
        private const val VEHICLE_TYPES = "vehicleTypes"
    }

    /**
     * Casts and delegates to the typed overload, so any argument that is not a VehicleTypeDTO
     * throws ClassCastException.
     */
    override fun saveEntity(entity: Any) {
        saveEntity(entity as VehicleTypeDTO)
    }

    /**
     * The first entry whose vehicleTypeId equals id wins. Otherwise the entry whose defaultType
     * equals DEFAULT_VEHICLE_ID is returned, and null if neither exists. When nothing parses, the
     * list holds one blank VehicleTypeDTO.
     */
    override fun getEntity(id: Long): VehicleTypeDTO? {
        return (Gson().fromJson<List<VehicleTypeDTO>>(
                sharedPreferences.getString(VEHICLE_TYPES, ""),
                object : TypeToken<List<VehicleTypeDTO>>() {}.type
        ) ?: listOf(VehicleTypeDTO()))
                .let {
                    // Fall back to the default vehicle type if no type matches the id
                    it.find { vehicle ->
                        vehicle.vehicleType?.vehicleTypeId == id
                    } ?: it.find { vehicle -> vehicle.vehicleType?.defaultType == DEFAULT_VEHICLE_ID }
                }
    }

    /**
     * Read-modify-write with no duplicate check, so saving an existing id appends a second copy
     * that getEntity never reaches.
     */
    fun saveEntity(entity: VehicleTypeDTO) {
        (Gson().fromJson<MutableList<VehicleTypeDTO>>(
                sharedPreferences.getString(VEHICLE_TYPES, ""),
                object : TypeToken<MutableList<VehicleTypeDTO>>() {}.type
        )
                ?: mutableListOf(VehicleTypeDTO()))
                        .apply {
                            // When nothing was stored yet, the fallback list already holds a blank
                            // VehicleTypeDTO, so that blank entry is persisted alongside the new
                            // one.
                            add(entity)
                            sharedPreferences.edit()
                                    .putString(VEHICLE_TYPES, Gson().toJson(this))
                                    .apply()
                        }
    }

    /**
     * Overwrites the whole array, serializing elements as given without checking they are
     * VehicleTypeDTO.
     */
    override fun saveAllEntities(entities: List<*>) {
        sharedPreferences.edit()
                .putString(VEHICLE_TYPES, Gson().toJson(entities))
                .apply()
    }
}
