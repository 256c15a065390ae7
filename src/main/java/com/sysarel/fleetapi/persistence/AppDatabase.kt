/*
 * Provides the app's single Room database over five entity tables, with column conversions from
 * the two converter classes. Callers get it through getDatabase, which builds it once under a lock
 * and caches it in a volatile field, so every later call returns that same object and ignores the
 * context it is given. The DAO accessors are generated by Room, and the companion's clearAllTables
 * empties the cached database in the background.
 */
package com.sysarel.fleetapi.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.sysarel.fleetapi.BuildConfig
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationToken
import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.model.VehicleType
import com.sysarel.fleetapi.model.config.FleetConfig
import com.sysarel.fleetapi.persistence.converter.ConfigConverters
import com.sysarel.fleetapi.persistence.converter.VehicleConverters
import com.sysarel.fleetapi.persistence.dao.ConfigDao
import com.sysarel.fleetapi.persistence.dao.ReservationDao
import com.sysarel.fleetapi.persistence.dao.ReservationTokenDao
import com.sysarel.fleetapi.persistence.dao.VehicleDao
import com.sysarel.fleetapi.persistence.dao.VehicleTypeDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The version comes from the build config; with the destructive fallback in buildDatabase, raising
 * it without a migration drops and recreates every table.
 */
@Database(
    entities = [FleetConfig::class, Reservation::class, Vehicle::class, VehicleType::class, ReservationToken::class],
    version = BuildConfig.DATABASE_VERSION,
    exportSchema = false
)
@TypeConverters(ConfigConverters::class, VehicleConverters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun configDao(): ConfigDao

    abstract fun reservationDao(): ReservationDao

    abstract fun vehiclesDao(): VehicleDao

    abstract fun vehicleTypeDao(): VehicleTypeDao

    abstract fun reservationTokenDao(): ReservationTokenDao

    companion object {
        /**
         * Volatile so a database stored by one thread is visible to others on the unlocked fast
         * path of getDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }

            // Second check under the lock: two threads can both see null above, and only the first
            // one in builds; the second returns that result.
            synchronized(this) {
                val instance = INSTANCE
                if (instance != null) {
                    return instance
                }
                val newInstance = buildDatabase(context)
                INSTANCE = newInstance
                return newInstance
            }
        }

        /**
         * fallbackToDestructiveMigration discards all stored rows whenever the on-disk version
         * differs and no migration is registered.
         */
        private fun buildDatabase(appContext: Context) =
            Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                "sysarel_database"
            )
            .fallbackToDestructiveMigration()
            .build()

        /**
         * Returns before the tables are cleared, and does nothing if getDatabase has never built
         * the database.
         */
        fun clearAllTables() {
            GlobalScope.launch {
                INSTANCE?.clearAllTables()
            }
        }
    }
}
