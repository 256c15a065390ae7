/*
 * Builds the compact card for a free vehicle, with three small tallies for fuel, distance and cost
 * rate. Below them, logged-in users get a swipe-to-open control and other users get a login
 * button. A swipe runs onClickNext, which asks whether the terms of service must be shown first.
 * The open-car sequence then starts either directly or from the terms sheet's first callback, and
 * requestOpen asks ReservationHandler to open the car and posts any response on the bus.
 */
package app.cardview;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import app.R;
import app.bottomsheet.BottomSheetTermsOfService;
import app.bottomsheet.TosBottomSheetDialogFragment;
import app.handler.ReservationHandler;

import java.util.Objects;

import kotlin.Unit;

/**
 * Implements compact carviews for free cars.
 */
public class CardViewControllerCarFreeCompact extends CardViewControllerBase {

  public CardViewControllerCarFreeCompact(CardFragment fragment, CardViewModel model) {
    super(fragment, model);
  }

  /**
   * Replaced on each swipe with a new rent-mode terms check.
   */
  private BottomSheetTermsOfService termsOfService;

  @Override
  protected void onCreate() {
    // The compact card sets the fragment chrome in onCreate, with the header off and the right
    // floating button disabled.
    getFragment().setHeaderEnabled(false);
    getFragment().setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
  }

  @Override
  protected void onCreateDisplayItems(CardContentComposer contentBuilder) {

    analytics.trackScreen("Reservation - Detail");

    contentBuilder.addWidget(
        contentBuilder.createSplitView(
            tallysContainer -> {
              // Tallys
              tallysContainer.addWidget(
                  CardWidgetTally.createView(
                      context, model, CardWidgetTally.Mode.FUEL_LEVEL_SMALL));
              tallysContainer.addWidget(
                  CardWidgetTally.createView(
                      context, model, CardWidgetTally.Mode.LOCATION_DISTANCE_SMALL));
              tallysContainer.addWidget(
                  CardWidgetTally.createView(
                      context, model, CardWidgetTally.Mode.COST_RATE_SMALL));
            }));

    // Authorization is checked once, while the display items are built, to choose between the
    // swipe control and the login button.
    if (currentUserViewModel.isUserAuthorized()) {
      CardWidgetSwipeButton swipeButton = CardWidgetSwipeButton.createView(context);
      swipeButton.setListener(this::onClickNext);
      swipeButton.setThumbIcon(R.drawable.icon_vehicle_lock_primary);
      swipeButton.setEnabledCaption(
          textProvider.getStr(R.string.card_vehicle_detail_button_quick_open));
      contentBuilder.addWidget(swipeButton);
    } else {
      CardWidgetButton button = CardWidgetButton.createView(context);
      boolean isBold = context.getResources().getBoolean(R.bool.card_car_free_login_button_bold);
      button.setDisplayMode(
          isBold
              ? CardWidgetButton.DisplayMode.PRIMARY_BOLD
              : CardWidgetButton.DisplayMode.PRIMARY);
      button.setCaption(R.string.card_vehicle_detail_button_goto_login);

      button.setOnClickListener(
          __ -> {
            AppCompatActivity activity = activityAccessor.getCurrentActivity();
            // With no current activity the login tap does nothing.
            if (activity != null) {
              Navigation.findNavController(activity, R.id.nav_host_fragment_panel)
                  .navigate(R.id.action_basePanelFragment_to_loginFragment);
            }
          });

      contentBuilder.addWidget(button);
    }
  }

  /**
   * Creates a rent-mode terms check and waits for its asynchronous answer. Boolean.TRUE opens the
   * sheet, and anything else starts the open-car sequence.
   */
  private void onClickNext(View caller) {
    termsOfService = new BottomSheetTermsOfService(BottomSheetTermsOfService.OnNext.RENT, model.getVehicleBase(), "ToS");
    // The method reference is adapted to the listener type that requestNavigationSequence expects.
    CardFragment.NavigationStackItem.Listener listener = this::requestOpen;
    termsOfService.needsToShow((needsToShow) -> {
      if(Boolean.TRUE.equals(needsToShow)) {
        openTermsOfService(TosBottomSheetDialogFragment.OnNext.RENT);
      }
      else{
        requestNavigationSequence(model.getControllerSequenceInitiateOpenCar(), listener);
      }
      return kotlin.Unit.INSTANCE;
    });

  }

  private void requestOpen() {
    // requireNonNull throws if there is no current activity when the sequence calls this method.
    ReservationHandler.INSTANCE.openCar(Objects.requireNonNull(activityAccessor.getCurrentActivity()),
      model.getBeforeOpenCarModel(),
      true,
      ((isSuccess, response) -> {
        // The success flag is ignored, and only a non-null response is posted on the bus.
        if(response!=null){
          bus.post(response);
        }
        return kotlin.Unit.INSTANCE;
      })
      ,log);
  }

  private void openTermsOfService(TosBottomSheetDialogFragment.OnNext onNext) {
    analytics.trackScreen("Terms of Service Sheet");
    TosBottomSheetDialogFragment fragment = new TosBottomSheetDialogFragment();
    fragment.show(
      activityAccessor.getCurrentActivity().getSupportFragmentManager(), "TAG");

    // After show attaches the fragment under the tag "TAG", showBottomSheet configures it. Its
    // first callback starts the open-car sequence and its second callback does nothing.
    fragment.showBottomSheet(onNext,
      model.getVehicleBase(),
      activityAccessor.getCurrentActivity().getSupportFragmentManager(),
      () -> {
        requestNavigationSequence(model.getControllerSequenceInitiateOpenCar(), this::requestOpen);
        return Unit.INSTANCE;
      },
      () -> Unit.INSTANCE);
  }


}
