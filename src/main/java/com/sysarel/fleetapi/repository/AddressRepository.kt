/*
 * Forwards billing address calls to the address service, passes each Single through subscribeOnIO,
 * and returns the BaseResponse wrapper without unwrapping it.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Address
import com.sysarel.fleetapi.service.AddressService
import javax.inject.Inject

/**
 * Billing addresses (payment profiles).
 */
class AddressRepository @Inject constructor(private val service: AddressService) {

    /**
     * Each call builds a new Single; nothing is cached here.
     */
    fun getAddresses() = service.getAddresses().subscribeOnIO()

    fun createAddress(address: Address) = service.createAddress(address).subscribeOnIO()

    /** Needs the address's addressId. */
    fun updateAddress(address: Address) =
        service.updateAddress(address.addressId ?: 0, address).subscribeOnIO()

    /**
     * The backend picks the address by this id alone.
     */
    fun deleteAddress(addressId: Long) = service.deleteAddress(addressId).subscribeOnIO()
}
