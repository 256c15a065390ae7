package app.global;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.injection.ApplicationModule;
import app.model.Reservation;

import com.sysarel.lib_logger.WunderLogger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's clock: while ticking it posts an {@link OnTick} on the bus once a second, so the
 * card's timers and tallies redraw. It also works out how much time a reservation has left.
 */
public class TimeManager {

    static final long TICK_INTERVAL_MILLIS = 1000L;

    @Inject
    protected EventBus bus;

    /**
     * Bound to the main looper, so ticks and their bus posts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isTickEnabled = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a tick already running when ticking is turned off, so it does not schedule
            // another.
            if (!isTickEnabled) return;
            bus.post(new OnTick(System.currentTimeMillis()));
            // Each tick schedules the next one after it has run, so ticks drift slightly past one
            // second each.
            handler.postDelayed(this, TICK_INTERVAL_MILLIS);
        }
    };

    public TimeManager() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    /**
     * Starts or stops the ticks; enabling twice does not double them.
     */
    public void setTickEnabled(boolean enabled) {
        if (enabled == isTickEnabled) return;
        isTickEnabled = enabled;
        // Removing before posting keeps exactly one chain of ticks.
        handler.removeCallbacks(tick);
        if (enabled) {
            // The first tick comes one second after enabling, not at once.
            handler.postDelayed(tick, TICK_INTERVAL_MILLIS);
        }
    }

    public boolean isTickEnabled() {
        return isTickEnabled;
    }

    /**
     * Time left until the reservation ends, in milliseconds, measured against its end time as
     * synchronized with the server clock. Negative once the end has passed.
     *
     * @return null when the reservation has no end time
     */
    @Nullable
    public static Long getReservationRunTime(@Nullable Reservation reservation, @Nullable WunderLogger log) {
        if (reservation == null || reservation.getSynchronizedEndTime() == null) {
            if (log != null) {
                log.error("No end time for reservation " + (reservation != null ? reservation.getId() : null));
            }
            return null;
        }
        // Example: end time 1 000 000 ms and now 970 000 ms gives 30 000. With now at 1 005 000 ms
        // it gives -5 000.
        return reservation.getSynchronizedEndTime().getTime() - System.currentTimeMillis();
    }

    /**
     * Posted once a second while ticking; time is the wall-clock time of the tick in ms.
     */
    public static class OnTick {
        public final long time;

        public OnTick(long time) {
            this.time = time;
        }
    }
}
