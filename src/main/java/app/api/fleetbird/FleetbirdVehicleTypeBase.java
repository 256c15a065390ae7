/*
 * Serializable vehicle-type record holding a title and image URLs that callers request by image
 * type or by power level. Image lookups map each handled ImageType to one stored URL, and the
 * energy indicator maps a power fraction onto four URL steps.
 */
package app.api.fleetbird;

import app.vehicle.VehicleTypeBase;

import java.io.Serializable;

import javax.inject.Inject;

public class FleetbirdVehicleTypeBase implements VehicleTypeBase, Serializable {

    protected String title;
    protected String iconImageURL;
    protected String nearByListImageURL;
    protected String detailViewImageURL;
    protected String brandingImageURL;
    protected String pinNormalImageURL;
    protected String pinActiveImageURL;
    protected String markerBackgroundImageDefaultURL;
    protected String markerBackgroundImageActiveURL;
    protected String markerBackgroundImageClusterURL;
    protected String markerEnergyLevelIndicator25URL;
    protected String markerEnergyLevelIndicator50URL;
    protected String markerEnergyLevelIndicator75URL;
    protected String markerEnergyLevelIndicator100URL;

    protected String model;

    protected String color;

    protected String driverLicenceClass;

    @Inject
    protected Integer isDefault;

    protected int vehicleTypeId;

    /**
     * Null, zero and negative values count as not default; any positive value means default.
     */
    public boolean isDefault() {
        return isDefault != null && isDefault > 0;
    }

    @Override
    public String getImageUrl(ImageType type) {
        // Types without a case here throw IllegalArgumentException instead of returning null.
        switch (type) {
            case DETAIL:
                return detailViewImageURL;
            case NEAR_BY:
                return detailViewImageURL;
            case ICON:
                return iconImageURL;
            case BRANDING:
                return brandingImageURL;
            case MARKER_BACKGROUND_DEFAULT:
                return markerBackgroundImageDefaultURL;
            case MARKER_BACKGROUND_ACTIVE:
                return markerBackgroundImageActiveURL;
            case MARKER_BACKGROUND_CLUSTER:
                return markerBackgroundImageClusterURL;
            default:
                throw new IllegalArgumentException(String.format("Type: %s not recognized!", type));
        }
    }

    @Override
    public String getMarkerEnergyLevelIndicatorUrl(float powerLevel) {
        int steps = getMarkerEnergyLevelIndicatorSteps();
        // Rounds the fraction up to a step and clamps it to 1..steps: with 4 steps, 0.3 gives
        // ceil(1.2) = 2 (the 50 URL), 0 or negatives give 1 (the 25 URL), and 1.0 or more gives 4.
        // While steps is 4, only a NaN power level reaches the default branch, since (int) NaN is
        // 0.
        int level = (int) Math.max(1, Math.min(steps, Math.ceil(steps * powerLevel)));
        switch (level) {
            case 1:
                return markerEnergyLevelIndicator25URL;
            case 2:
                return markerEnergyLevelIndicator50URL;
            case 3:
                return markerEnergyLevelIndicator75URL;
            case 4:
                return markerEnergyLevelIndicator100URL;
            default:
                throw new IllegalArgumentException(String.format("Power level: %f out of bounds!", powerLevel));
        }
    }

    @Override
    public int getMarkerEnergyLevelIndicatorSteps() {
        // Must match the four indicator URLs in the switch above; a larger value would send the
        // higher levels to the exception.
        return 4;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
