package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.MobileService
import javax.inject.Inject

/**
 * Benefits (FleetAPI.benefit): plans and passes on offer and held.
 */
class MobileRepository @Inject constructor(private val service: MobileService) {

    fun getBenefits() = service.getBenefits().subscribeOnIO()

    /**
     * Expects the passId of an offered pass. Nothing is refreshed locally after the purchase.
     */
    fun buyPass(passId: Long) = service.buyPass(passId).subscribeOnIO()
}
