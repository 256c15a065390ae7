package app.api;

import app.handler.DamageReportHandler;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Territory;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * The backend as the map and the card see it: vehicles, vehicle types, territories, damage
 * reports, and the one vehicle the user has selected (whose updates are published while it stays
 * selected).
 */
public interface ApiAdapter {

    /**
     * Callback of {@link #getVehicle(long, OnFetchVehicle)}.
     */
    interface OnFetchVehicle {
        void onFetch(VehicleBase vehicle);
    }

    /**
     * Marks the vehicle as selected; its updates arrive on {@link #onSelectedVehicleUpdate()}.
     */
    void selectVehicle(VehicleBase vehicle);

    /**
     * Ends the selection, so no further vehicle updates are published on
     * onSelectedVehicleUpdate().
     */
    void deselectAllVehicles();

    Observable<List<Territory>> getTerritories();

    /**
     * Fetches one vehicle; the callback runs once it arrived.
     */
    void getVehicle(long vehicleId, OnFetchVehicle onFetchVehicle);

    Observable<Boolean> sendDamageReport(DamageReportHandler model, FleetAPI fleetAPI);

    VehicleTypeBase getVehicleType(long vehicleTypeId);

    /**
     * Stores the vehicle (e.g. after its reservation state changed) in the local cache.
     */
    void save(VehicleBase vehicle);

    VehicleBase getSelectedVehicle();

    /**
     * A PublishSubject replays nothing. A subscriber only gets the updates emitted after it
     * subscribed, not the current vehicle.
     */
    PublishSubject<VehicleBase> onSelectedVehicleUpdate();
}
