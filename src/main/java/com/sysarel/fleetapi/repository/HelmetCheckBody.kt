/*
 * Request body for helmet checks, built by NotificationRepository.sendHelmetCheck.
 */
package com.sysarel.fleetapi.repository

data class HelmetCheckBody(val type: String, val result: Boolean, val reservationId: Long)
