package app.common

/**
 * Class for constants that are needed in more than one class.
 */
object Constants {
  /**
   * These keys are plain strings shared across classes, so changing one breaks every reader that
   * still uses the old value.
   */
  const val CONST_USER_ID: String = "userId"
  const val CONST_LOCATION_ID: String = "locationId"
  const val CONST_ZIP_CODE: String = "zipCode"
  const val CONST_REGISTRATION_TIMESTAMP: String = "registrationTimestamp"
  const val CONST_VERIFICATION_TIMESTAMP: String = "verificationTimestamp"
  const val CONST_START_RENTAL_TIMESTAMP: String = "lastActiveRentalTimestamp"
  const val CONST_HAS_ACTIVE_RENTAL: String = "hasActiveRental"

  /**
   * Constants that are belongs to Adjust classes:
   */
  const val ADJUST_CUSTOMER_ID: String = "customerId"
  /**
   * Adjust keys mix camelCase and snake_case, so each must match the exact name the receiving side
   * expects.
   */
  const val ADJUST_CUSTOMER_REFERENCE: String = "customer_reference"
  const val ADJUST_DEVICE_LATITUDE: String = "device_latitude"
  const val ADJUST_DEVICE_LONGITUDE: String = "device_longitude"
  const val ADJUST_DEEPLINK: String = "deeplink"
  const val ADJUST_CAR_ID: String = "carId"

  /**
   * Constants that may be used in many different classes
   */
  const val SHARED_PREFS_QR_INTRO_SHOWN: String = "qr.intro.shown"
  /**
   * The font file names must match the asset files exactly, or loading the typeface fails.
   */
  const val FONT_LIGHT: String = "inter_regular.ttf"
  const val FONT_BOLD: String = "inter_bold.ttf"
  const val FONT_BLACK: String = "inter_black.ttf"
  const val FONT_SEMIBOLD: String = "inter_semibold.ttf"
}
