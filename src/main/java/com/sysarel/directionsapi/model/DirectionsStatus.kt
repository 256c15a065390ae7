/*
 * Gson matches each status string in the response to the constant whose SerializedName has the
 * same text, and the status field keeps that text for use in code. A status string that matches no
 * constant here deserializes to null.
 */
package com.sysarel.directionsapi.model

import com.google.gson.annotations.SerializedName

enum class DirectionsStatus(val status: String) {
    @SerializedName("OK")
    OK("OK"),
    @SerializedName("NOT_FOUND")
    NOT_FOUND("NOT_FOUND"),
    @SerializedName("ZERO_RESULTS")
    ZERO_RESULTS("ZERO_RESULTS"),
    @SerializedName("MAX_WAYPOINTS_EXCEEDED")
    MAX_WAYPOINTS_EXCEEDED("MAX_WAYPOINTS_EXCEEDED"),
    @SerializedName("MAX_ROUTE_LENGTH_EXCEEDED")
    MAX_ROUTE_LENGTH_EXCEEDED("MAX_ROUTE_LENGTH_EXCEEDED"),
    @SerializedName("INVALID_REQUEST")
    INVALID_REQUEST("INVALID_REQUEST"),
    @SerializedName("OVER_DAILY_LIMIT")
    OVER_DAILY_LIMIT("OVER_DAILY_LIMIT"),
    @SerializedName("OVER_QUERY_LIMIT")
    OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
    @SerializedName("REQUEST_DENIED")
    REQUEST_DENIED("REQUEST_DENIED"),
    @SerializedName("UNKNOWN_ERROR")
    UNKNOWN_ERROR("UNKNOWN_ERROR"),
}
