package app.cardview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppEvent;
import app.R;
import app.api.ApiAdapter;
import app.global.ReservationDataProvider;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.BillingAddress;
import app.model.Questionnaire;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.model.ReservationOpenModel;
import app.model.UserAccount;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysarel.fleetapi.model.Damage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State of the vehicle card: the vehicle shown, the user's reservation of it, and what the user
 * chose for a new reservation and for opening the vehicle. It decides which card controller fits
 * (free, reserved, opened) and lists the controllers of the reserve and open sequences.
 * <p>
 * While it lives it tells the card when the reservation changed ({@link EventModelChanged}) and,
 * each tick while a reservation runs, that its time changed ({@link EventReservationTimeChanged}).
 */
public class CardViewModel {

    /**
     * Keys of the before-open questionnaire; ReservationHandler reads them from the form.
     */
    public static final String QUESTION_DRIVERS_LICENCE = "isDriversLicenceWithUser";
    public static final String QUESTION_VEHICLE_CLEAN = "isVehicleClean";

    @Inject
    protected ApiAdapter api;

    @Inject
    protected ReservationDataProvider reservationDataProvider;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected EventBus bus;

    @Inject
    protected Context context;

    /**
     * The model created last, the one the card shows.
     */
    private static WeakReference<CardViewModel> latestModel;

    /**
     * This is the vehicle as it was when the model was made. Readers should use getVehicleBase(),
     * which prefers the newer polled copy.
     */
    private final VehicleBase vehicleBase;
    private final ReservationCreateModel createReservationModel;
    private final ReservationOpenModel beforeOpenCarModel;
    private Questionnaire beforeOpenCarQuestions;
    /**
     * Last seen reservation state of this vehicle ("none", "<id>_reserved", "<id>_ride").
     */
    private String reservationStateKey;

    public CardViewModel(@NonNull VehicleBase vehicleBase) {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        this.vehicleBase = vehicleBase;
        this.createReservationModel = new ReservationCreateModel(vehicleBase);
        this.beforeOpenCarModel = new ReservationOpenModel(vehicleBase);
        // The key is taken at creation, so an update event only rebuilds the card if the state
        // moved on after that.
        this.reservationStateKey = getReservationStateKey();

        // The card shows one model at a time and replaces it by a new one; the replaced model
        // stops listening, so models the card dropped do not pile up on the bus.
        synchronized (CardViewModel.class) {
            // The reference is weak, so the previous model may already be gone; then there is
            // nothing to release.
            CardViewModel previous = latestModel != null ? latestModel.get() : null;
            if (previous != null) {
                previous.release();
            }
            latestModel = new WeakReference<>(this);
        }
        // EventBus refuses to register the same subscriber twice, hence the check.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    /**
     * Stops the model's events; done for a model when the next one is created.
     */
    public void release() {
        // The check makes a second release do nothing.
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    // === DATA ====================================================================================

    @NonNull
    public VehicleBase getVehicleBase() {
        // prefer the latest polled copy of the same vehicle
        VehicleBase selected = api.getSelectedVehicle();
        // A selected vehicle that is not equal to this one is ignored, and the creation copy is
        // kept.
        if (selected != null && selected.equals(vehicleBase)) {
            return selected;
        }
        return vehicleBase;
    }

    @Nullable
    public VehicleTypeBase getVehicleTypeBase() {
        // This is null when the type of the vehicle is not known.
        return api.getVehicleType(getVehicleBase().getVehicleTypeId());
    }

    /**
     * The user's active reservation when it is of this vehicle, else null.
     */
    @Nullable
    public Reservation getCurrentReservation() {
        Reservation reservation = reservationDataProvider.getActiveReservation();
        if (reservation == null || reservation.getCarId() != getVehicleBase().getVehicleId()) {
            return null;
        }
        return reservation;
    }

    /**
     * True while the reservation of this vehicle has been opened (a rental runs).
     */
    public boolean isInRide() {
        Reservation reservation = getCurrentReservation();
        if (reservation == null) return false;
        // Any one sign counts as a ride: a successful open call, a running trip, or the vehicle's
        // own flag. None of them is consulted without a reservation of this vehicle.
        return reservation.getOpenCallSuccessfulTime() != null
                || reservationDataProvider.isTripRunning()
                || getVehicleBase().isInRide();
    }

    @NonNull
    public ReservationCreateModel getCreateReservationModel() {
        // Each hand-out refreshes the vehicle, so a reservation is built on the latest polled
        // copy.
        createReservationModel.vehicleBase = getVehicleBase();
        return createReservationModel;
    }

    @NonNull
    public ReservationOpenModel getBeforeOpenCarModel() {
        // The questionnaire's form is set on every call, so answers given since the last call
        // reach the open request.
        beforeOpenCarModel.questionnaireForm = getBeforeOpenCarQuestions().getForm();
        return beforeOpenCarModel;
    }

    /**
     * The questions asked before opening: driver's licence with the user (must be yes) and
     * whether the vehicle is clean (either answer). The form starts with the default answers.
     */
    @NonNull
    public Questionnaire getBeforeOpenCarQuestions() {
        // The questionnaire is built once per model. Answers stay for the model's life, even
        // across calls.
        if (beforeOpenCarQuestions == null) {
            JsonArray questions = new JsonArray();
            // The licence question's correct answer is yes but its default is no, so the user must
            // switch it before opening.
            questions.add(question(QUESTION_DRIVERS_LICENCE, true, false,
                    context.getString(R.string.card_open_vehicle_question_drivers_licence),
                    context.getString(R.string.card_open_vehicle_question_drivers_licence_error)));
            // With no correct answer, either answer to the clean question passes; its default is
            // yes.
            questions.add(question(QUESTION_VEHICLE_CLEAN, null, true,
                    context.getString(R.string.card_open_vehicle_question_vehicle_clean), null));
            JsonObject json = new JsonObject();
            json.addProperty("defaultErrorText", context.getString(R.string.card_open_vehicle_question_drivers_licence_error));
            json.add("questions", questions);
            beforeOpenCarQuestions = Questionnaire.fromJSON(json);
            for (Questionnaire.Question question : beforeOpenCarQuestions.getQuestions()) {
                // The form starts with the defaults, so the licence answer is false until the user
                // changes it.
                beforeOpenCarQuestions.getForm().put(question.getKey(), question.getDefaultAnswer());
            }
        }
        return beforeOpenCarQuestions;
    }

    private static JsonObject question(String key, @Nullable Boolean correctAnswer, boolean defaultAnswer,
                                       String text, @Nullable String errorText) {
        JsonObject question = new JsonObject();
        question.addProperty("key", key);
        // A null correct answer or error text leaves the property out rather than writing JSON
        // null.
        if (correctAnswer != null) question.addProperty("correctAnswer", correctAnswer);
        question.addProperty("defaultAnswer", defaultAnswer);
        question.addProperty("questionText", text);
        if (errorText != null) question.addProperty("errorText", errorText);
        return question;
    }

    /**
     * Descriptions of the vehicle's known damages.
     */
    @NonNull
    public List<String> getDamageList() {
        List<String> list = new ArrayList<>();
        for (Damage damage : getVehicleBase().getDamages()) {
            // Damages without a description are skipped; the list is empty when none has one.
            if (damage.getDamageDescription() != null) {
                list.add(damage.getDamageDescription());
            }
        }
        return list;
    }

    /**
     * The current user's billing addresses, empty when logged out.
     */
    @NonNull
    public List<BillingAddress> getBillingAddressList() {
        UserAccount user = userDataProvider.getCurrentUser();
        // A user without addresses is treated like a logged-out one.
        if (user == null || user.getAddresses() == null) {
            return Collections.emptyList();
        }
        return user.getAddresses();
    }

    // === CONTROLLERS =============================================================================

    /**
     * The controller fitting the vehicle's state for this user: opened, reserved or free.
     */
    @NonNull
    public Class<? extends CardViewControllerBase> getAutoDetectedController() {
        // Opened and reserved both need a reservation of this vehicle; otherwise the vehicle
        // counts as free.
        if (getCurrentReservation() != null) {
            return isInRide() ? CardViewControllerCarOpen.class : CardViewControllerCarReserved.class;
        }
        return CardViewControllerCarFree.class;
    }

    /**
     * Reserving: the reserved card in its confirm step (duration pick); the reservation is
     * created when the sequence finishes.
     */
    @NonNull
    public List<Class<? extends CardViewControllerBase>> getControllerSequenceCreateReservation() {
        // A new list is returned on each call, so callers may change it.
        List<Class<? extends CardViewControllerBase>> sequence = new ArrayList<>();
        sequence.add(CardViewControllerCarReserved.class);
        return sequence;
    }

    /**
     * Opening: the before-open checks; the vehicle is opened when the sequence finishes.
     */
    @NonNull
    public List<Class<? extends CardViewControllerBase>> getControllerSequenceInitiateOpenCar() {
        List<Class<? extends CardViewControllerBase>> sequence = new ArrayList<>();
        sequence.add(CardViewControllerCompactOpenCarCheck.class);
        return sequence;
    }

    /**
     * Controllers that may be shown while an open request is still running.
     */
    @NonNull
    public List<Class<? extends CardViewControllerBase>> getControllerSequenceAfterOpenCar() {
        List<Class<? extends CardViewControllerBase>> sequence = new ArrayList<>();
        sequence.add(CardViewControllerReservationIssueHandling.class);
        sequence.add(CardViewControllerReservationEndCheck.class);
        return sequence;
    }

    // === EVENTS ==================================================================================

    /**
     * The card is rebuilt (forced) only when the reservation of this vehicle or its ride state
     * really changed, so the user's navigation survives plain data refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationActiveUpdate(ReservationDataProvider.ReservationActiveUpdateEvent e) {
        String state = getReservationStateKey();
        // For example, the key goes "none" → "42_reserved" on reserving, then "42_ride" on
        // opening. Refreshes that keep the key post nothing, so the card is not rebuilt under the
        // user.
        if (!state.equals(reservationStateKey)) {
            reservationStateKey = state;
            new EventModelChanged(this, true).post();
        }
    }

    private String getReservationStateKey() {
        Reservation reservation = getCurrentReservation();
        return reservation == null ? "none" : reservation.getId() + (isInRide() ? "_ride" : "_reserved");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTick(TimeManager.OnTick e) {
        // Time events are posted only while this vehicle's reservation is active, each on the main
        // thread.
        if (getCurrentReservation() != null) {
            new EventReservationTimeChanged(this).post();
        }
    }

    /**
     * The model's state changed so another controller may fit; forceUpdate rebuilds the card even
     * when the fitting controller is already shown.
     */
    public static class EventModelChanged extends AppEvent {
        public final CardViewModel model;
        public final boolean forceUpdate;

        public EventModelChanged(CardViewModel model, boolean forceUpdate) {
            this.model = model;
            this.forceUpdate = forceUpdate;
        }
    }

    /**
     * A second passed while the model's reservation runs.
     */
    public static class EventReservationTimeChanged extends AppEvent {
        public final CardViewModel model;

        public EventReservationTimeChanged(CardViewModel model) {
            this.model = model;
        }
    }
}
