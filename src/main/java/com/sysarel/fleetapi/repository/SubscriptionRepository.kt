/*
 * Starts and cancels plan subscriptions with two different ids: starting takes the offer's
 * subscriptionId, and cancelling takes the customer's own customerSubscriptionId.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.SubscriptionService
import javax.inject.Inject

class SubscriptionRepository @Inject constructor(private val service: SubscriptionService) {

    fun subscribe(subscriptionId: Long) = service.subscribe(subscriptionId).subscribeOnIO()

    fun cancelCustomerSubscription(customerSubscriptionId: Long) =
        service.cancelCustomerSubscription(customerSubscriptionId).subscribeOnIO()
}
