/*
 * Fetches the language list from the language service, passed through subscribeOnIO with no
 * caching.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.LanguageService
import javax.inject.Inject

class LanguageRepository @Inject constructor(private val service: LanguageService) {

    fun getLanguages() = service.getLanguages().subscribeOnIO()
}
