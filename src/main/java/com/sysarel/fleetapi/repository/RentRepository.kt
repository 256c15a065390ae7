/*
 * Fetches the add-on types from the rent service, passed through subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.RentService
import javax.inject.Inject

class RentRepository @Inject constructor(private val service: RentService) {

    fun getAddonTypes() = service.getAddonTypes().subscribeOnIO()
}
