package app.panelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ActivityAccessor;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.tracking.AnalyticsWrapper;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.lib_logger.WunderLogger;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of what the side panel shows: a controller builds the panel's content view and reacts to
 * it; {@link PanelFragment} shows one controller at a time and tells it when it goes away.
 */
public abstract class PanelController {

    @Inject
    protected WunderLogger log;

    @Inject
    protected EventBus bus;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected AnalyticsWrapper analytics;

    @Inject
    protected CustomerConfiguration remoteConfig;

    protected final Context context;
    /**
     * Held weakly so the controller does not keep a removed fragment alive; getFragment then
     * returns null.
     */
    private final WeakReference<PanelFragment> fragment;

    public PanelController(@NonNull PanelFragment fragment, @NonNull Context context) {
        // Injection comes first, so the injected fields are set before the constructor or a
        // subclass uses them.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        this.fragment = new WeakReference<>(fragment);
        this.context = context;
    }

    @Nullable
    protected final PanelFragment getFragment() {
        return fragment.get();
    }

    @Nullable
    protected final AppCompatActivity getActivity() {
        // Taken from the accessor, not the fragment; null when no activity is current.
        return activityAccessor.getCurrentActivity();
    }

    /**
     * Builds the content view; it is added to the panel's content container by the fragment.
     */
    @NonNull
    public abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    /**
     * The content is about to be removed; free what the controller holds.
     */
    public void onDestroy() {
    }

    /**
     * Asks the fragment to close the panel.
     */
    protected final void requestClose() {
        PanelFragment panelFragment = getFragment();
        // Does nothing once the fragment is gone.
        if (panelFragment != null) {
            panelFragment.close();
        }
    }
}
