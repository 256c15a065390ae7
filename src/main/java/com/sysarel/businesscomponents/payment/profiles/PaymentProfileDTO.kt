/*
 * Mutable address with an optional payment method; @Parcelize generates the Parcelable code so it
 * can pass between Android components.
 */
package com.sysarel.businesscomponents.payment.profiles

import android.os.Parcelable
import com.sysarel.fleetapi.model.Address
import com.sysarel.fleetapi.model.PaymentMethods
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentProfileDTO(
	var address: Address,
	var paymentMethods: PaymentMethods? = null
) : Parcelable
