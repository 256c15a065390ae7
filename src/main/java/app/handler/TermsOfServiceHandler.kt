/*
 * Fetches the terms of service for a location through the fleet API, picks one template and
 * reports the result through callbacks on the main thread. Request subscriptions collect in one
 * shared container, so the owner must call dispose() when it goes away to cancel any request still
 * in flight.
 */
package app.handler

import com.sysarel.businesscomponents.configuration.CustomerConfiguration
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Template
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject

class TermsOfServiceHandler @Inject constructor(
    private val fleetAPI: FleetAPI,
    private val customerConfiguration: CustomerConfiguration
) {

    private val compositeDisposable = CompositeDisposable()

    /**
     * termsReleaseId is passed on exactly as the response gives it, so it can be null even when a
     * template was found.
     */
    data class TermsOfServiceDTO(val template: Template, val termsReleaseId: Long?)

    fun getTermsOfServiceForLocation(
        locationId: Int,
        onSuccess: (TermsOfServiceDTO) -> Unit,
        onError: (String?) -> Unit
    ) {

        fleetAPI.terms.getTermsForLocation(locationId)
            .observeOnMain()
            .toResource { terms ->

                val errors = terms.data?.errors

                // Server errors take priority over data: only the first message is reported, even
                // if templates are also present.
                if (!errors.isNullOrEmpty()) {
                    onError(errors.first())
                } else {
                    val templates = terms.data?.data?.templates

                    // A null list and an empty list both end in onError(null), so the caller gets
                    // no message in these cases.
                    if (templates != null) {

                        // Example: with device language "de" and templates [en, de], de is chosen.
                        // With device "fr" and configured default "en", en is chosen. When neither
                        // matches, the first template is used.
                        if (templates.isNotEmpty()) {
                            // Prefer the device language, then the configured default language, then the first template
                            val template =
                                templates.firstOrNull { it.languageCode == Locale.getDefault().language }
                                    ?: templates.firstOrNull { it.languageCode == customerConfiguration.remoteConfig.app.defaultLanguage }
                                    ?: templates[0]

                            onSuccess(
                                TermsOfServiceDTO(
                                    template,
                                    terms.data?.data?.termsReleaseId
                                )
                            )
                        } else {
                            onError(null)
                        }

                    } else {
                        onError(null)
                    }
                }
            }
            .disposeWith(compositeDisposable)
    }

    fun dispose() {
        compositeDisposable.dispose()
    }
}
