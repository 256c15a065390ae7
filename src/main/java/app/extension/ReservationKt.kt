/*
 * Converts a fleet-api Reservation to the legacy model through a Gson JSON round trip into
 * Reservation.fromJSON, returning null on any exception.
 */
@file:JvmName("ReservationKt")

package app.extension

import app.model.Reservation

import com.google.gson.Gson
import com.sysarel.lib_logger.WunderLogger

import org.json.JSONObject

fun com.sysarel.fleetapi.model.Reservation.toLegacyReservation(log: WunderLogger): Reservation? {
    val json = Gson().toJson(this)
    return try {
        Reservation.fromJSON(JSONObject(json), log)
    } catch (ex: Exception) {
        null
    }
}
