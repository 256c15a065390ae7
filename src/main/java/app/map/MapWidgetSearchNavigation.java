/*
 * Manages three floating map buttons: locate, nearby list and QR reader. The locate button is
 * active only while the location provider has a user position; its click records analytics and
 * posts a position request. Visibility of the nearby and reader buttons is set once at inflation
 * from the reservation state and remote configuration, and callers can change it afterwards
 * through the public setters. While attached, the view listens for user position updates to
 * re-evaluate the locate button, and it requests the position itself on the first such update.
 */
package app.map;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.R;
import app.databinding.MapWidgetSearchNavigationBinding;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.handler.PermissionHandler;
import app.permissions.Permission;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.customcomponents.extension.ViewKt;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(FrameLayout.class)
public class MapWidgetSearchNavigation extends Hilt_MapWidgetSearchNavigation {

    @Inject
    protected TrackingManager trackingManager;
    @Inject
    protected AnalyticsWrapper analytics;

    @Inject
    protected LocationDataProvider locationProvider;

    @Inject
    protected CustomerConfiguration remoteConfig;

    @Inject
    protected ReservationDataProvider reservationDataProvider;

    @Inject
    protected EventBus bus;

    /**
     * Per-instance flag, never reset, so the automatic locate happens once for the lifetime of
     * this view.
     */
    private boolean didReceiveUserPositionUpdate = false;
    private MapWidgetSearchNavigationBinding binding;

    public MapWidgetSearchNavigation(Context context) {
        this(context, null);
    }

    public MapWidgetSearchNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enabled means full opacity with a click handler; disabled means half opacity with the
     * handler removed. Before inflation it does nothing.
     */
    private void setNavButtonLocateEnabled(boolean enabled) {
        if (binding == null) {
            return;
        }

        if (enabled) {
            binding.navButtonLocate.setAlpha(1f); // 100%
            binding.navButtonLocate.setOnClickListener((View v) -> {
                analytics.trackLocateButton();
                trackingManager.trackUiRelocateButton();
                locate();
            });
        } else {
            binding.navButtonLocate.setAlpha(0.5f);
            binding.navButtonLocate.setOnClickListener(null); // no action on click
        }
    }

    /**
     * Does nothing before inflation; a value passed later overrides the visibility chosen in
     * onFinishInflate.
     */
    public void setNavButtonNearbyEnabled(boolean enabled) {
        if (binding == null) {return;}
        binding.navButtonNearby.setVisibility(enabled? VISIBLE : GONE);
    }

    public void setNavButtonReaderEnabled(boolean enabled) {
        if (binding == null) {return;}
        binding.navButtonReader.setVisibility(enabled? VISIBLE : GONE);
    }

    private void locate() {
        // Posts the provider with true on the EventBus for the map fragment's position handling.
        bus.post(new MapFragment.EventRequestPosition(locationProvider, true));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.binding = MapWidgetSearchNavigationBinding.bind(this);

        int backgroundColor = getContext().getResources().getColor(R.color.background_primary);
        // Tints the existing background drawable with the primary background colour instead of
        // replacing it.
        binding.navButtonBackground.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);


        // Initial state; onUserPositionUpdate re-evaluates it each time the position changes.
        setNavButtonLocateEnabled(locationProvider.getUserPosition() != null);

        binding.navButtonNearby.setOnClickListener((View v) -> {
            final NavController navController = Navigation.findNavController(ViewKt.getActivity(this), R.id.nav_host_fragment_panel);
            navController.navigate(R.id.action_basePanelFragment_to_nearbyFragment);

        });

        binding.navButtonReader.setOnClickListener((View v) -> {
            // The scanner flag is checked again at click time, so a configuration change after
            // inflation still blocks opening.
            if(remoteConfig.getRemoteConfig().getQrScanner().getEnabled()) {
                openQrCodeReader();
            }
        });
        // Nearby shows only with no active reservation and the nearby list enabled. The reader
        // shows only with no active reservation and the scanner enabled.
        binding.navButtonNearby.setVisibility(!reservationDataProvider.hasActiveReservation() && remoteConfig.getRemoteConfig().getMap().getNearbyList() ? VISIBLE : GONE );
        binding.navButtonReader.setVisibility(reservationDataProvider.hasActiveReservation() || !remoteConfig.getRemoteConfig().getQrScanner().getEnabled() ? GONE : VISIBLE );
    }

    private void openQrCodeReader() {
        final Activity activity = ViewKt.getActivity(this);
        // The callback passed to requestPermission for the camera navigates to the intro the first
        // time and straight to the reader afterwards.
        PermissionHandler.INSTANCE.requestPermission(Permission.Camera.INSTANCE, () -> {
            final SharedPreferences sharedPreferences = activity.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("qr.intro.shown", false)) {
                Navigation.findNavController(activity, R.id.nav_host_fragment_panel).navigate(R.id.action_basePanelFragment_to_qrReaderFragment);
            } else {
                Navigation.findNavController(activity, R.id.nav_host_fragment_panel).navigate(R.id.action_basePanelFragment_to_qrIntroFragment);
            }
            // The flag is written after navigating, so the first open still shows the intro and
            // every later open skips it.
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("qr.intro.shown", true);
            editor.apply();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and unregistered on detach, so position events never
        // reach a detached view.
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate e) {
        setNavButtonLocateEnabled(locationProvider.getUserPosition() != null);

        // Only the first position update triggers an automatic locate; later updates just refresh
        // the button state.
        if (!didReceiveUserPositionUpdate) {
            didReceiveUserPositionUpdate = true;

            locate();
        }
    }
}
