/*
 * Builds the detail card for a vehicle that is neither rented nor reserved. The card has a close
 * button, tallies for name, type, fuel and either cost rate or distance, an optional address
 * widget, and a row holding a quick-open button and a reserve button. onCreateDisplayItems lays
 * out the widgets and passes the button row to setupButtons, which finishes it once the current
 * user's vehicle is known. Both buttons go through onClickOpenCar or onClickBeginReservation.
 * These check for a blocked user and pending terms of service before starting a navigation
 * sequence, and the terms sheet calls back into the same two methods.
 */
package app.cardview;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import app.R;
import app.bottomsheet.BottomSheetTermsOfService;
import app.bottomsheet.TosBottomSheetDialogFragment;
import app.communication.requests.CarReservationHandlingRequest;
import app.handler.ReservationHandler;
import app.util.StringUtils;
import app.view.InfoPrompt;

import java.util.Objects;

import kotlin.Unit;

/** Implements carviews for free (non-reserved) cars. */
public class CardViewControllerCarFree extends CardViewControllerBase {

  /**
   * Turns the card header on and disables the right floating button on the owning fragment when
   * the controller is constructed.
   */
  public CardViewControllerCarFree(CardFragment fragment, CardViewModel model) {
    super(fragment, model);
    fragment.setHeaderEnabled(true);
    fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
  }
  /**
   * Replaced on every open or reserve tap with a new instance for that action, so it holds
   * whichever terms check was created last.
   */
  private BottomSheetTermsOfService termsOfService;

  @Override
  protected void onCreateDisplayItems(CardContentComposer contentBuilder) {
    analytics.trackScreen("Reservation - Detail");
    // The close button goes into slot 1 of the top split view, outside the scrolling content.
    contentBuilder.addWidget(
        contentBuilder.createSplitView(
            splitView ->
                splitView.setItem(
                    CardWidgetNavigationButton.createView(
                        context, getFragment(), CardWidgetNavigationButton.Mode.CLOSE),
                    1)));
    contentBuilder.addScrollView(
        layout -> {
          layout.addWidget(
              contentBuilder.createSplitView(
                  splitView -> {
                    CardWidgetTally vehicleNameTally =
                        CardWidgetTally.createView(
                            context, model, CardWidgetTally.Mode.VEHICLE_NAME);
                    vehicleNameTally.setContentDescription(
                        context.getString(R.string.vehicleRentCardVehicleName));
                    CardWidgetTally vehicleTypeTally =
                        CardWidgetTally.createView(
                            context, model, CardWidgetTally.Mode.VEHICLE_TYPE);
                    vehicleTypeTally.setContentDescription(
                        context.getString(R.string.vehicleRentCardVehicleType));

                    splitView.addWidget(vehicleNameTally);
                    splitView.addWidget(vehicleTypeTally);
                  }));
          // A vehicle counts as paid when its pricing time string is neither null nor empty. This
          // flag chooses the second tally below and is also passed to the location widget.
          boolean isPaid =
              !StringUtils.isNullOrEmpty(model.getVehicleBase().getPricingTime());

          layout.addWidget(
              contentBuilder.createSplitView(
                  splitView -> {
                    CardWidgetTally fuelTally =
                        CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_LEVEL);
                    fuelTally.setContentDescription(
                        context.getString(R.string.vehicleRentCardFuelLevel));

                    splitView.addWidget(fuelTally);
                    // Paid vehicles show the cost rate next to the fuel level, and unpaid ones
                    // show the distance instead. For example, an empty pricing time gives fuel
                    // plus distance.
                    if (isPaid) {
                      CardWidgetTally costTally =
                          CardWidgetTally.createView(
                              context, model, CardWidgetTally.Mode.COST_RATE);
                      costTally.setContentDescription(
                          context.getString(R.string.vehicleRentCardCoastRate));

                      splitView.addWidget(costTally);
                    } else {
                      CardWidgetTally costTally =
                          CardWidgetTally.createView(
                              context, model, CardWidgetTally.Mode.LOCATION_DISTANCE);
                      costTally.setContentDescription(
                          context.getString(R.string.vehicleRentCardDistance));

                      splitView.addWidget(costTally);
                    }
                  }));

          // The address widget is added only when remote config enables it.
          if (remoteConfig.getRemoteConfig().getCardWidgets().getAddress()) {
            layout.addWidget(
                CardWidgetLocation.createView(context, model.getVehicleBase(), isPaid));
          }

          layout.addWidget(
              contentBuilder.createSplitView(
                  splitView -> {
                    CardWidgetButton quickButton = CardWidgetButton.createView(context);
                    quickButton.setContentDescription(
                        context.getString(R.string.vehicleRentCardButtonRent));
                    quickButton.setCaption(R.string.card_vehicle_detail_button_quick_open);

                    // Reserve is primary whenever reservations are enabled remotely or quick
                    // rental is off locally. Quick open becomes primary only when reservations are
                    // disabled and quick rental is on. For example, reservations on with quick
                    // rental on gives quick open SECONDARY and reserve PRIMARY.
                    boolean isPrimaryReserveButton =
                        remoteConfig.getRemoteConfig().getReservation().getEnabled()
                            || !localConfig.isQuickRentalEnabled();
                    quickButton.setDisplayMode(
                        isPrimaryReserveButton
                            ? CardWidgetButton.DisplayMode.SECONDARY
                            : CardWidgetButton.DisplayMode.PRIMARY);
                    quickButton.setOnClickListener(button -> onClickOpenCar());

                    // The reserve button gets no caption or click listener here, because
                    // setupButtons sets them from the login state and the current vehicle.
                    CardWidgetButton reserveButton = CardWidgetButton.createView(context);
                    reserveButton.setContentDescription(
                        context.getString(R.string.vehicleRentCardButtonReserve));
                    reserveButton.setDisplayMode(
                        isPrimaryReserveButton
                            ? CardWidgetButton.DisplayMode.PRIMARY
                            : CardWidgetButton.DisplayMode.SECONDARY);

                    splitView.addWidget(quickButton);
                    splitView.addWidget(reserveButton);

                    setupButtons(reserveButton, splitView);
                  }));
        });
  }

  private void openTermsOfService(TosBottomSheetDialogFragment.OnNext onNext) {
    analytics.trackScreen("Terms of Service Sheet");

    // The sheet's two callbacks re-enter onClickOpenCar and onClickBeginReservation, so the
    // enabled, blocked and terms checks run again.
    new TosBottomSheetDialogFragment()
        .showBottomSheet(
            onNext,
            model.getVehicleBase(),
            activityAccessor.getCurrentActivity().getSupportFragmentManager(),
            () -> {
              onClickOpenCar();
              return kotlin.Unit.INSTANCE;
            },
            () -> {
              onClickBeginReservation();
              return kotlin.Unit.INSTANCE;
            });
  }

  private void setupButtons(
      CardWidgetButton buttonReserve,
      CardWidgetSplitView splitViewButtons) {

    // Hide as default to prevent the UI from layout jumps
    splitViewButtons.setHidden(true, 0);
    // Weights (0, 1) give the whole row to the reserve button, and this layout stays when quick
    // rental is disabled.
    splitViewButtons.setWeights(0, 1);

    // Show the login button if the user is not logged in
    if (currentUserViewModel.isUserAuthorized()) {
      // The current vehicle arrives through a callback, so the reserve button is only configured
      // after it returns.
      currentUserViewModel.getCurrentVehicle(
          vehicle -> {
            // Handles the case if another vehicle is reserved
            boolean isAnotherVehicleReserved =
                vehicle != null && !vehicle.equals(model.getVehicleBase());
            if (isAnotherVehicleReserved) {
              buttonReserve.setCaption(R.string.card_vehicle_detail_button_goto_reservation);
              buttonReserve.setContentDescription(context.getString(R.string.vehicleRentCardButtonGoToReservation));
              buttonReserve.setOnClickListener(
                  button -> {
                    analytics.trackReservedButton();
                    trackingManager.trackUiReservationButton();
                    // Posts an EventShowVehicle for the vehicle that is already reserved, instead
                    // of starting a new reservation.
                    bus.post(new CardFragment.EventShowVehicle(vehicle));
                  });
              buttonReserve.setEnabled(true);
              buttonReserve.setClickable(true);
            } else {
              updateUICarStateFree(buttonReserve);

              // show ui elements at the end of this method to avoid layout jumps
              splitViewButtons.setHidden(false, 0);
              // With both reservations and quick rental on, the weights are 0.5/0.5. With only
              // quick rental on, they are 1/0 so quick open fills the row. With quick rental off,
              // the default 0/1 set above remains.
              if (remoteConfig.getRemoteConfig().getReservation().getEnabled()
                  && localConfig.isQuickRentalEnabled()) {
                splitViewButtons.setWeights(0.5f, 0.5f);
              } else if (localConfig.isQuickRentalEnabled()) {
                splitViewButtons.setWeights(1, 0);
              }
            }
          });
    } else {
      // A user who is not logged in gets the reserve slot turned into a login button.
      updateUILoginButton(buttonReserve);
    }
  }

  private void updateUILoginButton(CardWidgetButton button) {
    // A boolean resource decides whether the login button uses the bold primary style.
    boolean isBold =
        context.getResources().getBoolean(R.bool.card_car_free_login_button_bold);
    button.setDisplayMode(
        isBold
            ? CardWidgetButton.DisplayMode.PRIMARY_BOLD
            : CardWidgetButton.DisplayMode.PRIMARY);
    button.setCaption(R.string.card_vehicle_detail_button_goto_login);

    button.setOnClickListener(
        __ -> {
          AppCompatActivity activity = activityAccessor.getCurrentActivity();
          // With no current activity the tap does nothing, rather than looking up a navigation
          // controller.
          if (activity != null) {
            Navigation.findNavController(activity, R.id.nav_host_fragment_panel)
                .navigate(R.id.action_basePanelFragment_to_loginFragment);
          }
        });
  }

  private void updateUICarStateFree(CardWidgetButton button) {
    // Allows to make reservations.

    button.setCaption(R.string.card_vehicle_detail_button_reserve);
    button.setOnClickListener(
        __ -> {
          analytics.trackReservedButton();
          trackingManager.trackUiReservationButton();
          onClickBeginReservation();
        });
    button.setEnabled(true);
    button.setClickable(true);
  }

  private void onClickBeginReservation() {
    // Returns before creating any terms check when the controller is disabled.
    if (!isEnabled()) {
      return;
    }
    termsOfService = new BottomSheetTermsOfService(BottomSheetTermsOfService.OnNext.RESERVE, model.getVehicleBase(), "ToS");
    // The blocked-user check comes before the terms check, so a blocked user never sees the terms
    // sheet or sends a request.
    if (currentUserViewModel.isUserBlocked()) {
      showUserBlockedPopup();
    } else {
      // needsToShow answers asynchronously. Only Boolean.TRUE opens the sheet, and false or null
      // goes straight to the reservation.
      termsOfService.needsToShow((needsToShow) -> {
        if (Boolean.TRUE.equals(needsToShow)) {
          openTermsOfService(TosBottomSheetDialogFragment.OnNext.RESERVE);
        }
        else{
          // Progress is switched on first. The reservation request is passed as a lambda, so it
          // runs only when the navigation sequence invokes it.
          setProgressing(true);
          requestNavigationSequence(
            model.getControllerSequenceCreateReservation(),
            () ->
              new CarReservationHandlingRequest().createReservation(model.getCreateReservationModel()));
        }
        return kotlin.Unit.INSTANCE;
      });
    }
  }

  private void onClickOpenCar() {
    // Tracking runs before the isEnabled check, so taps on a disabled controller are still
    // counted.
    analytics.trackQuickOpenButton();
    trackingManager.trackUiQuickOpenButton();
    if (!isEnabled()) {
      return;
    }
    termsOfService = new BottomSheetTermsOfService(BottomSheetTermsOfService.OnNext.RENT, model.getVehicleBase(), "ToS");
    if (currentUserViewModel.isUserBlocked()){
      showUserBlockedPopup();
    }else {
      termsOfService.needsToShow((needsToShow) -> {
        if (Boolean.TRUE.equals(needsToShow)) {
          openTermsOfService(TosBottomSheetDialogFragment.OnNext.RENT);
        } else {
          setProgressing(true);
          // The open-car call uses requireNonNull on the current activity, which throws
          // NullPointerException if no activity is current when the sequence runs it.
          requestNavigationSequence(
            model.getControllerSequenceInitiateOpenCar(),
            () ->
              ReservationHandler.INSTANCE.openCar(
                Objects.requireNonNull(activityAccessor.getCurrentActivity()),
                model.getBeforeOpenCarModel(),
                true,
                (__, response) -> {
                  // Only non-null responses are posted on the bus.
                  if (response != null) {
                    bus.post(response);
                  }
                  return Unit.INSTANCE;
                },
                log));
        }
        return kotlin.Unit.INSTANCE;
      });
    }
  }

  private void showUserBlockedPopup() {
    // The message text comes from textProvider and is filled with the current user's blocking
    // reason. The single action dismisses the dialog.
    new InfoPrompt.Builder(
            activityAccessor.getCurrentActivity(),
            context.getResources().getString(R.string.alert_error_title),
            textProvider
                .get(R.string.error_message_user_blocked)
                .setBlockingReason(currentUserViewModel.getCurrentUser())
                .toString())
        .setPrimaryAction(
            R.string.alert_error_button_dismiss, (Dialog aDialog) -> aDialog.dismiss())
        .create()
        .show();
  }
}
