package app.injection

import android.content.Context
import android.content.SharedPreferences
import app.controller.vehicle.PersistenceController
import app.controller.vehicle.VehicleTypesPersistenceController
import app.vehicle.dto.VehicleTypeDTO
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Bindings the app shell needs that ApplicationModule does not give: the app's preferences and
 * the store of vehicle types.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppShellModule {

    /** The app's default preferences (privacy choices, push opt-in, reservation flags, ...). */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}

@Module
@InstallIn(SingletonComponent::class)
interface AppShellBindings {

    @Binds
    fun bindVehicleTypesPersistenceController(
        controller: VehicleTypesPersistenceController
    ): PersistenceController<VehicleTypeDTO>
}
