package com.sysarel.paymentapi.api

import android.content.Context

import com.sysarel.paymentapi.service.PayfortService

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The PayFort API. The service comes from the application's Hilt graph (PayfortModule), looked
 * up on each call, so an instance can be made before that graph is needed.
 */
class PayfortAPI(private val context: Context) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PayfortApiEntryPoint {
        fun payfortService(): PayfortService
    }

    /**
     * Uses applicationContext because EntryPoints.get needs the application that holds the Hilt
     * component, not any context passed in.
     */
    fun getPayment(): PayfortService =
        EntryPoints.get(context.applicationContext, PayfortApiEntryPoint::class.java).payfortService()
}
