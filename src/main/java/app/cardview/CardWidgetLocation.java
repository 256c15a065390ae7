/*
 * A card widget that shows where a vehicle is, with an optional address line and an optional
 * distance from the user. A tap opens walking navigation in Google Maps. While attached to a card,
 * it rebuilds its content on every user position update. The binding is created in setupView
 * rather than at inflation, so with a null vehicle the view stays unbound and has no tap handler.
 */
package app.cardview;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ActivityAccessor;
import app.R;
import app.databinding.CardWidgetLocationBinding;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.lib_logger.WunderLogger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetLocation extends Hilt_CardWidgetLocation implements CardWidget {

    @Inject
    protected Context context;

    @Inject
    protected WunderLogger log;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected LocationDataProvider locationProvider;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected EventBus bus;

    private VehicleBase vehicleBase;
    /**
     * showDistance is read by setupView, so createView assigns it before calling setupView.
     */
    private boolean showDistance;
    private CardWidgetLocationBinding binding;

    public CardWidgetLocation(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetLocation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetLocation createView(@NonNull Context context, @Nullable VehicleBase vehicleBase, boolean showDistance) {
        CardWidgetLocation view = (CardWidgetLocation)LayoutInflater.from(context).inflate(R.layout.card_widget_location, null);
        view.showDistance = showDistance;
        view.setupView(vehicleBase);
        return view;
    }

    @Override
    public void onAttachedToCard() {
        // Registration with the bus is what delivers onLocationChanged. It is paired with the
        // unregister in onDetachedFromCard.
        bus.register(this);
    }

    @Override
    public void onDetachedFromCard() {
        bus.unregister(this);
    }

    private void setupView(@Nullable VehicleBase vehicleBase) {
        // Returns before binding and before the click listener is set.
        if (vehicleBase == null) {
            log.error("Unable to setup view; vehicle is null!");
            return;
        }

        this.vehicleBase = vehicleBase;
        binding = CardWidgetLocationBinding.bind(this);

        // A resource flag decides whether the address row is shown at all.
        boolean showAddress = context.getResources().getBoolean(R.bool.config_card_location_show_address);
        if (showAddress) {
            String address;
            try {
                String key = getContext().getResources().getString(R.string.card_widget_location_address);
                // A NullPointerException from a missing address or from formatting is caught,
                // logged, and leaves an empty address label.
                address = vehicleBase.getAddress().format(key);
            } catch (NullPointerException e) {
                address = "";
                log.error(e);
            }

            binding.labelAddress.setText(address);
            binding.labelAddress.setVisibility(VISIBLE);
        } else {
            binding.labelAddress.setVisibility(GONE);
        }

        if (showDistance) {
            Double distance = locationProvider.getDistanceMetersFromUser(vehicleBase.getPosition());
            // A null distance, meaning no distance to the user could be computed, hides the label.
            binding.labelDistance.setVisibility(distance == null ? GONE : VISIBLE);

            if (distance != null) {
                String text = textProvider.getStr(R.string.card_widget_location_distance);
                // The "[DISTANCE]" placeholder in the string resource is replaced by the
                // provider's formatted distance.
                binding.labelDistance.setText(text.replace("[DISTANCE]", locationProvider.formatDistance(distance)));
            }
        } else {
            binding.labelDistance.setVisibility(GONE);
        }

        // Each setup run replaces the previous click listener.
        setOnClickListener(this::onClickGotoMap);
    }

    private void onClickGotoMap(View v) {
        if (vehicleBase == null) {
            log.error("Unable to navigate to vehicle; vehicle is null!");
            return;
        }

        LatLng position = vehicleBase.getPosition();
        // For example, a position of 52.5, 13.4 gives "google.navigation:q=52.5,13.4&mode=w".
        String map = "google.navigation:q=" + position.latitude + "," + position.longitude + "&mode=w";
        Uri navigation = Uri.parse(map);

        Intent intent = new Intent(Intent.ACTION_VIEW, navigation);
        // Restricted to the Google Maps package. If that package cannot handle the intent,
        // resolveActivity returns null and the tap does nothing.
        intent.setPackage("com.google.android.apps.maps");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Activity currentActivity = activityAccessor.getCurrentActivity();
            if (currentActivity != null) currentActivity.startActivity(intent);
            else log.error("Unable to open map navigation; no current activity!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(LocationDataProvider.EventUserPositionUpdate e) {
        // Rebuilds the whole view with the stored vehicle, which refreshes the distance. If the
        // stored vehicle is null, setupView only logs an error.
        setupView(vehicleBase);
    }
}
