/*
 * Builds the reserved-vehicle card in one of two layouts. The layout is chosen on each composition
 * by whether the model already holds a reservation. In the confirm layout, the duration picker's
 * value is written into the model's create-reservation data before requestNext ends the reserve
 * sequence. In the reserved layout, the swipe starts the open sequence, and openCar runs when that
 * sequence completes. Create, cancel and open results arrive in
 * onEventReservationHandlingResponse, which clears the progress state, shows errors and resets the
 * swipe after a failed open.
 */
package app.cardview;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.handler.ReservationHandler;
import app.injection.ApplicationModule;
import app.view.InfoPrompt;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card of a reserved vehicle, in two steps of the reservation:
 * <ul>
 * <li>Confirm (no reservation yet, shown as the reserve sequence): the reservation length picker
 * and a confirm button; confirming ends the sequence, which creates the reservation.</li>
 * <li>Reserved: the time left, the vehicle's data and location, a cancel button and the swipe that
 * starts the open sequence (checks, then opening).</li>
 * </ul>
 */
public class CardViewControllerCarReserved extends CardViewControllerBaseSequenceable {

    /**
     * Assigned when the confirm layout is composed and cleared in onDestroy. onClickConfirm checks
     * it for null before reading the picked seconds.
     */
    private CardWidgetDurationPicker durationPicker;
    /**
     * Assigned when the reserved layout is composed, so the response handler can reset the swipe
     * after a failed open. It is null before that and after onDestroy.
     */
    private CardWidgetSwipeButton openButton;

    public CardViewControllerCarReserved(CardFragment fragment, CardViewModel model, CardFragment.NavigationStackItem sequenceHandler) {
        super(fragment, model, sequenceHandler);
        // Injects this controller's fields through the application entry point, after the base
        // constructor and before the fragment is configured.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        fragment.setHeaderEnabled(true);
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    }

    /**
     * True in the confirm step, before the reservation exists.
     */
    private boolean isConfirmStep() {
        // Evaluated again on every composition, so once a reservation exists the next composition
        // builds the reserved layout.
        return model.getCurrentReservation() == null;
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        if (isConfirmStep()) {
            createConfirmItems(composer);
        } else {
            createReservedItems(composer);
        }
    }

    private void createConfirmItems(CardContentComposer composer) {
        analytics.trackScreen("Reservation - Confirm");
        // The sequence's back and close row comes first, above the scroll section.
        applySequenceControls(composer);

        composer.addScrollView(section -> {
            section.addWidget(composer.createSplitView(splitView -> {
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME));
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE));
            }));
            section.addWidget(CardWidgetInfoText.createView(context, context.getString(R.string.card_reservation_duration_info)));
            // Kept in a field so onClickConfirm can read the picked seconds after composition.
            durationPicker = CardWidgetDurationPicker.createView(context);
            section.addWidget(durationPicker);
        });

        CardWidgetButton confirmButton = CardWidgetButton.createView(context);
        confirmButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        confirmButton.setCaption(R.string.card_vehicle_detail_button_reserve);
        confirmButton.setContentDescription(context.getString(R.string.vehicleRentCardButtonReserve));
        confirmButton.setOnClickListener(button -> onClickConfirm());
        composer.addWidget(confirmButton);
    }

    private void createReservedItems(CardContentComposer composer) {
        analytics.trackScreen("Reservation - Reserved");

        composer.addWidget(composer.createSplitView(splitView -> {
            splitView.setItem(CardWidgetReservationCountDown.createView(context, model), 0);
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.CLOSE), 1);
        }));

        composer.addScrollView(section -> {
            section.addWidget(composer.createSplitView(splitView -> {
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME));
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE));
            }));
            section.addWidget(composer.createSplitView(splitView -> {
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_LEVEL));
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.LOCATION_DISTANCE));
            }));
            // The address widget is shown only when the remote config's card widget flag enables
            // it.
            if (remoteConfig.getRemoteConfig().getCardWidgets().getAddress()) {
                section.addWidget(CardWidgetLocation.createView(context, model.getVehicleBase(), true));
            }
            CardWidgetButton cancelButton = CardWidgetButton.createView(context);
            cancelButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
            cancelButton.setCaption(R.string.card_reservation_button_cancel);
            cancelButton.setOnClickListener(button -> onClickCancelReservation());
            section.addWidget(cancelButton);
        });

        openButton = CardWidgetSwipeButton.createView(context);
        openButton.setThumbIcon(R.drawable.icon_vehicle_lock_primary);
        openButton.setEnabledCaption(textProvider.getStr(R.string.card_open_vehicle_slider_open));
        // onSwipeOpen receives the swipe widget itself, so it can reset it when the user is
        // blocked.
        openButton.setListener(this::onSwipeOpen);
        composer.addWidget(openButton);

        // The reservation end URL signature is handed to the activity indicator controller after
        // the items are built.
        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
    }

    private void onClickConfirm() {
        if (!isEnabled()) {
            return;
        }
        // Without a picker, the model keeps whatever duration it already held.
        if (durationPicker != null) {
            model.getCreateReservationModel().reservationDurationSeconds = durationPicker.getPickedSeconds();
        }
        // Progress is switched on before the sequence ends. It is switched off again only when a
        // create or cancel response arrives.
        setProgressing(true);
        // the last step of the reserve sequence: finishing it creates the reservation
        requestNext();
    }

    private void onClickCancelReservation() {
        if (!isEnabled()) {
            return;
        }
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Cancelling asks for confirmation first. The cancel request is sent only from the yes
        // action, after the dialog is dismissed, and its result returns through
        // onEventReservationHandlingResponse.
        new InfoPrompt.Builder(activity,
                context.getString(R.string.card_reservation_cancel_alert_title),
                context.getString(R.string.card_reservation_cancel_alert_message))
                .setPrimaryAction(R.string.card_reservation_cancel_alert_button_yes, (Dialog dialog) -> {
                    dialog.dismiss();
                    new CarReservationHandlingRequest().cancelReservation();
                })
                .setSecondaryAction(R.string.card_reservation_cancel_alert_button_no, Dialog::dismiss)
                .create()
                .show();
    }

    private void onSwipeOpen(CardWidgetSwipeButton sender) {
        // A blocked user gets the swipe reset at once and no sequence. Otherwise the open checks
        // run as a sequence, and openCar is passed as what runs when it finishes.
        if (currentUserViewModel.isUserBlocked()) {
            sender.reset();
            return;
        }
        requestNavigationSequence(model.getControllerSequenceInitiateOpenCar(), this::openCar);
    }

    private void openCar() {
        // Returns without sending an open request when no activity is in front.
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The open result is reposted on the bus so that subscribers, including this controller's
        // own handler, receive it. The Kotlin callback must return Unit.INSTANCE.
        ReservationHandler.INSTANCE.openCar(activity, model.getBeforeOpenCarModel(), false,
                (isSuccess, response) -> {
                    if (response != null) {
                        bus.post(response);
                    }
                    return Unit.INSTANCE;
                }, log);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReservationHandlingResponse(@Nullable CarReservationHandlingResponse response) {
        if (response == null) return;
        // Create and cancel both end the progress state set on confirm. An error is shown only
        // when the request failed and carries an error object.
        if (response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.CreateReservation
                || response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.CancelReservation) {
            // a cancelled reservation's card turns to the free car's with the model
            setProgressing(false);
            if (!response.didSucceed() && response.error != null) {
                showError(response.error.getMessageResource());
            }
        }
        // Only a failed open resets the swipe, so the user can try again. A successful open leaves
        // it as it is.
        if (response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.OpenCar
                && !response.didSucceed() && openButton != null) {
            openButton.reset();
        }
    }

    /**
     * Resolves the message resource through textProvider and shows it with a dismiss action.
     * Nothing is shown without a front activity.
     */
    private void showError(int messageId) {
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        if (activity == null) return;
        new InfoPrompt.Builder(activity, context.getString(R.string.alert_error_title), textProvider.get(messageId).toString())
                .setPrimaryAction(R.string.alert_error_button_dismiss, Dialog::dismiss)
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        // Drops the widget references, so the handlers' null checks skip them after the controller
        // is destroyed.
        openButton = null;
        durationPicker = null;
    }
}
