/*
 * Adapts a fleet API Vehicle record, which may be absent, to VehicleBase. Each getter checks the
 * record before reading it and falls back to 0, null, an empty list or an address with no parts.
 * The reservation state is kept in the record as a backend number and converted through
 * ReservationState when read or written. Energy values all come from the clamped fuel level.
 * Identity goes by vehicle id alone.
 */
package app.vehicle.dto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.fleetapi.model.Damage;
import com.sysarel.fleetapi.model.FleetAddon;
import com.sysarel.fleetapi.model.Vehicle;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * {@link VehicleBase} over the fleet API's {@link Vehicle} record. The record may be null (a
 * lookup that found nothing); then {@link #isNull()} is true and the getters answer empty values.
 */
public class VehicleDTO implements VehicleBase {

    /**
     * Reservation state of a vehicle, with the number the backend uses for it.
     */
    public enum ReservationState {
        RESERVATION_STATE_FREE(0),
        RESERVATION_STATE_RESERVED(1),
        RESERVATION_STATE_OPENED(2),
        RESERVATION_STATE_NOT_RESERVABLE(3);

        /**
         * This number is written into the record by setReservationState and matched by fromState.
         */
        public final int state;

        ReservationState(int state) {
            this.state = state;
        }

        /**
         * The state for a backend number; null for null or an unknown number.
         */
        @Nullable
        public static ReservationState fromState(@Nullable Integer state) {
            if (state == null) return null;
            for (ReservationState value : values()) {
                // The boxed argument is unboxed for the comparison. For example, 2 gives
                // RESERVATION_STATE_OPENED, while 7 matches no constant and ends at null.
                if (value.state == state) return value;
            }
            return null;
        }
    }

    @Nullable
    private final Vehicle vehicle;

    public VehicleDTO(@Nullable Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    @Nullable
    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public boolean isNull() {
        return vehicle == null;
    }

    /**
     * A vehicle without a reservation state counts as free.
     */
    @Override
    public boolean isAvailable() {
        // An unknown state number also comes back as null, so such a vehicle counts as available
        // as well.
        return vehicle != null && getReservationState() != ReservationState.RESERVATION_STATE_NOT_RESERVABLE;
    }

    @Override
    public boolean isInRide() {
        // A missing record gives a null state, so the answer is false.
        return getReservationState() == ReservationState.RESERVATION_STATE_OPENED;
    }

    @Override
    public long getVehicleId() {
        return vehicle != null ? vehicle.getCarId() : 0L;
    }

    @Override
    public long getVehicleTypeId() {
        // The record's boxed id is checked for null before unboxing, so a null id gives 0 instead
        // of a NullPointerException.
        return vehicle != null && vehicle.getVehicleTypeId() != null ? vehicle.getVehicleTypeId() : 0L;
    }

    @Override
    public long getLocationId() {
        return vehicle != null && vehicle.getLocationId() != null ? vehicle.getLocationId() : 0L;
    }

    @Nullable
    @Override
    public ReservationState getReservationState() {
        return vehicle != null ? ReservationState.fromState(vehicle.getReservationState()) : null;
    }

    @Override
    public void setReservationState(@NonNull ReservationState reservationState) {
        if (vehicle != null) {
            // Changes the wrapped record itself; with no record the call does nothing, and
            // getReservationState stays null.
            vehicle.setReservationState(reservationState.state);
        }
    }

    @Nullable
    @Override
    public LatLng getPosition() {
        // Both coordinates are needed; a record with only one of them gives null.
        if (vehicle == null || vehicle.getLat() == null || vehicle.getLon() == null) return null;
        return new LatLng(vehicle.getLat(), vehicle.getLon());
    }

    @NonNull
    @Override
    public Address getAddress() {
        // Never null, so callers can always format it; for a missing vehicle the formatted text is
        // empty.
        return vehicle != null
                ? new Address(vehicle.getAddress(), vehicle.getZipCode(), vehicle.getCity())
                : new Address(null, null, null);
    }

    @Nullable
    @Override
    public String getTitle() {
        return vehicle != null ? vehicle.getTitle() : null;
    }

    @Nullable
    @Override
    public String getLicensePlate() {
        return vehicle != null ? vehicle.getLicencePlate() : null;
    }

    @Nullable
    @Override
    public String getRefuelPin() {
        return vehicle != null ? vehicle.getRefuelPin() : null;
    }

    @Nullable
    @Override
    public String getPricingTime() {
        return vehicle != null ? vehicle.getPricingTime() : null;
    }

    @Nullable
    @Override
    public String getPricingParking() {
        return vehicle != null ? vehicle.getPricingParking() : null;
    }

    /**
     * Clamped to 0..100.
     */
    @Override
    public int getFuelLevel() {
        Integer level = vehicle != null ? vehicle.getFuelLevel() : null;
        // Examples: 130 gives 100, -5 gives 0, and a missing level gives 0.
        return level == null ? 0 : Math.max(0, Math.min(100, level));
    }

    @Override
    public float getEnergyLevel() {
        // Example: a level of 75 gives 0.75f.
        return getFuelLevel() / 100f;
    }

    @NonNull
    @Override
    public String getEnergyLevelPercentage() {
        // IconUtil.getFuelIcon reads the number back out of this text to pick its icon.
        return String.format(Locale.getDefault(), "%d%%", getFuelLevel());
    }

    @NonNull
    @Override
    public List<Damage> getDamages() {
        List<Damage> damages = vehicle != null ? vehicle.getDamages() : null;
        // A record without a damage list gives an empty list instead of null.
        return damages != null ? damages : Collections.emptyList();
    }

    @Nullable
    @Override
    public List<FleetAddon> getFleetAddons() {
        return vehicle != null ? vehicle.getFleetAddons() : null;
    }

    /**
     * Two vehicles are the same when their ids match, whatever state each copy holds.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VehicleBase)) return false;
        VehicleBase that = (VehicleBase) other;
        // An object with no record equals nothing but itself. It also compares equal to any other
        // VehicleBase implementation with the same id.
        return !isNull() && !that.isNull() && getVehicleId() == that.getVehicleId();
    }

    @Override
    public int hashCode() {
        // Every object without a record has id 0 and therefore the same hash, which agrees with
        // equals.
        return Long.hashCode(getVehicleId());
    }

    @NonNull
    @Override
    public String toString() {
        return "VehicleDTO{" + (vehicle != null ? vehicle.getCarId() + ", " + vehicle.getTitle() : "null") + "}";
    }
}
