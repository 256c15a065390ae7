package app.controller

import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Customer
import com.sysarel.fleetapi.model.RegistrationData
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject

class RegistrationController @Inject constructor(private val fleetAPI: FleetAPI) {

    /**
     * Every registration request is tracked here so that disposeRequests can cancel them all at
     * once.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * [submitRegistration] calls API to submit user registration.
     *
     * @param email: `String` valid user email as login credential
     * @param password: `String` valid password user as login credential
     * @param promoCode: `String` valid promo code, can be null
     * @param locationId: `Int` users current city, can be null
     * @param handleSuccess: `(Customer) -> Unit` handler which will receive the result [Customer] of
     *        successful creation request. Optional
     * @param handleError: `(FleetError) -> Unit` handler wich will receive [FleetError] if creation
     *        request fails. Optional
     */
    fun submitRegistration(
        email: String,
        password: String,
        promoCode: String? = null,
        locationId: Int? = null,
        handleSuccess: (Customer) -> Unit = {},
        handleError: (FleetError) -> Unit = {}
    ) {
        val registrationDataFlow =
            fleetAPI.language.getLanguages().flatMap { response ->
                val language = response.data.firstOrNull {
                    // The device language is matched against the server's language codes, and when
                    // none matches the language id is sent as null.
                    it.code == Locale.getDefault().language
                }
                // The customer is created only after the language lookup succeeds, so a failed
                // lookup also fails the registration.
                fleetAPI.customer.createCustomer(
                    RegistrationData(email, password, promoCode, language?.languageId, locationId)
                )
            }.observeOnMain()

        registrationDataFlow.toResource { resource ->
            val customer = resource.data
            // The result is success only when customer data is present, and otherwise the error is
            // passed on if one exists.
            if (customer != null) handleSuccess(customer) else resource.error?.let { handleError(it as? FleetError ?: FleetError(error = it.message)) }
        }
            .disposeWith(compositeDisposable)
    }

    fun disposeRequests() {
        // clear disposes pending requests but keeps the container usable, so later registrations
        // can still be submitted.
        compositeDisposable.clear()
    }
}
