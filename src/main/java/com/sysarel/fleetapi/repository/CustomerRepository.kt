/*
 * Sends customer registration and account deletion requests through the customer service, each
 * passed through subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Customer
import com.sysarel.fleetapi.model.RegistrationData
import com.sysarel.fleetapi.service.CustomerService
import io.reactivex.Single
import javax.inject.Inject

class CustomerRepository @Inject constructor(private val service: CustomerService) {

    /** Registers a customer; fails when the backend answers without one. */
    fun createCustomer(registrationData: RegistrationData): Single<Customer> =
        service.createCustomer(registrationData).map { it.data }.subscribeOnIO()

    /**
     * Returns the service's result as it is, without unwrapping a data field as createCustomer
     * does.
     */
    fun requestAccountDeletion() = service.requestAccountDeletion().subscribeOnIO()
}
