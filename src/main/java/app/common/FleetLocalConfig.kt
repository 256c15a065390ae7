package app.common

import android.content.Context

/**
 * Features a build (flavour) switches on or off in its resources, as opposed to the remote config
 * fetched from the backend. Each value is read from a bool or integer resource named below; a
 * build without that resource gets the default (features off, four pictures).
 */
class FleetLocalConfig(private val context: Context) {

    /** Video verification through the ID-scan SDK instead of the app's own recording. */
    val isIxrerexVerificationEnabled: Boolean
        get() = bool(KEY_IXREREX_VERIFICATION, false)

    /** Google Pay offered right in the short native registration. */
    val isShortNativeRegistrationGooglePayEnabled: Boolean
        get() = bool(KEY_SHORT_NATIVE_REGISTRATION_GOOGLE_PAY, false)

    /** Renting a free vehicle straight away, without reserving it first. */
    val isQuickRentalEnabled: Boolean
        get() = bool(KEY_QUICK_RENTAL, false)

    /** Vehicle status report (pictures) before a rental starts. */
    val isVehicleStatusReportBeforeRentalEnabled: Boolean
        get() = bool(KEY_STATUS_REPORT_BEFORE_RENTAL, false)

    /** Vehicle status report (pictures) after a rental ends. */
    val isVehicleStatusReportAfterRentalEnabled: Boolean
        get() = bool(KEY_STATUS_REPORT_AFTER_RENTAL, false)

    /**
     * Each call looks the resource up again, so nothing is cached.
     */
    fun vehicleStatusReportBeforeRentalTotalPictures(): Int =
        integer(KEY_STATUS_REPORT_BEFORE_RENTAL_PICTURES, DEFAULT_TOTAL_PICTURES)

    fun vehicleStatusReportAfterRentalTotalPictures(): Int =
        integer(KEY_STATUS_REPORT_AFTER_RENTAL_PICTURES, DEFAULT_TOTAL_PICTURES)

    private fun bool(name: String, default: Boolean): Boolean {
        // getIdentifier returns 0 when no resource has that name and type, and the default is used
        // then.
        val id = context.resources.getIdentifier(name, "bool", context.packageName)
        return if (id == 0) default else context.resources.getBoolean(id)
    }

    private fun integer(name: String, default: Int): Int {
        val id = context.resources.getIdentifier(name, "integer", context.packageName)
        return if (id == 0) default else context.resources.getInteger(id)
    }

    companion object {
        /**
         * These must equal the resource names exactly. A misspelt or renamed resource silently
         * falls back to the default.
         */
        const val KEY_IXREREX_VERIFICATION = "local_config_ixrerex_verification_enabled"
        const val KEY_SHORT_NATIVE_REGISTRATION_GOOGLE_PAY = "local_config_short_native_registration_google_pay_enabled"
        const val KEY_QUICK_RENTAL = "local_config_quick_rental_enabled"
        const val KEY_STATUS_REPORT_BEFORE_RENTAL = "local_config_vehicle_status_report_before_rental_enabled"
        const val KEY_STATUS_REPORT_AFTER_RENTAL = "local_config_vehicle_status_report_after_rental_enabled"
        const val KEY_STATUS_REPORT_BEFORE_RENTAL_PICTURES = "local_config_vehicle_status_report_before_rental_pictures"
        const val KEY_STATUS_REPORT_AFTER_RENTAL_PICTURES = "local_config_vehicle_status_report_after_rental_pictures"
        const val DEFAULT_TOTAL_PICTURES = 4
    }
}
