/*
 * Holds a damage report in progress for one vehicle and user. It keeps the chosen image paths with
 * their File objects in step, along with the description and the report and reservation ids. clear
 * resets all of these.
 */
package app.handler

import app.model.UserAccount
import app.vehicle.VehicleBase

import java.io.File
import java.io.Serializable

class DamageReportHandler(
    val vehicleBase: VehicleBase,
    val user: UserAccount
) : Serializable {

    private val imagePaths: MutableSet<String> = mutableSetOf()
    val imageCacheFiles: MutableSet<File> = mutableSetOf()
    var damageReportId: Long = 0L
    var reservationId: Long = 0L
    /**
     * Any description change resets damageReportId to 0, including the reset done in clear.
     */
    var damageDescription: String = ""
        set(value) {
            field = value
            damageReportId = 0L
        }

    fun addImage(path: String) {
        // Duplicate paths are ignored, so each path appears once in both sets.
        if (imagePaths.contains(path)) return
        imagePaths.add(path)
        imageCacheFiles.add(File(path))
    }

    fun removeImage(path: String) {
        if (!imagePaths.contains(path)) return
        imagePaths.remove(path)
        // File equality compares pathnames, so a new File(path) matches the one that addImage
        // added.
        imageCacheFiles.remove(File(path))
    }

    fun clear() {
        imagePaths.clear()
        imageCacheFiles.clear()
        reservationId = 0L
        damageReportId = 0L
        damageDescription = ""
    }
}
