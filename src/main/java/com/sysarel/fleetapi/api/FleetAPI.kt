/*
 * Gives callers a single object that holds every fleet API repository. Hilt can build it through
 * the injectable constructor, and the init block also fills the fields through a
 * singleton-component entry point, so an instance made directly from a context gets the same
 * repositories. All fields are lateinit and are set before the constructor returns.
 */
package com.sysarel.fleetapi.api

import android.content.Context
import com.sysarel.fleetapi.repository.AddressRepository
import com.sysarel.fleetapi.repository.AuthRepository
import com.sysarel.fleetapi.repository.CustomerRepository
import com.sysarel.fleetapi.repository.DamageReportRepository
import com.sysarel.fleetapi.repository.InvoiceRepository
import com.sysarel.fleetapi.repository.LanguageRepository
import com.sysarel.fleetapi.repository.LocationRepository
import com.sysarel.fleetapi.repository.LogRepository
import com.sysarel.fleetapi.repository.MobileRepository
import com.sysarel.fleetapi.repository.NewsletterRepository
import com.sysarel.fleetapi.repository.NotificationRepository
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.repository.PointsOfInterestRepository
import com.sysarel.fleetapi.repository.PromotionCodeRepository
import com.sysarel.fleetapi.repository.RentRepository
import com.sysarel.fleetapi.repository.SubscriptionRepository
import com.sysarel.fleetapi.repository.SurveyRepository
import com.sysarel.fleetapi.repository.TermsRepository
import com.sysarel.fleetapi.repository.TerritoryRepository
import com.sysarel.fleetapi.repository.UserAuthRepository
import com.sysarel.fleetapi.repository.UserRepository
import com.sysarel.fleetapi.repository.VideoVerificationRepository
import com.sysarel.fleetapi.repository.config.ConfigRepository
import com.sysarel.fleetapi.repository.reservation.ReservationRepository
import com.sysarel.fleetapi.repository.vehicle.VehicleRepository
import com.sysarel.fleetapi.repository.vehicletype.VehicleTypeRepository
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

/**
 * The context is used only inside init to reach the application's component and is not kept as a
 * property.
 */
class FleetAPI @Inject constructor(
    @ApplicationContext context: Context,
) {

    /**
     * Installing in SingletonComponent means the injected repositories come from application-wide
     * bindings.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface FleetApiEntryPoint {
        fun inject(fleetAPI: FleetAPI)
    }

    init {
        // Resolves the entry point from the application behind the context; this works only when
        // the application is a Hilt application, otherwise the lookup fails and construction
        // throws.
        EntryPoints.get(context, FleetApiEntryPoint::class.java)
            .inject(this)
    }

    /**
     * Declaring these fields after init does not reset them, because lateinit properties have no
     * initializer; reading one before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var address: AddressRepository

    @Inject
    lateinit var auth: AuthRepository

    @Inject
    lateinit var benefit: MobileRepository

    @Inject
    lateinit var config: ConfigRepository

    @Inject
    lateinit var customer: CustomerRepository

    @Inject
    lateinit var damageReport: DamageReportRepository

    @Inject
    lateinit var invoice: InvoiceRepository

    @Inject
    lateinit var language: LanguageRepository

    @Inject
    lateinit var location: LocationRepository

    @Inject
    lateinit var log: LogRepository

    @Inject
    lateinit var newsletter: NewsletterRepository

    @Inject
    lateinit var notification: NotificationRepository

    @Inject
    lateinit var payment: PaymentRepository

    @Inject
    lateinit var pointsOfInterest: PointsOfInterestRepository

    @Inject
    lateinit var promotionCode: PromotionCodeRepository

    @Inject
    lateinit var rent: RentRepository

    @Inject
    lateinit var reservation: ReservationRepository

    @Inject
    lateinit var subscriptions: SubscriptionRepository

    @Inject
    lateinit var survey: SurveyRepository

    @Inject
    lateinit var terms: TermsRepository

    @Inject
    lateinit var territory: TerritoryRepository

    @Inject
    lateinit var user: UserRepository

    @Inject
    lateinit var userAuth: UserAuthRepository

    @Inject
    lateinit var vehicle: VehicleRepository

    @Inject
    lateinit var vehicleType: VehicleTypeRepository

    @Inject
    lateinit var videoVerification: VideoVerificationRepository
}
