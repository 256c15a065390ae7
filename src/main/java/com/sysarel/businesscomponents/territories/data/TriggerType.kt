/*
 * Names three vehicle actions that act as territory triggers, each carrying a matching string.
 */
package com.sysarel.businesscomponents.territories.data

enum class TriggerType(val type: String) {
    START_RENTAL("START_RENTAL"),
    RETURN_VEHICLE("RETURN_VEHICLE"),
    PARK_VEHICLE("PARK_VEHICLE")
    }
