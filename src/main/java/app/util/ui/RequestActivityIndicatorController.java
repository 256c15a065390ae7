package app.util.ui;

import android.content.Context;

import androidx.annotation.StringRes;

import app.communication.RequestManager;
import app.injection.ApplicationModule;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Watches the running requests for the endpoints it was given and tells its listener when one of
 * them starts or the last one ends, so the owner can show a progress indicator and lock its
 * controls meanwhile. The listener is held weakly; once it is gone the controller stops watching.
 */
public class RequestActivityIndicatorController {

    public interface Listener {
        void onActivityStateChanged(boolean active);
    }

    @Inject
    protected Context context;
    @Inject
    protected EventBus bus;
    @Inject
    protected RequestManager requestManager;

    /**
     * Held weakly so this controller does not keep its owner alive; a lost listener is noticed on
     * the next update.
     */
    private final WeakReference<Listener> listener;
    /**
     * Adding the same endpoint again changes nothing.
     */
    private final Set<String> monitoredEndpoints = new LinkedHashSet<>();
    private boolean isActive = false;
    private boolean isRegistered = false;

    public RequestActivityIndicatorController(Listener listener) {
        this.listener = new WeakReference<>(listener);
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    /**
     * Adds an endpoint (R.string.url_sub_*) to watch; every call adds one more.
     */
    public void setUrlSignatureToMonitor(@StringRes int endpointResource) {
        setUrlSignatureToMonitor(context.getString(endpointResource));
    }

    public void setUrlSignatureToMonitor(String endpoint) {
        monitoredEndpoints.add(endpoint);
        // Registers only once however many endpoints are added; EventBus throws when the same
        // subscriber registers twice.
        if (!isRegistered) {
            bus.register(this);
            isRegistered = true;
        }
        // Checked right away, so a request that is already running is reported.
        update();
    }

    public boolean isActive() {
        return isActive;
    }

    /** Stops watching. */
    public void release() {
        if (isRegistered) {
            bus.unregister(this);
            isRegistered = false;
        }
        monitoredEndpoints.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunningRequestsChanged(RequestManager.EventRunningRequestsChanged e) {
        update();
    }

    private void update() {
        Listener current = listener.get();
        if (current == null) {
            // The owner is gone, so watching stops.
            release();
            return;
        }
        boolean active = false;
        for (String endpoint : monitoredEndpoints) {
            if (requestManager.isRequestRunning(endpoint)) {
                active = true;
                break;
            }
        }
        // Only changes are reported. The state starts inactive, so the first report is always an
        // active one.
        if (active != isActive) {
            isActive = active;
            current.onActivityStateChanged(active);
        }
    }
}
