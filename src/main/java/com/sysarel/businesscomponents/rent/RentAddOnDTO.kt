/*
 * Turns one rent add-on into a row of an option list: the add-on's title and description go on the
 * left, and its price and price type go on the right. The check state starts unchecked, and item
 * keeps the add-on itself so that selections can be mapped back to it.
 */
package com.sysarel.businesscomponents.rent

import android.content.Context
import com.sysarel.businesscomponents.R
import com.sysarel.customcomponents.extension.toCurrencyFormat
import com.sysarel.customcomponents.optionview.OptionItem
import com.sysarel.fleetapi.model.RentAddon

data class RentAddOnDTO(
    private val rentAddOn: RentAddon,
    private val context: Context
) : OptionItem {

    override var titleLeft: String

    override var subtitleLeft: String

    override var titleRight: String

    override var subtitleRight: String

    /**
     * The caller changes this flag when the row is checked. It is not a constructor property, so
     * data-class equality and copy ignore it.
     */
    override var checked: Boolean = false

    override var item: Any? = rentAddOn

    init {
        titleLeft = rentAddOn.title
        subtitleLeft = rentAddOn.description ?: ""
        // A missing or unparseable price counts as 0.0 and shows the included text. For example,
        // "abc" shows as included, while "12.5" is formatted as currency.
        titleRight = (rentAddOn.price?.toDoubleOrNull() ?: 0.0)
            .run {
                if (this == 0.0) {
                    context.getString(R.string.rent_addon_included)
                } else {
                    toCurrencyFormat()
                }
            }
        // A null or unrecognised price type, such as 3, falls to the undefined text.
        subtitleRight = when (rentAddOn.priceType?.toInt()) {
            PER_TRIP -> context.getString(R.string.rent_addon_price_type_pertrip)
            PER_DAY -> context.getString(R.string.rent_addon_price_type_perday)
            else -> context.getString(R.string.rent_addon_price_type_undefined)
        }
    }

    companion object {
        private const val PER_TRIP = 1
        private const val PER_DAY = 2
    }
}
