/*
 * Tracks the signed-in user's reservations and the one active reservation, driven by reservation
 * and user events from the EventBus. Reservation responses go through receiveReservationData,
 * which caches each reservation, marks the cars of ended ones free and promotes an active one
 * through setActiveReservation. Only that method changes the active reservation; it also writes
 * the id into the current user, persists or deletes the reservation and posts
 * ReservationActiveUpdateEvent. Handling responses also set three flags (reservation running, trip
 * running, cancelled), which are mirrored into SharedPreferences, and the running flag also into
 * an Rx subject.
 */
package app.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.CarSharingApplication;
import app.R;
import app.api.ApiAdapter;
import app.communication.requests.ReservationRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.communication.responses.ReservationResponse;
import app.model.IndexedModelContainer;
import app.model.Reservation;
import app.model.UserAccount;
import app.vehicle.dto.VehicleDTO;

import com.sysarel.customcomponents.extension.ViewKt;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReservationDataProvider {

    /**
     * Preference keys for the three flags; the running and trip values are read back in the
     * constructor, so they survive a restart.
     */
    private static final String SHARED_PREFS_RESERVATION_RUNNING = "reservation.reservation.isrunning";
    private static final String SHARED_PREFS_TRIP_RUNNING = "reservation.trip.isrunning";
    private static final String SHARED_PREFS_RESERVATION_CANCELLED = "reservation.reservation.iscancelled";
    /**
     * Zero, used both as the threshold for Date.compareTo and as the "no usage" value in the
     * UpdateReservation case.
     */
    private static final int NO_TIME_DIFFERENCE = 0;
    private final SharedPreferences sharedPreferences;


    private final EventBus _eventBus;
    /**
     * Cache of every reservation received; getReservation looks entries up by id and
     * getReservationListHistory lists them.
     */
    private final IndexedModelContainer<Reservation> _reservationContainer = new IndexedModelContainer<>();
    /**
     * Emits the new running value only when setReservationRunning actually changes it; as a
     * BehaviorSubject it replays the last value to late subscribers.
     */
    private final BehaviorSubject<Boolean> reservationStatusChangeObserver = BehaviorSubject.create();
    /**
     * Emits true each time setActiveReservation changes the active reservation, and false each
     * time it is called without a change.
     */
    private final BehaviorSubject<Boolean> hasActiveReservationChangeObserver = BehaviorSubject.create();
    private final ApiAdapter api;
    private final Context context;

    /**
     * Null means there is no active reservation; only setActiveReservation assigns it.
     */
    private Reservation _activeReservation = null;
    /**
     * Kept in memory only; it is not persisted and no event handler here touches it.
     */
    private boolean isLastReservationCanceledInHelmetCheck = false;

    private boolean isReservationCancelled;
    private boolean isReservationRunning;
    private boolean isTripRunning;

    /**
     * Posted on the bus whenever the active reservation changes; it carries null when the
     * reservation was cleared.
     */
    public static class ReservationActiveUpdateEvent
    {
        private final Reservation _activeReservation;

        public ReservationActiveUpdateEvent(Reservation activeReservation)
        {
            _activeReservation = activeReservation;
        }

        public Reservation activeReservation() { return _activeReservation; }
    }

    /**
     * Posted after every batch of reservation data is processed, even an empty one.
     */
    public static class ReservationDataUpdateEvent {}

    public ReservationDataProvider(EventBus eventBus, Context context, ApiAdapter api, SharedPreferences sharedPreferences) {
        _eventBus = eventBus;
        // Registering here lets the subscriber methods below receive events as soon as the
        // constructor returns.
        _eventBus.register(this);
        this.api = api;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        // Only the running and trip flags are restored from preferences; isReservationCancelled
        // starts false on each construction.
        isReservationRunning =    this.sharedPreferences.getBoolean(SHARED_PREFS_RESERVATION_RUNNING, false);
        isTripRunning =   this.sharedPreferences.getBoolean(SHARED_PREFS_TRIP_RUNNING, false);
    }

    public Reservation getReservation(Integer reservationId) {
        return _reservationContainer.getForIndex(reservationId);
    }

    /**
     * Works on a copy, so removing the active entries leaves the cache untouched. The result holds
     * every cached reservation whose end time has passed, in the container's order.
     */
    public List<Reservation> getReservationListHistory() {
        List<Reservation> reservations = new ArrayList<>(_reservationContainer.modelList());
        Iterator<Reservation> iterator = reservations.iterator();

        while (iterator.hasNext()) {
            Reservation next = iterator.next();
            if (isReservationActive(next)) {
                iterator.remove();
            }
        }
        return reservations;
    }

    /**
     * Checks the cached active reservation again on each call before returning it. It is cleared
     * when its end time has passed, and also when there is no current user, the user has no
     * reservation id, or the user's id differs from the reservation's. Each clearing goes through
     * setActiveReservation, so listeners hear about it.
     */
    public Reservation getActiveReservation() {
        if (_activeReservation != null) {
            if (!isReservationActive(_activeReservation)) {
                setActiveReservation(null);
            }

            // check validity
            UserAccount currentUser = CarSharingApplication.userDataProvider().getCurrentUser();
            // The null check on _activeReservation is needed because the expiry step above may
            // already have cleared it. With no user this branch calls setActiveReservation again,
            // which then only emits false.
            if (currentUser == null || currentUser.getReservationId() == null ||
                    ((_activeReservation != null) && (currentUser.getReservationId().intValue() != _activeReservation.getId()))) {
                setActiveReservation(null);
            }
        }
        return _activeReservation;

    }

    /**
     * Method assigns given reservation to the _activeReservation field.
     * It gets the current {@link UserAccount} and assigns to it the id
     * of the given reservation. Then persists the reservation using the
     * {@link Reservation#persist(Context, Reservation)} method.
     * <p>
     * If there is no {@link Reservation} to persist, {@link Reservation#delete(Context)}
     * is called.
     * <p>
     * The method also posts a {@link ReservationActiveUpdateEvent} to the
     * {@link EventBus}
     *
     * @param reservation reservation to set as active.
     */
    private void setActiveReservation(final Reservation reservation) {

        // With no signed-in user the given reservation is ignored and the active one is forced to
        // null.
        UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();
        Reservation activeReservation = (user == null) ? null : reservation;

        // The comparison is by reference, so a different object with the same id still counts as a
        // change and is persisted again.
        if (_activeReservation != activeReservation) {
            _activeReservation = activeReservation;
            hasActiveReservationChangeObserver.onNext(true);

            if (user != null) {
                if (_activeReservation != null) {
                    user.setReservationId(_activeReservation.getId());
                } else {
                    // Zero is the "no reservation" id; onUserDataUpdated treats 0 the same as
                    // null.
                    user.setReservationId(0L);
                }
            }

            if (_activeReservation != null) {
                Reservation.persist(context, _activeReservation);
            } else {
                Reservation.delete(context);
            }

            _eventBus.post(new ReservationActiveUpdateEvent(_activeReservation));

        } else {
            hasActiveReservationChangeObserver.onNext(false);
        }
    }

    /**
     * Stores every entry in the cache; when several are active, the last one in list order becomes
     * active. A list with no active entry, or an empty one, leaves the current active reservation
     * as it is, but the update event is still posted.
     */
    private void receiveReservationData(List<Reservation> reservations) {
        Reservation activeReservation = null;
        for (Reservation reservation : reservations) {
            _reservationContainer.saveEntry(reservation);
            if (isReservationActive(reservation)) {
                activeReservation = reservation;
            } else {
                // The vehicle lookup is queued on the main looper; when the callback gets a
                // vehicle, its state is set to free and saved back through the api.
                new Handler(context.getMainLooper()).post(() ->
                        api.getVehicle(reservation.getCarId(), vehicleBase -> {
                            if (vehicleBase != null) {
                                vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_FREE);
                                api.save(vehicleBase);
                            }
                        }));
            }
        }

        if (activeReservation != null) {
            setActiveReservation(activeReservation);
        }
        _eventBus.post(new ReservationDataUpdateEvent());
    }

    /**
     * A reservation with no synchronized end time counts as open-ended and active; otherwise it is
     * active while its end time is now or later. Example: an end time one second ago makes
     * compareTo negative, so the reservation is inactive.
     */
    public boolean isReservationActive(Reservation reservation) {
        if (reservation == null) {
            return false;
        }

        if (reservation.getSynchronizedEndTime() == null) {
            return true;
        } else {
            Date now = new Date(System.currentTimeMillis());
            return reservation.getSynchronizedEndTime().compareTo(now) >= NO_TIME_DIFFERENCE;
        }
    }

    /**
     * Takes the strings from the view's own context.
     */
    public void showReservationExpiredSnackbar(final View v) {
        Context mContext = v.getContext();
        ViewKt.showSnackBar(v, mContext.getString(R.string.alert_reservation_expired_message),
                mContext.getString(R.string.alert_reservation_expired_button_continue));
    }

    /**
     * Subscribers and preferences are updated only on a real change, so repeated calls with the
     * same value emit nothing; the field is assigned in either case.
     */
    public void setReservationRunning(boolean reservationRunning) {
        if (isReservationRunning != reservationRunning) {
            reservationStatusChangeObserver.onNext(reservationRunning);
            sharedPreferences.edit().putBoolean(SHARED_PREFS_RESERVATION_RUNNING, reservationRunning).apply();
        }
        isReservationRunning = reservationRunning;
    }

    /**
     * Persists only on change, like setReservationRunning, but emits on no observer.
     */
    public void setTripRunning(boolean tripRunning) {
        if (isTripRunning != tripRunning) {
            sharedPreferences.edit().putBoolean(SHARED_PREFS_TRIP_RUNNING, tripRunning).apply();
        }
        isTripRunning = tripRunning;
    }

    public void setReservationCancelled(boolean reservationCancelled) {
        if (isReservationCancelled != reservationCancelled) {
            sharedPreferences.edit().putBoolean(SHARED_PREFS_RESERVATION_CANCELLED, reservationCancelled).apply();
        }
        isReservationCancelled = reservationCancelled;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onReservationResponse(ReservationResponse resp) {
        if (resp.didSucceed()) {
            receiveReservationData(resp.reservationList);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onReservationHandlingResponse(CarReservationHandlingResponse resp) {
        if (resp.didSucceed()) {

            // Only the first reservation of the response is used; with an empty list, car id 0 is
            // requested.
            Reservation reservation = resp.reservationList.size() > 0 ? resp.reservationList.get(0) : null;

            // The vehicle update and the flag changes are queued on the main looper rather than
            // run inline, so receiveReservationData below does not wait for them.
            new Handler(context.getMainLooper()).post(() ->
                    api.getVehicle(reservation != null ? reservation.getCarId() : 0, vehicleBase -> {
                        switch (resp.requestType) {
                            case CreateReservation: // Reservation is set and saved, mark car as reserved
                                if (vehicleBase != null) {
                                    vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_RESERVED);
                                    api.save(vehicleBase);
                                }
                                // After creation the flags read: trip off, not cancelled,
                                // reservation running.
                                setTripRunning(false);
                                setReservationCancelled(false);
                                setReservationRunning(true);
                                break;
                            case OpenCar: // Trip started, mark car as opened
                                if (vehicleBase != null) {
                                    vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_OPENED);
                                    api.save(vehicleBase);
                                }
                                // Opening the car moves from the reservation phase to the trip
                                // phase, so running is cleared while trip is set.
                                setTripRunning(true);
                                setReservationCancelled(false);
                                setReservationRunning(false);
                                break;
                            case CancelReservation: // Reservation is cancelled, mark car as not reserved anymore
                                if (vehicleBase != null) {
                                    vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_FREE);
                                    api.save(vehicleBase);
                                }
                                // The active reservation is cleared before the flags change, so
                                // the zeroed user id and ReservationActiveUpdateEvent go out
                                // first.
                                setActiveReservation(null);
                                setTripRunning(false);
                                setReservationCancelled(true);
                                setReservationRunning(false);
                                break;
                            // Flags are cleared only when the reservation has an end time and zero
                            // usage seconds; with any usage or no end time, nothing changes and
                            // this case never touches the vehicle.
                            case UpdateReservation: // Reservation ended without any usage time
                                if(reservation != null) {
                                    if (reservation.getUsageTimeSeconds() == NO_TIME_DIFFERENCE &&
                                            reservation.getEndTime() != null) {
                                        setTripRunning(false);
                                        setReservationCancelled(false);
                                        setReservationRunning(false);
                                    }
                                }
                                break;
                        }
                    }));

            // Runs for every successful handling response, so the returned reservations also pass
            // through the cache and the active-reservation logic.
            receiveReservationData(resp.reservationList);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onUserDataUpdated(UserDataProvider.UserDataUpdateEvent e) {

        // A missing user, a null id or an id of 0 all clear the active reservation.
        UserAccount user = e.user();
        // try to load and activate an active reservation
        if (user == null || user.getReservationId() == null || user.getReservationId().intValue() == 0) {
            setActiveReservation(null);
        } else {
            Reservation reservation = getReservation(e.user().getReservationId());
            if (reservation == null) {
                // not loaded, load reservation
                ReservationRequest reservationRequest = new ReservationRequest();
                // When the reservation is not cached yet, a request for it is issued and this call
                // leaves the active reservation unchanged.
                reservationRequest.requestReservation(e.user().getReservationId());
            } else {
                setActiveReservation(reservation);
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogOut(UserDataProvider.UserLogOutEvent e) {
        setActiveReservation(null);
    }

    public BehaviorSubject<Boolean> getHasActiveReservationChangeObserver() {
        return hasActiveReservationChangeObserver;
    }

    public BehaviorSubject<Boolean> getReservationStatusChangeObserver() {
        return reservationStatusChangeObserver;
    }

    /**
     * Reads the field directly, unlike getActiveReservation, so it does no expiry or user check.
     */
    public boolean hasActiveReservation() {
        return _activeReservation != null;
    }

    public boolean isLastReservationCanceledInHelmetCheck() {
        return isLastReservationCanceledInHelmetCheck;
    }

    public boolean isReservationCancelled() {
        return isReservationCancelled;
    }

    public boolean isTripRunning() {
        return isTripRunning;
    }

    public void setLastReservationCanceledInHelmetCheck(boolean lastReservationCanceledInHelmetCheck) {
        isLastReservationCanceledInHelmetCheck = lastReservationCanceledInHelmetCheck;
    }
}
