/*
 * Fetches invoices from the invoice service, passed through subscribeOnIO and returned as the
 * service gives them.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.InvoiceService
import javax.inject.Inject

class InvoiceRepository @Inject constructor(private val service: InvoiceService) {

    fun getInvoices() = service.getInvoices().subscribeOnIO()
}
