package com.sysarel.fleetapi.model

/**
 * The app moments at which an in-app survey may be shown.
 */
enum class CheckpointTrigger {
    /**
     * Gson and Parcelize store these by name, so renaming one changes the stored or sent value.
     */
    APP_STARTED,
    REGISTRATION_ENDED,
    AFTER_RENTAL_PICTURE_TAKEN,
    AFTER_RENTAL_PICTURE_SKIPPED
}
