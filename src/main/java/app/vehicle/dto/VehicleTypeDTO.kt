package app.vehicle.dto

import app.vehicle.VehicleTypeBase
import com.sysarel.fleetapi.model.VehicleType
import java.io.Serializable
import kotlin.math.ceil

/**
 * [VehicleTypeBase] over the fleet API's [VehicleType]. Stored as JSON (Gson) by
 * VehicleTypesPersistenceController, so it keeps the record as its one field and has a no-argument
 * constructor.
 */
class VehicleTypeDTO(val vehicleType: VehicleType? = null) : VehicleTypeBase, Serializable {

    /**
     * With no record, every image type gives null.
     */
    override fun getImageUrl(type: VehicleTypeBase.ImageType): String? = when (type) {
        VehicleTypeBase.ImageType.DETAIL -> vehicleType?.detailViewImageURL
        // The near-by list falls back to the detail image when the record has no near-by image of
        // its own.
        VehicleTypeBase.ImageType.NEAR_BY -> vehicleType?.nearByListImageURL ?: vehicleType?.detailViewImageURL
        VehicleTypeBase.ImageType.ICON -> vehicleType?.iconImageURL
        VehicleTypeBase.ImageType.BRANDING -> vehicleType?.brandingImageURL
        VehicleTypeBase.ImageType.MARKER_BACKGROUND_DEFAULT -> vehicleType?.defaultMarkerImageUrl
        VehicleTypeBase.ImageType.MARKER_BACKGROUND_ACTIVE -> vehicleType?.activeMarkerImageUrl
        VehicleTypeBase.ImageType.MARKER_BACKGROUND_CLUSTER -> vehicleType?.clusterMarkerImageUrl
    }

    /**
     * The level is a fraction; with 4 steps 0.3 picks the half-full overlay (ceil(1.2) = 2).
     * Levels at or below 0 pick the first overlay, above 1 the last.
     */
    override fun getMarkerEnergyLevelIndicatorUrl(powerLevel: Float): String? {
        val steps = getMarkerEnergyLevelIndicatorSteps()
        // With 4 steps, a level of 0.6 gives ceil(2.4) = 3, the three-quarters overlay. A level of
        // 0 gives 0, which is clamped up to the quarter overlay.
        val level = ceil(steps * powerLevel.toDouble()).toInt().coerceIn(1, steps)
        return when (level) {
            1 -> vehicleType?.quarterFullMarkerImageUrl
            2 -> vehicleType?.halfFullMarkerImageUrl
            3 -> vehicleType?.threeQuartersFullMarkerImageUrl
            else -> vehicleType?.fullMarkerImageUrl
        }
    }

    /**
     * The when above names only four levels. If the step count is raised without adding branches,
     * every level from 4 up shares the full overlay.
     */
    override fun getMarkerEnergyLevelIndicatorSteps(): Int = 4

    override fun getTitle(): String? = vehicleType?.title
}
