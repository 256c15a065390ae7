/*
 * Fetches the customer's invoices from the v4 API, wrapped in the common BaseResponse envelope.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Invoice
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.GET

interface InvoiceService : BaseService {

    /** The customer's invoices, newest first. */
    @GET("invoices")
    fun getInvoices(): Single<BaseResponse<List<Invoice>>>
}
