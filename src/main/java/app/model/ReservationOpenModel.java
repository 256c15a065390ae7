package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vehicle.VehicleBase;

import com.sysarel.fleetapi.model.FleetAddon;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the user chose before a vehicle is opened: the billing address, the add-ons to book and the
 * answers to the before-open questionnaire (question key to answer).
 */
public class ReservationOpenModel implements Serializable {

    /**
     * Only the vehicle is fixed; every other choice is filled in later and stays null until set.
     */
    @NonNull
    public final VehicleBase vehicleBase;

    /**
     * Id of the billing address the rental is charged to; null lets the backend use the default.
     */
    @Nullable
    public Integer billingAddressId;

    /**
     * Null until set through setFleetAddons or the field.
     */
    @Nullable
    public Set<FleetAddon> fleetAddons;

    /**
     * Ids of the rent add-ons (RentAddOnOptionListView) booked with the rental.
     */
    @Nullable
    public List<Long> rentAddonIds;

    /**
     * Question key to the user's answer; null until filled in.
     */
    @Nullable
    public Map<String, Boolean> questionnaireForm;

    public ReservationOpenModel(@NonNull VehicleBase vehicleBase) {
        this.vehicleBase = vehicleBase;
    }

    public void setFleetAddons(@Nullable Set<FleetAddon> fleetAddons) {
        this.fleetAddons = fleetAddons;
    }
}
