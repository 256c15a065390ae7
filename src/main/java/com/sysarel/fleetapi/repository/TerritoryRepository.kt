/*
 * Fetches territories from the territory service. The plain list is returned as sent, while
 * incentive territories are unwrapped from their data field.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Territory
import com.sysarel.fleetapi.service.TerritoryService
import io.reactivex.Single
import javax.inject.Inject

class TerritoryRepository @Inject constructor(private val service: TerritoryService) {

    fun getTerritories(): Single<List<Territory>> = service.getTerritories().subscribeOnIO()

    fun getIncentiveTerritories(): Single<List<Territory>> =
        service.getIncentiveTerritories().map { it.data }.subscribeOnIO()
}
