/*
 * Sets the newsletter opt-in by turning the Boolean into the 1 or 0 the service body carries: true
 * sends NewsletterEnabled(1).
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.NewsletterEnabled
import com.sysarel.fleetapi.service.NewsletterService
import javax.inject.Inject

class NewsletterRepository @Inject constructor(private val service: NewsletterService) {

    fun subscribeToNewsletter(subscribe: Boolean) =
        service.setNewsletter(NewsletterEnabled(if (subscribe) 1 else 0)).subscribeOnIO()
}
