package app.vehicle;

/**
 * A vehicle type as the app shows it: its title and the images of its card and map marker.
 */
public interface VehicleTypeBase {

    /**
     * The images a vehicle type provides, each under its own URL.
     */
    enum ImageType {
        DETAIL,
        NEAR_BY,
        ICON,
        BRANDING,
        MARKER_BACKGROUND_DEFAULT,
        MARKER_BACKGROUND_ACTIVE,
        MARKER_BACKGROUND_CLUSTER
    }

    /**
     * One URL per image type.
     */
    String getImageUrl(ImageType type);

    /**
     * URL of the energy level overlay of a map marker.
     *
     * @param powerLevel energy level as a fraction, 0 (empty) to 1 (full).
     */
    String getMarkerEnergyLevelIndicatorUrl(float powerLevel);

    /**
     * Number of distinct energy level overlays.
     */
    int getMarkerEnergyLevelIndicatorSteps();

    String getTitle();
}
