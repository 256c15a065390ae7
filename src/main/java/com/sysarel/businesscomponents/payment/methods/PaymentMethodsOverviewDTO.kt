/*
 * Holds one payment method plus list-row UI flags. The caller sets the flags, optionally using
 * isPaymentMethodDeletable for isDeletable, and getListItemIconRight turns them into the row's
 * trailing icon, with edit mode taking precedence over selection.
 */
package com.sysarel.businesscomponents.payment.methods

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.sysarel.businesscomponents.R
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.fleetapi.model.Address
import com.sysarel.fleetapi.model.PaymentMethods

class PaymentMethodsOverviewDTO(
    val paymentMethod: PaymentMethods
) {
    var isOnEditMode = false
    var isDeletable = false
    var isSelected = false

    /**
     * False for the default method (isDefault == 1); otherwise true only if no profile has this
     * method's id, so an empty list gives true.
     */
    fun isPaymentMethodDeletable(
        paymentProfiles: List<Address>
    ): Boolean =
        if (paymentMethod.isDefault == 1) false
        else paymentProfiles.firstOrNull { it.paymentMethodId == paymentMethod.id } == null

    fun getListItemIconRight(
        context: Context
    ): Drawable? {
        val drawable: Drawable?

        if (isOnEditMode) {
            drawable = context.getDrawableFromResources(R.drawable.icon_action_delete)

            // Only deletable rows get the tint.
            if (isDeletable) {
                drawable?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.adversary),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else if (isSelected) {
            drawable = context.getDrawableFromResources(R.drawable.icon_detail_check)
        } else {
            drawable = null
        }

        return drawable
    }
}
