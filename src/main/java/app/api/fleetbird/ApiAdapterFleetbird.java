/*
 * Adapts the fleet API and local vehicle storage to the app's ApiAdapter interface. Selecting a
 * vehicle stores it and starts a polling loop that re-fetches it through the vehicle controller,
 * replaces the stored copy and pushes each result to a subject that callers observe; deselecting
 * clears the vehicle and stops the loop. Territory and damage-report calls are forwarded to the
 * requests helper, vehicle types come from a persistence controller, and saves go to the vehicle
 * DAO. Dependencies are injected in the constructor, so the aggregator entry point must be ready
 * before an instance is created.
 */
package app.api.fleetbird;

import app.api.ApiAdapter;
import app.controller.vehicle.PersistenceController;
import app.controller.vehicle.VehicleController;
import app.handler.DamageReportHandler;
import app.calrenor.CalreNorManager;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;
import app.vehicle.dto.VehicleDTO;
import app.vehicle.dto.VehicleTypeDTO;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Territory;
import com.sysarel.fleetapi.persistence.dao.VehicleDao;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ApiAdapterFleetbird implements ApiAdapter {

    @Inject
    protected FleetAPI fleetApi;

    @Inject
    protected FleetbirdRequests requests;

    @Inject
    protected CalreNorManager calreNorManager;

    @Inject
    protected WunderLogger log;

    @Inject
    protected VehicleController vehicleController;

    @Inject
    protected VehicleDao vehicleDao;

    @Inject
    protected PersistenceController<VehicleTypeDTO> vehicleTypePersistenceController;

    /**
     * Hot subject with no replay: only subscribers present when a polled vehicle arrives receive
     * it, so late subscribers should read getSelectedVehicle for the current value.
     */
    private final PublishSubject<VehicleBase> selectedVehicleUpdateSubject = PublishSubject.create();
    /**
     * Collects the subscriptions of one-off getVehicle fetches.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private VehicleDTO selectedVehicle;
    /**
     * Handle for the current polling loop; at most one is active because selectVehicle disposes
     * the previous one before replacing it.
     */
    private Disposable selectedVehicleRequestSubscription;

    public ApiAdapterFleetbird() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    @Override
    public void selectVehicle(VehicleBase vehicle) {
        // Vehicles of any other VehicleBase type are ignored, leaving the current selection and
        // polling unchanged.
        if (!(vehicle instanceof VehicleDTO)) return;

        selectedVehicle = (VehicleDTO) vehicle;

        // Stop the previous vehicle's loop first, otherwise two loops would overwrite
        // selectedVehicle in turn and emit into the same subject.
        if (selectedVehicleRequestSubscription != null) {
            selectedVehicleRequestSubscription.dispose();
        }
        // re-fetch the selected vehicle every 5 seconds
        selectedVehicleRequestSubscription = Single.defer(() -> vehicleController.getVehicleById(vehicle.getVehicleId()))
                .repeatWhen(obs -> obs.delay(5000, TimeUnit.MILLISECONDS))
                .subscribe(v -> {
                    // Runs on every poll: defer makes each repetition call getVehicleById afresh,
                    // and repeatWhen resubscribes 5000 ms after each success, so the period is
                    // five seconds plus request time; an error is logged and ends the loop.
                    selectedVehicle = v;
                    selectedVehicleUpdateSubject.onNext(v);
                }, log::error);
    }

    @Override
    public void deselectAllVehicles() {
        // getSelectedVehicle now returns null; nothing is emitted on the update subject for a
        // deselection.
        selectedVehicle = null;
        if (selectedVehicleRequestSubscription != null) {
            selectedVehicleRequestSubscription.dispose();
            // Reset so the field only ever refers to a running loop.
            selectedVehicleRequestSubscription = null;
        }
    }

    @Override
    public Observable<List<Territory>> getTerritories() {
        return requests.requestTerritories(fleetApi);
    }

    @Override
    public void getVehicle(long vehicleId, OnFetchVehicle onFetchVehicle) {
        compositeDisposable.add(
                vehicleController.getVehicleById(vehicleId)
                        .subscribe(vDto ->
                                {
                                    // A null result is logged and the callback is skipped; errors
                                    // are also only logged, so callers get no callback on failure.
                                    if (vDto != null) {
                                        onFetchVehicle.onFetch(vDto);
                                    } else {
                                        log.error("Vehicle is null");
                                    }
                                },
                                log::error
                        )
        );
    }


    @Override
    public Observable<Boolean> sendDamageReport(DamageReportHandler model, FleetAPI fleetAPI) {
        return requests.sendDamageReport(model, fleetAPI);
    }

    @Override
    public VehicleTypeBase getVehicleType(long vehicleTypeId) {
        // Served from the locally persisted vehicle types rather than a network request.
        return vehicleTypePersistenceController.getEntity(vehicleTypeId);
    }

    @Override
    public void save(VehicleBase vehicleDto) {
        // Only VehicleDTO instances are accepted; any other VehicleBase throws ClassCastException
        // here. The wrapped vehicle is written asynchronously.
        vehicleDao.saveAsync(((VehicleDTO)vehicleDto).getVehicle());
    }

    @Override
    public VehicleBase getSelectedVehicle() {
        return selectedVehicle;
    }

    @Override
    public PublishSubject<VehicleBase> onSelectedVehicleUpdate() {
        return selectedVehicleUpdateSubject;
    }

}
