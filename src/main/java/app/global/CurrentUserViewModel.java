package app.global;

import androidx.annotation.Nullable;

import app.AppEvent;
import app.controller.vehicle.VehicleController;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.UserAccount;
import app.vehicle.VehicleBase;

import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The signed-in user as the screens see it: the account, its active reservation and the vehicle
 * of that reservation. It follows the user and reservation providers over the bus; a change of
 * user (log in, log out) is posted as {@link EventActiveUserChanged}, and every change of user
 * data or active reservation is emitted by {@link #getOnUpdate()} (after the reserved vehicle has
 * been loaded).
 */
public class CurrentUserViewModel {

    @Inject
    protected EventBus bus;
    @Inject
    protected UserDataProvider userDataProvider;
    @Inject
    protected ReservationDataProvider reservationDataProvider;
    @Inject
    protected VehicleController vehicleController;
    @Inject
    protected WunderLogger log;

    /**
     * A PublishSubject does not replay. A new subscriber gets only later updates and must read the
     * current state itself.
     */
    private final PublishSubject<CurrentUserViewModel> onUpdate = PublishSubject.create();

    /** Id of the user the last EventActiveUserChanged was posted for; null for no user. */
    private Integer activeUserId = null;

    private VehicleBase currentVehicle = null;
    /**
     * -1 marks "no vehicle loaded". It is checked against the reservation's car id, so a vehicle
     * loaded for an earlier reservation is never handed out.
     */
    private long currentVehicleCarId = -1;
    private Disposable vehicleRequest = null;

    public interface VehicleCallback {
        void onVehicle(@Nullable VehicleBase vehicle);
    }

    public CurrentUserViewModel() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        UserAccount user = userDataProvider.getCurrentUser();
        // Seeded with the user known at start, so the first update for that same user is not
        // posted as a change of user.
        activeUserId = user != null ? user.getUserId() : null;
        // Registered last, after injection and the seed, because bus events read these fields.
        bus.register(this);
    }

    @Nullable
    public UserAccount getCurrentUser() {
        return userDataProvider.getCurrentUser();
    }

    /** True when a user is signed in with both access tokens. */
    public boolean isUserAuthorized() {
        return userDataProvider.isLoggedIn();
    }

    public boolean isInRegistrationProcess() {
        return userDataProvider.isInRegistrationProcess();
    }

    public boolean isUserBlocked() {
        UserAccount user = getCurrentUser();
        return user != null && user.isBlocked();
    }

    @Nullable
    public Reservation getCurrentReservation() {
        return getCurrentUser() == null ? null : reservationDataProvider.getActiveReservation();
    }

    public boolean hasActiveReservation() {
        return getCurrentReservation() != null;
    }

    /** True when there is an active reservation whose end time has not passed. */
    public boolean isReservationActive() {
        return reservationDataProvider.isReservationActive(getCurrentReservation());
    }

    /**
     * @return the vehicle of the active reservation once it was loaded, otherwise null
     */
    @Nullable
    public VehicleBase getCurrentVehicle() {
        Reservation reservation = getCurrentReservation();
        // A cached vehicle counts only for the car of the reservation active now.
        if (reservation == null || reservation.getCarId() != currentVehicleCarId) {
            return null;
        }
        return currentVehicle;
    }

    /**
     * Hands the vehicle of the active reservation to the callback, on the main thread: at once
     * when it is loaded already, otherwise after loading it. Null when there is no active
     * reservation or the vehicle could not be loaded.
     */
    public void getCurrentVehicle(final VehicleCallback callback) {
        Reservation reservation = getCurrentReservation();
        if (reservation == null) {
            callback.onVehicle(null);
            return;
        }
        VehicleBase loaded = getCurrentVehicle();
        if (loaded != null) {
            callback.onVehicle(loaded);
            return;
        }
        final long carId = reservation.getCarId();
        // The request is kept so clearVehicle can cancel the load when the user or reservation
        // goes away.
        vehicleRequest = vehicleController.getVehicleById(carId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vehicle -> {
                    // Vehicle and car id are stored together; getCurrentVehicle() relies on both
                    // matching.
                    currentVehicle = vehicle;
                    currentVehicleCarId = carId;
                    callback.onVehicle(vehicle);
                }, throwable -> {
                    log.error("Could not load the vehicle " + carId + " of the active reservation", throwable);
                    callback.onVehicle(null);
                });
    }

    /**
     * Emits this model whenever the user data or the active reservation changed.
     */
    public Observable<CurrentUserViewModel> getOnUpdate() {
        return onUpdate;
    }

    @Subscribe
    public void onUserDataUpdated(UserDataProvider.UserDataUpdateEvent e) {
        // The event may carry no user; then the provider's current user is used.
        UserAccount user = e.user() != null ? e.user() : getCurrentUser();
        // A user without both access tokens counts as no user, so being half logged in never
        // counts as a change of user.
        Integer userId = (user != null && isUserAuthorized()) ? user.getUserId() : null;
        // Null-safe comparison: null to null is no change, and Integer values are compared with
        // equals, not identity.
        boolean userChanged = (userId == null) ? activeUserId != null : !userId.equals(activeUserId);
        activeUserId = userId;
        if (userChanged) {
            // The vehicle is cleared before the event is posted, so listeners never see the
            // previous user's vehicle.
            clearVehicle();
            bus.post(new EventActiveUserChanged(this));
        }
        // Emitted on every user data update, whether or not the user changed.
        onUpdate.onNext(this);
    }

    @Subscribe
    public void onActiveReservationUpdated(ReservationDataProvider.ReservationActiveUpdateEvent e) {
        Reservation reservation = e.activeReservation();
        if (reservation == null) {
            clearVehicle();
            onUpdate.onNext(this);
        } else {
            // The update is emitted only once the vehicle is known or failed to load. When it is
            // cached already, that happens right away.
            getCurrentVehicle(vehicle -> onUpdate.onNext(this));
        }
    }

    private void clearVehicle() {
        if (vehicleRequest != null) {
            vehicleRequest.dispose();
            vehicleRequest = null;
        }
        currentVehicle = null;
        currentVehicleCarId = -1;
    }

    /**
     * Posted when another user signed in, or the user signed out.
     */
    public static class EventActiveUserChanged extends AppEvent {
        public final CurrentUserViewModel model;

        public EventActiveUserChanged(CurrentUserViewModel model) {
            this.model = model;
        }
    }
}
