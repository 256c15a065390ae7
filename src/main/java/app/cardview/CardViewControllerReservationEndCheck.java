/*
 * Builds the end check card and ends the reservation or rental through a cancel request when the
 * user swipes. onSwipeEnd snapshots the reservation and whether a ride is running before sending
 * the request. The response handler works from those snapshots instead of reading the model again.
 * On success it may start the after-rental flow and then closes the card. On failure it resets the
 * swipe and shows the error.
 */
package app.cardview;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.handler.AfterRentalNavigationHandler;
import app.model.Reservation;
import app.model.UserAccount;
import app.view.InfoPrompt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Last check before a rental (or a reservation) ends: what the user must see to before leaving
 * the vehicle, the safety instructions when configured, and a swipe to end. When the backend
 * confirmed the end of a rental that had been driven, the after-rental flow starts (status
 * report, picture, survey, rating); the card closes either way.
 */
public class CardViewControllerReservationEndCheck extends CardViewControllerBase {

    /**
     * Assigned when the items are composed and reset on a failed end. It is cleared in onDestroy,
     * after which the handler skips it.
     */
    private CardWidgetSwipeButton endButton;
    /**
     * The reservation being ended, kept because the model forgets it once it has ended.
     */
    private Reservation endingReservation;
    /**
     * Snapshot of model.isInRide() taken at swipe time. Only the end of a ride starts the
     * after-rental flow.
     */
    private boolean endingRide;

    public CardViewControllerReservationEndCheck(CardFragment fragment, CardViewModel model) {
        super(fragment, model);
        fragment.setHeaderEnabled(true);
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        analytics.trackScreen("Rental - End Check");

        composer.addWidget(composer.createSplitView(splitView -> {
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.BACK), 0);
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.HIDDEN), 1);
        }));

        // Read once per composition and captured by the lambdas. It selects the info text, whether
        // the tallies and safety instructions appear, and the slider caption.
        boolean inRide = model.isInRide();
        composer.addScrollView(section -> {
            section.addWidget(CardWidgetInfoText.createView(context,
                    context.getString(inRide ? R.string.card_end_check_info_rental : R.string.card_end_check_info_reservation)));
            if (inRide) {
                section.addWidget(composer.createSplitView(splitView -> {
                    splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.DRIVEN_DURATION));
                    splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.COST_BILL));
                }));
                if (remoteConfig.getRemoteConfig().getCardWidgets().getSafetyInstructions()) {
                    section.addWidget(CardWidgetSafetyInstructions.createView(context));
                }
            }
            section.addWidget(CardWidgetSpace.createView(context));
        });

        endButton = CardWidgetSwipeButton.createView(context);
        endButton.setEnabledCaption(context.getString(inRide ? R.string.card_end_check_slider_end_rental : R.string.card_end_check_slider_end_reservation));
        endButton.setListener(this::onSwipeEnd);
        composer.addWidget(endButton);

        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
    }

    private void onSwipeEnd(CardWidgetSwipeButton sender) {
        // A disabled controller resets the swipe at once, so it does not stay in the swiped
        // position.
        if (!isEnabled()) {
            sender.reset();
            return;
        }
        endingReservation = model.getCurrentReservation();
        endingRide = model.isInRide();
        // The cancel request ends both a reservation and a rental. The snapshots above must be
        // taken first, because the response may arrive after the model has changed.
        new CarReservationHandlingRequest().cancelReservation();
    }

    // Before ReservationDataProvider's, whose update closes this card (and unregisters it).
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventReservationHandlingResponse(CarReservationHandlingResponse response) {
        // Only cancel results are handled. The activity is fetched before the branch because both
        // the error prompt and the after-rental flow need it.
        if (response == null || response.requestType != CarReservationHandlingRequest.CarReservationHandlingType.CancelReservation) {
            return;
        }
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        if (!response.didSucceed()) {
            // A failed end resets the swipe so the user can try again, and the card stays open.
            if (endButton != null) endButton.reset();
            if (activity != null && response.error != null) {
                new InfoPrompt.Builder(activity, context.getString(R.string.alert_error_title),
                        textProvider.get(response.error.getMessageResource()).toString())
                        .setPrimaryAction(R.string.alert_error_button_dismiss, Dialog::dismiss)
                        .create().show();
            }
            return;
        }

        UserAccount user = currentUserViewModel.getCurrentUser();
        com.google.android.gms.maps.model.LatLng position = locationDataProvider.getUserPosition();
        // Converts the Google Maps position into the fleet API's LatLng type. Without a known
        // position, null is passed on.
        com.sysarel.fleetapi.model.LatLng userPosition = position != null
                ? new com.sysarel.fleetapi.model.LatLng(position.latitude, position.longitude) : null;
        // The flow needs a driven ride, the snapshot reservation, an activity and a user. If any
        // is missing, the flow is skipped but the card still closes.
        if (endingRide && endingReservation != null && activity != null && user != null) {
            AfterRentalNavigationHandler.INSTANCE.startAfterRentalFlow(
                    activity,
                    endingReservation.getId(),
                    endingReservation,
                    userPosition,
                    user,
                    analytics,
                    remoteConfig,
                    localConfig,
                    log);
        }
        // The card closes after every successful end, whether or not the after-rental flow
        // started.
        requestNavigationClose();
    }

    @Override
    protected void onDestroy() {
        // Clearing the reference makes the failure path skip the reset once the controller is
        // destroyed.
        endButton = null;
    }
}
