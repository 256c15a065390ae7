package com.sysarel.fleetapi.model.benefit.pass

import com.sysarel.fleetapi.model.benefit.Benefit

/**
 * A one-off benefit valid for timeAmount timeUnits, bought for nonrecurringFee.
 */
interface Pass : Benefit {
    /**
     * The duration needs both timeUnit and timeAmount; either may be null.
     */
    val nonrecurringFee: String?
    val timeUnit: PassTimeUnit?
    val timeAmount: Int?
}
