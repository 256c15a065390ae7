/*
 * Exposes one Room-style AppDatabase, obtained from AppDatabase.getDatabase with the application
 * context, and hands out each DAO from that same instance. Because every provider is
 * singleton-scoped and takes the database as input, all DAOs share one database and are created
 * once.
 */
package com.sysarel.fleetapi.di

import android.content.Context
import com.sysarel.fleetapi.persistence.AppDatabase
import com.sysarel.fleetapi.persistence.dao.ConfigDao
import com.sysarel.fleetapi.persistence.dao.ReservationDao
import com.sysarel.fleetapi.persistence.dao.ReservationTokenDao
import com.sysarel.fleetapi.persistence.dao.VehicleDao
import com.sysarel.fleetapi.persistence.dao.VehicleTypeDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class PersistenceModule {

    /**
     * The application context keeps the database independent of any activity lifetime.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context
    ): AppDatabase = AppDatabase.getDatabase(context)

    /**
     * Each DAO provider depends on the database binding, so Dagger builds the database first.
     */
    @Provides
    @Singleton
    fun provideVehicleDao(
        db: AppDatabase
    ): VehicleDao = db.vehiclesDao()

    @Provides
    @Singleton
    fun provideVehicleTypeDao(
        db: AppDatabase
    ): VehicleTypeDao = db.vehicleTypeDao()

    @Provides
    @Singleton
    fun provideReservationDao(
        db: AppDatabase
    ): ReservationDao = db.reservationDao()

    @Provides
    @Singleton
    fun provideConfigDao(
        db: AppDatabase
    ): ConfigDao = db.configDao()

    @Provides
    @Singleton
    fun provideReservationTokenDao(
        db: AppDatabase
    ): ReservationTokenDao = db.reservationTokenDao()
}
