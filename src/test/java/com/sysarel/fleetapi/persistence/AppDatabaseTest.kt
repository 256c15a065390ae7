/*
 * Saves config and vehicle-type rows in an in-memory Room database and reads them back through the
 * LiveData queries, expecting nested objects and lists to survive the round trip unchanged.
 */
package com.sysarel.fleetapi.persistence

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.sysarel.fleetapi.model.DamageGroup
import com.sysarel.fleetapi.model.VehicleType
import com.sysarel.fleetapi.model.config.FleetConfig
import com.sysarel.fleetapi.model.config.ReservationConfig
import com.sysarel.fleetapi.model.config.SupportConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    /**
     * The query executor runs each task at once on the calling thread, so a LiveData query
     * computes as soon as it is observed instead of on a background pool.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .setQueryExecutor { it.run() }
        .build()

    @After
    fun tearDown() = db.close()

    private fun <T> LiveData<T>.read(): T? {
        // A LiveData query loads only while it has an active observer; idling the main looper then
        // delivers the value before it is read.
        observeForever {}
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    @Test
    fun savedRowsReadBackWithTheirConvertedColumns() {
        val config = FleetConfig(
            id = 1,
            reservation = ReservationConfig(enabled = false, durationPickerMinutesSteps = 5),
            support = SupportConfig(alertActions = listOf("Hotline", "Mail"), email = "help@example.com")
        )
        db.configDao().save(config)
        assertEquals(listOf(config), db.configDao().getAll().read())

        val scooter = VehicleType(
            vehicleTypeId = 3,
            defaultType = 1,
            title = "Scooter",
            halfFullMarkerImageUrl = "https://img.example/50.png",
            damageGroups = listOf(DamageGroup(8, "Brakes", "https://img.example/brakes.png"))
        )
        db.vehicleTypeDao().save(mutableListOf(scooter, VehicleType(vehicleTypeId = 4, title = "Bike")))
        assertEquals(scooter, db.vehicleTypeDao().getById(3).read())
        // Scooter then Bike is both the insertion order and ascending vehicleTypeId order, 3
        // before 4.
        assertEquals(listOf("Scooter", "Bike"), db.vehicleTypeDao().getAll().read()?.map { it.title })
    }
}
