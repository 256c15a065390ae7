package app.vehicle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vehicle.dto.VehicleDTO;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.fleetapi.model.Damage;
import com.sysarel.fleetapi.model.FleetAddon;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle as the map, the card and the rental flow see it.
 */
public interface VehicleBase extends Serializable {

    /**
     * True when there is no vehicle behind this object (e.g. a lookup that found nothing).
     */
    boolean isNull();

    /**
     * True when the vehicle exists and can be reserved or is in use; false when it is marked not
     * reservable.
     */
    boolean isAvailable();

    /**
     * True while the vehicle is opened, i.e. a rental is running.
     */
    boolean isInRide();

    long getVehicleId();

    long getVehicleTypeId();

    /**
     * Id of the location (city / business area) the vehicle belongs to, 0 when unknown.
     */
    long getLocationId();

    @Nullable
    VehicleDTO.ReservationState getReservationState();

    /**
     * Sets the state of the vehicle itself, not of a copy.
     */
    void setReservationState(@NonNull VehicleDTO.ReservationState reservationState);

    /**
     * Position of the vehicle, null when it is not known.
     */
    @Nullable
    LatLng getPosition();

    /**
     * Always an address; its parts may be null.
     */
    @NonNull
    Address getAddress();

    @Nullable
    String getTitle();

    @Nullable
    String getLicensePlate();

    @Nullable
    String getRefuelPin();

    @Nullable
    String getPricingTime();

    @Nullable
    String getPricingParking();

    /**
     * Fuel or battery level in percent, 0 to 100.
     */
    int getFuelLevel();

    /**
     * Fuel or battery level as a fraction, 0 (empty) to 1 (full).
     */
    float getEnergyLevel();

    /**
     * Fuel or battery level for display, e.g. "75%".
     */
    @NonNull
    String getEnergyLevelPercentage();

    /**
     * Never null; an empty list when there are none. The add-ons below may be null.
     */
    @NonNull
    List<Damage> getDamages();

    @Nullable
    List<FleetAddon> getFleetAddons();

    /**
     * Street address of a vehicle. {@link #format(String)} fills a template whose placeholders
     * are {@link #PLACEHOLDER_STREET}, {@link #PLACEHOLDER_ZIP} and {@link #PLACEHOLDER_CITY}.
     */
    final class Address implements Serializable {
        public static final String PLACEHOLDER_STREET = "[STREET]";
        public static final String PLACEHOLDER_ZIP = "[ZIP]";
        public static final String PLACEHOLDER_CITY = "[CITY]";

        /**
         * Each part may be null. The fields are final, so an address never changes.
         */
        private final String street;
        private final String zipCode;
        private final String city;

        public Address(@Nullable String street, @Nullable String zipCode, @Nullable String city) {
            this.street = street;
            this.zipCode = zipCode;
            this.city = city;
        }

        @Nullable
        public String getStreet() {
            return street;
        }

        @Nullable
        public String getZipCode() {
            return zipCode;
        }

        @Nullable
        public String getCity() {
            return city;
        }

        /**
         * Fills the template; missing parts become empty and surrounding blanks are trimmed.
         */
        @NonNull
        public String format(@NonNull String template) {
            // Every occurrence of a placeholder is replaced. trim only removes blanks at the ends:
            // without a zip code, the default layout gives "Main St\n City" with its inner blank
            // kept.
            return template
                    .replace(PLACEHOLDER_STREET, street != null ? street : "")
                    .replace(PLACEHOLDER_ZIP, zipCode != null ? zipCode : "")
                    .replace(PLACEHOLDER_CITY, city != null ? city : "")
                    .trim();
        }

        @NonNull
        @Override
        public String toString() {
            // Street on the first line, then zip code and city. Without a street the result starts
            // with the zip code.
            return format(PLACEHOLDER_STREET + "\n" + PLACEHOLDER_ZIP + " " + PLACEHOLDER_CITY);
        }
    }
}
