package com.sysarel.fleetapi.model.benefit

/**
 * What every plan and pass offers: a price, credits, a discount and free unlocks. Prices are
 * decimal strings in currencyCode; freeUnlocksUnlimited > 0 means unlocking is always free.
 */
interface Benefit {
    /**
     * id is the only non-null member, so every plan and pass must supply one.
     */
    val id: Long
    /**
     * Prices stay text, so no floating-point rounding happens.
     */
    val price: String?
    val title: String?
    val description: String?
    val longDescription: String?
    val credits: Long?
    val discountPercentage: String?
    val freeUnlocksUnlimited: Int?
    val freeUnlocks: Int?
    val currencyCode: String?
    val taxRate: Double?
}
