package app.tracking;

/**
 * A screen that reports itself to the trackers when it is shown.
 */
public interface TraceableScreen {

    void trackUiScreen();

    /**
     * The screens the trackers know; each is sent under its {@link #getTrackingName()}.
     */
    enum ScreenIdentifier {
        /**
         * The trackers receive the string, not the constant's name. The constant can be renamed
         * without changing what is sent.
         */
        MAP("map"),
        INTRO("intro"),
        QR_READER("qr_reader"),
        NEARBY_LIST("nearby_list"),
        RESERVATION_HISTORY("reservation_history"),
        RESERVATION_RATING("reservation_rating"),
        TRIP_CONCLUSION("trip_conclusion"),
        AFTER_RENTAL_PICTURE("after_rental_picture"),
        DAMAGE_REPORT("damage_report"),
        REGISTRATION("registration"),
        RESTORE_PASSWORD("restore_password"),
        QUICK_ACCESS("quick_access"),
        HELP("help"),
        INFO("info"),
        IMPRINT("imprint");

        private final String trackingName;

        ScreenIdentifier(String trackingName) {
            this.trackingName = trackingName;
        }

        public String getTrackingName() {
            return trackingName;
        }
    }
}
