package com.sysarel.fleetapi.model

/**
 * A damage report on a vehicle; the backend answers with the report and its damageReportId, to
 * which the images are then uploaded.
 */
data class DamageReport(
    val damageReportId: Long? = null,
    val reportedBy: Long? = null,
    val reportText: String? = null,
    val damageGroupId: Long? = null,
    val vehicleId: Long? = null,
    val reservationId: Long? = null
)
