package app.model;

import androidx.annotation.Nullable;

import app.vehicle.VehicleBase;

import java.io.Serializable;

/**
 * What a new reservation is made of: the vehicle and, when the user picked one, the reservation
 * length in seconds (null or 0 leaves the length to the backend).
 */
public class ReservationCreateModel implements Serializable {

    @Nullable
    public VehicleBase vehicleBase;

    /**
     * Null or 0 leaves the length to the backend; e.g. 900 asks for 15 minutes.
     */
    @Nullable
    public Long reservationDurationSeconds;

    public ReservationCreateModel(@Nullable VehicleBase vehicleBase) {
        this.vehicleBase = vehicleBase;
    }
}
