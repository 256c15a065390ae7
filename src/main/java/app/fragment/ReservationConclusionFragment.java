/*
 * Shows the summary of one finished reservation: its cost, driven distance and trip duration,
 * under a title personalised for the current user. The reservation id comes from the fragment
 * arguments and is resolved once in onCreate. onViewCreated binds the layout and fills it through
 * setupView. While the fragment is registered on the event bus, each reservation data update
 * reloads the same reservation by id and refreshes the fields. The close button calls closePanels,
 * and the main top bar switches to the secondary style with no side buttons.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.FragmentReservationConclusionBinding;
import app.global.CurrentUserViewModel;
import app.global.ReservationDataProvider;
import app.global.TextProvider;
import app.model.Reservation;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.Util;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(BasePanelFragment.class)
public class ReservationConclusionFragment extends Hilt_ReservationConclusionFragment {

  @Inject protected EventBus bus;
  @Inject protected CurrentUserViewModel currentUserViewModel;
  @Inject protected FleetFormat fleetFormat;
  @Inject protected ReservationDataProvider reservationProvider;
  @Inject protected TextProvider textProvider;
  private FragmentReservationConclusionBinding binding;
  private Reservation reservation;

  public ReservationConclusionFragment() {
    super(R.layout.fragment_reservation_conclusion);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy, so the subscriber can fire at any point in the
    // fragment's lifetime, not only while its view is shown.
    bus.register(this);

    analytics.trackScreen("Reservation - Summary");
    trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.TRIP_CONCLUSION);

    // get and check reservation id
    long id = requireArguments().getLong("reservationId");
    // A value of -1 marks a missing id: the fragment navigates back and leaves reservation null,
    // which the event subscriber checks before refreshing.
    if (id == -1) {
      // no valid id provided - go back
      back();
      log.error("Could not open reservation conclusions. ReservationID was not available.");
      return;
    }

    // The provider is keyed by int, so the long argument is narrowed.
    reservation = reservationProvider.getReservation((int) id);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    binding = FragmentReservationConclusionBinding.bind(view);

    binding.labelTitle.setText(
      textProvider.get(R.string.reservation_summary_title)
        .setUser(currentUserViewModel.getCurrentUser())
        .toString()
    );

    binding.buttonClose.setContentDescription(
      getString(R.string.rideSummaryButtonDismiss)
    );

    binding.buttonClose.setOnClickListener(v -> closePanels());

    // If onCreate left reservation null, the first dereference in setupView throws, the exception
    // is caught there, and the labels stay unset.
    setupView(reservation);

    TopBarView topbar = toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
    if (topbar != null) {
      topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
      topbar.setButtonLeft(TopBarView.ButtonType.NONE);
      topbar.setButtonRight(TopBarView.ButtonType.NONE);
      topbar.setLogoEnabled(true);
    }
    addPadding();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    bus.unregister(this);
  }

  /**
   * Any null on the way, whether the reservation or a nested remote-config value, is caught below
   * and logged instead of crashing; fields set before the failure keep their new values.
   */
  private void setupView(Reservation reservation) {
    try {
      binding.labelCost.setText(
        fleetFormat.formatPrice(reservation.getCost(), reservation.getCurrencySymbol())
      );
      // The price row is shown only when the remote config's total-cost flag is on; the distance
      // row below follows the matching distance flag.
      binding.reservationConclusionPriceContainer.setVisibility(
        remoteConfig.getRemoteConfig().getReservation().getTotalCost() ? View.VISIBLE : View.GONE
      );

      Util.setDistanceText(binding.labelDistance, reservation.getDrivenDistance());
      binding.reservationConclusionDistanceContainer.setVisibility(
        !remoteConfig.getRemoteConfig().getReservation().getDistance() ? View.GONE : View.VISIBLE
      );

      // get trip duration
      Date endTime = reservation.getSynchronizedEndTime();
      Date startTime = reservation.getOpenCallSuccessfulTime();
      // Duration is end time minus successful-open time in milliseconds; for example, an open at
      // 10:00:00 and an end at 10:25:30 gives 1,530,000. If either time is missing it stays 0, so
      // the label still gets a value.
      long duration = 0;
      if (endTime != null && startTime != null) {
        duration = endTime.getTime() - startTime.getTime();
      }

      binding.labelDuration.setText(fleetFormat.formatDuration(duration));
    } catch (NullPointerException e) {
      log.error(e);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventReservationChange(ReservationDataProvider.ReservationDataUpdateEvent event) {
    // Reads the id from the previous reservation; without one there is nothing to refresh.
    if (reservation == null) {
      return;
    }
    // Re-fetches by the stored id rather than reading the event, so the view shows the provider's
    // current copy.
    reservation = reservationProvider.getReservation((int) reservation.getId());
    setupView(reservation);
  }
}
