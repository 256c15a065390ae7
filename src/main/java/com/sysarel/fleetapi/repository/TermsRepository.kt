package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.service.TermsService
import io.reactivex.Single
import javax.inject.Inject

class TermsRepository @Inject constructor(private val service: TermsService) {

    /**
     * Unlike acceptTerms, this takes only an Int location id.
     */
    fun getTermsForLocation(locationId: Int) = service.getTermsForLocation(locationId).subscribeOnIO()

    /** The location id may come as Int or Long; the backend takes a number either way. */
    fun acceptTerms(templateVersionId: Long, locationId: Number): Single<User> =
        service.acceptTerms(TermsService.TermsConsent(templateVersionId, locationId.toLong())).subscribeOnIO()
}
