/*
 * Shows how long the model's current reservation has been running and refreshes it on reservation
 * time events for the same model. When there is no reservation or no positive run time, it posts a
 * close event for the card and stops listening. setModel and onFinishInflate may run in either
 * order, and the timer updates once both a binding and a model exist.
 */
package app.cardview;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.CardWidgetReservationCountDownBinding;
import app.global.TimeManager;
import app.model.Reservation;

import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.lib_logger.WunderLogger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetReservationCountDown extends Hilt_CardWidgetReservationCountDown implements CardWidget {

    @Inject
    protected WunderLogger log;

    @Inject
    protected EventBus bus;

    @Inject
    protected FleetFormat fleetFormat;

    private CardWidgetReservationCountDownBinding binding;
    private CardViewModel model;

    public CardWidgetReservationCountDown(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetReservationCountDown(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetReservationCountDown createView(@NonNull Context context, @NonNull CardViewModel model) {
        CardWidgetReservationCountDown view = (CardWidgetReservationCountDown)LayoutInflater.from(context).inflate(R.layout.card_widget_reservation_count_down, null);
        view.setModel(model);
        return view;
    }

    public void setModel(@Nullable CardViewModel model) {
        this.model = model;
        if (binding != null && model != null) updateTimer();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview, the view stays unbound and no timer update runs.
        if (isInEditMode()) return;

        binding = CardWidgetReservationCountDownBinding.bind(this);
        // Covers a model that was assigned before the binding existed.
        setModel(this.model);
    }

    @Override
    public void onAttachedToCard() {
        bus.register(this);
    }

    @Override
    public void onDetachedFromCard() {
        bus.unregister(this);
    }

    private void updateTimer() {
        Reservation reservation = model.getCurrentReservation();

        if (reservation != null) {
            Long elapsed = TimeManager.getReservationRunTime(reservation, log);

            // A null or non-positive run time is treated as finished and falls through to closing
            // the card.
            if (elapsed != null && elapsed > 0) {
                binding.reservationTimer.setText(fleetFormat.formatDuration(elapsed));
                return;
            }
        }

        closeCard();
    }

    private void closeCard() {
        bus.post(new CardFragment.EventClose());
        // The view stops listening and clears the model, so later time events are ignored.
        bus.unregister(this);

        model = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(CardViewModel.EventReservationTimeChanged e) {
        // Reference comparison means only events for this widget's own model update its timer.
        if (model != e.model) return;
        updateTimer();
    }
}
