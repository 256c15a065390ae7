/*
 * Lists the user's past reservations below a fixed title row, and each reservation row can be
 * expanded. Every resume sends a history request. The two bus subscribers rebuild the list from
 * the data provider whenever a reservation response or a data-update event arrives, and the view
 * also fills once from already held data in onViewCreated. The adapter holds Model entries, each
 * tagged with a view type that picks either the title holder or the reservation holder.
 * Reservation holders toggle a detail container on tap and record that state on their Model.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.communication.requests.ReservationRequest;
import app.communication.responses.ReservationResponse;
import app.databinding.FragmentReservationHistoryBinding;
import app.databinding.FragmentReservationHistoryItemReservationBinding;
import app.global.ReservationDataProvider;
import app.model.Reservation;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.Util;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.lib_logger.WunderLogger;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(BasePanelFragment.class)
public class ReservationHistoryFragment extends Hilt_ReservationHistoryFragment {

  @Inject protected EventBus bus;
  @Inject protected ReservationDataProvider reservationDataProvider;
  /**
   * Null until onViewCreated; updateList relies on this to ignore events that arrive before the
   * view exists.
   */
  private Adapter adapter;
  private FragmentReservationHistoryBinding binding;

  public ReservationHistoryFragment() {
    super(R.layout.fragment_reservation_history);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bus.register(this);
    analytics.trackScreen("Reservation History");
    trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.RESERVATION_HISTORY);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding = FragmentReservationHistoryBinding.bind(view);

    // setup recycler view
    adapter = new Adapter(remoteConfig, log);
    binding.recyclerView.setAdapter(adapter);
    binding.recyclerView.setLayoutManager(
      new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    );
    // The item count changes with each rebuild, so the recycler view is not told that its size is
    // fixed.
    binding.recyclerView.setHasFixedSize(false);

    // display reservations
    updateList();

    TopBarView topbar = toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
    if (topbar != null) {
      topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
      topbar.setButtonLeft(TopBarView.ButtonType.BACK);
      topbar.setButtonRight(TopBarView.ButtonType.NONE);
      topbar.setLogoEnabled(true);
    }
    addPadding();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first, so returning to this screen asks for fresh
    // history.
    loadHistory();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    bus.unregister(this);
  }

  /**
   * Rebuilds the whole list: the title row always sits at position 0, followed by the
   * reservations. With no history, only the title is shown.
   */
  private void updateList() {
    if (adapter == null) {
      return;
    }
    adapter.items.clear();
    adapter.items.add(Model.getModelTitle());
    List<Reservation> reservations = reservationDataProvider.getReservationListHistory();
    // For example, reservations starting at 09:00 and 14:00 end up in the order 14:00, then 09:00.
    Collections.sort(
      reservations,
      (a, b) ->
        // compare(b,a) leads to descending
        b.getOriginalStartTime().compareTo(a.getOriginalStartTime())
    );

    for (Reservation reservation : reservations) {
      adapter.items.add(Model.getModelReservation(reservation));
    }
    // The list is replaced wholesale, so a full data-set change is signalled instead of per-item
    // changes.
    adapter.notifyDataSetChanged();
  }

  private void loadHistory() {
    // A request that cannot be sent throws IllegalStateException, which is only logged; the list
    // keeps whatever it already shows.
    try {
      new ReservationRequest().requestReservationHistory();
    } catch (IllegalStateException e) {
      log.error(e);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReservationDataUpdated(ReservationDataProvider.ReservationDataUpdateEvent event) {
    updateList();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReservationResponse(ReservationResponse response) {
    updateList();
  }

  /**
   * Row data for the adapter: viewType chooses the holder class, and isExpanded remembers the
   * row's toggle state between taps.
   */
  private static class Model {

    /**
     * These values must match the cases in Adapter.onCreateViewHolder, which throws for any other
     * value.
     */
    static final int VIEW_TYPE_TITLE = 1;
    static final int VIEW_TYPE_RESERVATION = 2;
    private Reservation reservation;
    private boolean isExpanded = false;
    final int viewType;

    private Model(int viewType) {
      this.viewType = viewType;
    }

    static Model getModelTitle() {
      return new Model(VIEW_TYPE_TITLE);
    }

    static Model getModelReservation(Reservation reservation) {
      Model model = new Model(VIEW_TYPE_RESERVATION);
      model.reservation = reservation;
      return model;
    }
  }

  /**
   * Lets onBindViewHolder hand over a Model without knowing which holder class it holds.
   */
  private interface Holder {
    void setModel(Model model);
  }

  private static class HolderTitle extends RecyclerView.ViewHolder implements Holder {

    HolderTitle(View itemView) {
      super(itemView);
    }

    /**
     * The title row's content comes entirely from its layout, so there is nothing to bind.
     */
    @Override
    public void setModel(Model model) {}
  }

  /**
   * Shows one reservation's summary, plus a detail container that opens and closes on tap.
   */
  static class HolderReservation extends RecyclerView.ViewHolder implements Holder {

    private CustomerConfiguration remoteConfig;
    private WunderLogger log;
    private FragmentReservationHistoryItemReservationBinding itemBinding;
    private Model model;
    private Context context;

    HolderReservation(
      View itemView,
      CustomerConfiguration remoteConfig,
      WunderLogger log
    ) {
      super(itemView);
      // The listener reads the model field, which is replaced on each bind, so a recycled holder
      // toggles whichever reservation it currently shows.
      itemView.setOnClickListener(this::onClick);
      this.remoteConfig = remoteConfig;
      this.log = log;
      this.context = itemView.getContext();
      this.itemBinding = FragmentReservationHistoryItemReservationBinding.bind(itemView);
    }

    @Override
    public void setModel(Model model) {
      // Stored before the binding check so that taps can still find the model.
      this.model = model;

      if (itemBinding == null) {
        return;
      }

      itemBinding.containerExpanded.setVisibility(View.GONE);

      Reservation reservation = model.reservation;
      // fill in model data
      itemBinding.labelVehicle.setText(reservation.getLicensePlate());
      itemBinding.labelCost.setText(
        FleetFormat.INSTANCE.formatPrice(
          reservation.getCost(),
          reservation.getCurrencySymbol()
        )
      );
      itemBinding.labelCost.setVisibility(
        remoteConfig.getRemoteConfig().getReservation().getTotalCost() ? View.VISIBLE : View.GONE
      );
      Util.setDistanceText(itemBinding.labelDistance, reservation.getDrivenDistance());
      itemBinding.labelDistance.setVisibility(
        (! remoteConfig.getRemoteConfig().getReservation().getDistance()) ? View.GONE : View.VISIBLE
      );

      // The date and time labels both come from the synchronized end time, each formatted with its
      // own resource pattern.
      itemBinding.labelDate.setText(
        FleetFormat.INSTANCE.formatDate(
          context.getString(R.string.format_date),
          reservation.getSynchronizedEndTime()
        )
      );
      itemBinding.labelTime.setText(
        FleetFormat.INSTANCE.formatDate(
          context.getString(R.string.format_time),
          reservation.getSynchronizedEndTime()
        )
      );
      // This duration uses the plain start and end times in milliseconds; for example, 10:00 to
      // 11:30 gives 5,400,000 before formatting.
      long duration =
        reservation.getEndTime().getTime() - reservation.getStartTime().getTime();
      itemBinding.labelDuration.setText(
        FleetFormat.INSTANCE.formatCustomDuration(
          context.getString(R.string.format_duration),
          duration
        )
      );

      itemBinding.labelAddressStart.setText(reservation.getStartAddress());
      itemBinding.labelAddressEnd.setText(reservation.getEndAddress());

      // Each bind shows the row collapsed, with the expand icon.
      collapse();
    }

    /**
     * Expands or collapses according to the model flag, then inverts the flag so the next tap does
     * the opposite.
     */
    private void onClick(View v) {
      if (model == null) {
        log.error("On click failed; model is null!");
        return;
      }

      if (model.isExpanded) {
        collapse();
      } else {
        expand();
      }
      model.isExpanded = !model.isExpanded;
    }

    private void expand() {
      if (itemBinding == null) {
        return;
      }

      itemBinding.containerExpanded.setVisibility(View.VISIBLE);
      itemBinding.iconExpansion.setImageResource(
        R.drawable.icon_navigation_collapse_secondary
      );
    }

    private void collapse() {
      if (itemBinding == null) {
        return;
      }

      itemBinding.containerExpanded.setVisibility(View.GONE);
      itemBinding.iconExpansion.setImageResource(
        R.drawable.icon_navigation_expand_secondary
      );
    }
  }

  /**
   * Owns the row list, which the fragment rebuilds directly through items; getItemViewType and
   * onBindViewHolder both read it by position.
   */
  static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Model> items = new ArrayList<>();
    private final CustomerConfiguration remoteConfig;
    private final WunderLogger log;

    public Adapter(CustomerConfiguration remoteConfig, WunderLogger log) {
      this.remoteConfig = remoteConfig;
      this.log = log;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType
    ) {
      switch (viewType) {
        case Model.VIEW_TYPE_TITLE:
          return new HolderTitle(
            getItemView(parent, R.layout.fragment_reservation_history_item_title)
          );
        case Model.VIEW_TYPE_RESERVATION:
          return new HolderReservation(
            getItemView(parent, R.layout.fragment_reservation_history_item_reservation),
            remoteConfig,
            log
          );

        default:
          throw new IllegalArgumentException("Illegal viewType: " + viewType);
      }
    }

    /**
     * Inflates without attaching, because RecyclerView attaches the row itself; the parent is
     * passed so that layout params are taken from it.
     */
    private View getItemView(ViewGroup parent, @LayoutRes int layoutId) {
      return LayoutInflater.from(parent.getContext())
        .inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder holder,
      int position
    ) {
      // Both holder classes implement Holder, so the cast holds for every holder this adapter
      // creates.
      Model model = items.get(position);
      ((Holder) holder).setModel(model);
    }

    @Override
    public int getItemViewType(int position) {
      return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }
}
