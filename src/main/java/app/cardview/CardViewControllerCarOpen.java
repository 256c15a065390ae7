/*
 * Builds the card shown while a rental is running and reacts to the answers to its lock and unlock
 * requests. onCreateDisplayItems composes a header row, a scrolling section of tallies and action
 * buttons, and an end button added after that section. The lock buttons only send a request. Its
 * answer arrives later as a CarReservationHandlingResponse on the EventBus, and the subscriber
 * turns it into a success or error prompt. The hardware-actions button opens a bottom sheet on the
 * front activity, and the problem and end buttons push other controllers onto the card's
 * navigation.
 */
package app.cardview;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.model.Reservation;
import app.model.UserAccount;
import app.view.InfoPrompt;

import com.sysarel.businesscomponents.bottomsheet.HardwareActionsBottomSheet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card of a running rental: the ride time, the vehicle's data, fuel PIN and cost so far, the
 * safety instructions when configured, buttons to lock and unlock the vehicle, the hardware
 * actions sheet and help with a problem. Ending the rental (cancel button, top right) leads to
 * the end check card.
 */
public class CardViewControllerCarOpen extends CardViewControllerBase {

    /**
     * The fragment settings are applied when the controller is built, before onCreateDisplayItems
     * composes anything.
     */
    public CardViewControllerCarOpen(CardFragment fragment, CardViewModel model) {
        super(fragment, model);
        fragment.setHeaderEnabled(true);
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        // Tracked each time onCreateDisplayItems runs, so rebuilding the items tracks the screen
        // again.
        analytics.trackScreen("Rental - Running");

        composer.addWidget(composer.createSplitView(splitView -> {
            // the ride's time (a rental has no end time: the reservation's count-down would close the card)
            splitView.setItem(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.DRIVEN_DURATION), 0);
            // CANCEL asks the card for the end check
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.CANCEL), 1);
        }));

        // Everything between the header row and the end button goes into this scroll section. The
        // end button is added to the composer after the section rather than inside it.
        composer.addScrollView(section -> {
            section.addWidget(composer.createSplitView(splitView -> {
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME));
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE));
            }));
            section.addWidget(composer.createSplitView(splitView -> {
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_LEVEL));
                splitView.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_PIN));
            }));
            section.addWidget(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.COST_BILL));
            // The safety instructions widget is added only when the remote config's card widget
            // flag enables it. The config is read again on each composition.
            if (remoteConfig.getRemoteConfig().getCardWidgets().getSafetyInstructions()) {
                section.addWidget(CardWidgetSafetyInstructions.createView(context));
            }
            // Both buttons call onClickLock, with true for lock and false for unlock. The outcome
            // is shown only by onEventReservationHandlingResponse.
            section.addWidget(composer.createSplitView(splitView -> {
                CardWidgetButton lockButton = CardWidgetButton.createView(context);
                lockButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
                lockButton.setCaption(R.string.card_rental_button_lock);
                lockButton.setOnClickListener(button -> onClickLock(true));
                CardWidgetButton unlockButton = CardWidgetButton.createView(context);
                unlockButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
                unlockButton.setCaption(R.string.card_rental_button_unlock);
                unlockButton.setOnClickListener(button -> onClickLock(false));
                splitView.addWidget(lockButton);
                splitView.addWidget(unlockButton);
            }));
            section.addWidget(composer.createSplitView(splitView -> {
                CardWidgetButton actionsButton = CardWidgetButton.createView(context);
                actionsButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
                actionsButton.setCaption(R.string.card_rental_button_vehicle_actions);
                actionsButton.setOnClickListener(button -> onClickHardwareActions());
                CardWidgetButton problemButton = CardWidgetButton.createView(context);
                problemButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
                problemButton.setCaption(R.string.card_rental_button_problem);
                // The problem button pushes the issue-handling controller by its class.
                problemButton.setOnClickListener(button -> requestNavigationPush(CardViewControllerReservationIssueHandling.class));
                splitView.addWidget(actionsButton);
                splitView.addWidget(problemButton);
            }));
        });

        CardWidgetButton endButton = CardWidgetButton.createView(context);
        endButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        endButton.setCaption(R.string.card_rental_button_end);
        // A tap while the controller is disabled does nothing. Otherwise the end check card is
        // pushed, and the end itself is requested from that card's swipe.
        endButton.setOnClickListener(button -> {
            if (isEnabled()) requestNavigationPush(CardViewControllerReservationEndCheck.class);
        });
        composer.addWidget(endButton);

        // The lock begin and end URL signatures are handed to the card's activity indicator
        // controller after the items are built.
        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_lock_begin);
        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_lock_end);
    }

    /**
     * Sends the lock or unlock request and returns at once. A disabled controller ignores the tap,
     * and no feedback is given here.
     */
    private void onClickLock(boolean lock) {
        if (!isEnabled()) {
            return;
        }
        CarReservationHandlingRequest request = new CarReservationHandlingRequest();
        if (lock) {
            request.lockCar();
        } else {
            request.unlockCar();
        }
    }

    private void onClickHardwareActions() {
        // The sheet needs the activity, the user and the reservation. If any of them is null, the
        // tap does nothing and no screen is tracked.
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        UserAccount user = currentUserViewModel.getCurrentUser();
        Reservation reservation = model.getCurrentReservation();
        if (activity == null || user == null || reservation == null) {
            return;
        }
        analytics.trackScreen("Hardware Actions Sheet");
        // The sheet gets the hardware actions config, the user id and the reservation id. It is
        // shown on the front activity's support fragment manager under a fixed tag.
        new HardwareActionsBottomSheet(hardwareActionsConfig, user.getUserId(), reservation.getId())
                .show(activity.getSupportFragmentManager(), "HardwareActionsBottomSheet");
    }

    /**
     * Runs on the main thread for each CarReservationHandlingResponse delivered to this
     * controller. Only lock and unlock results are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReservationHandlingResponse(CarReservationHandlingResponse response) {
        if (response == null) return;
        // requestType tells the lock and unlock answers apart. Any other request type returns here
        // with no prompt.
        boolean isLock = response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.LockCar;
        boolean isUnlock = response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.UnlockCar;
        if (!isLock && !isUnlock) return;

        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        // Without a front activity there is nowhere to show a prompt, so the response is dropped.
        if (activity == null) return;
        if (response.didSucceed()) {
            // The button caption is reused as the title. A successful lock shows the lock caption
            // with the locked message, and an unlock shows the unlock caption with the unlocked
            // message.
            new InfoPrompt.Builder(activity, context.getString(isLock ? R.string.card_rental_button_lock : R.string.card_rental_button_unlock),
                    context.getString(isLock ? R.string.card_rental_locked_message : R.string.card_rental_unlocked_message))
                    .setPrimaryAction(R.string.alert_error_button_dismiss, Dialog::dismiss)
                    .create().show();
        } else if (response.error != null) {
            // A failure without an error object shows nothing. With one, its message resource is
            // resolved through textProvider into the prompt text.
            new InfoPrompt.Builder(activity, context.getString(R.string.alert_error_title),
                    textProvider.get(response.error.getMessageResource()).toString())
                    .setPrimaryAction(R.string.alert_error_button_dismiss, Dialog::dismiss)
                    .create().show();
        }
    }
}
