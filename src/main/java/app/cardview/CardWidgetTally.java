/*
 * Renders one tile of a vehicle card in a chosen Mode. The mode picks both the layout that
 * createView inflates and the routine that fills in the icon, captions and visibility from the
 * shared CardViewModel. createView sets the model before the mode, because setMode registers the
 * view on the event bus and starts the first real render, which reads the model. After that, each
 * TimeManager.OnTick event re-runs updateView on the main thread, so every routine has to be
 * repeatable and rewrites only the views it owns.
 */
package app.cardview;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.R;
import app.databinding.CardWidgetTallyBinding;
import app.databinding.CardWidgetTallyVehicleNameBinding;
import app.databinding.CardWidgetTallyVehicleTypeBinding;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.TimeManager;
import app.model.Reservation;
import app.util.StringUtils;
import app.util.ui.IconUtil;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;

import com.bumptech.glide.Glide;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.lib_logger.WunderLogger;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Displays a single piece of data in a tile/tally, refreshed on every timer tick.
 */
@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetTally extends Hilt_CardWidgetTally implements CardWidget {

    /**
     * Each value picks a layout in getLayout and a routine in updateView. The _SMALL variants
     * share their routine with the full variant and differ only in layout. NONE renders nothing.
     */
    enum Mode {
        NONE,
        FUEL_LEVEL,
        FUEL_PIN,
        DRIVEN_DURATION,
        COST_BILL,
        COST_RATE,
        FUEL_LEVEL_SMALL,
        COST_RATE_SMALL,
        LOCATION_DISTANCE_SMALL,
        VEHICLE_TYPE,
        VEHICLE_NAME,
        LOCATION_DISTANCE,
    }

    /**
     * Starts as NONE, so the updateView calls from onFinishInflate and setModel during createView
     * do nothing until setMode sets a real mode.
     */
    private Mode mode = Mode.NONE;
    private String captionImageUrl; // last loaded caption image, avoids reloading the same url

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected WunderLogger log;

    @Inject
    protected EventBus bus;

    @Inject
    protected FleetFormat fleetFormat;

    @Inject
    protected LocationDataProvider locationProvider;

    public CardWidgetTally(Context context) {
        this(context, null);
    }

    public CardWidgetTally(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read on every render; it must be non-null before any mode other than NONE is set.
     */
    protected CardViewModel model;

    /**
     * The order matters: setModel comes first so that the render in setMode, which dereferences
     * the model, has data. The inflated root must be a CardWidgetTally for the cast to hold.
     */
    public static CardWidgetTally createView(Context context, CardViewModel model, Mode mode) {
        CardWidgetTally view = (CardWidgetTally) LayoutInflater.from(context).inflate(getLayout(mode), null);
        view.setModel(model);
        view.setMode(mode);

        return view;
    }

    /**
     * NONE falls to the default and gets 0, which no other mode returns.
     */
    private static int getLayout(Mode mode) {
        switch (mode) {
            case FUEL_LEVEL_SMALL:
            case LOCATION_DISTANCE_SMALL:
            case COST_RATE_SMALL:
                return R.layout.card_widget_tally_detail_small;
            case FUEL_LEVEL:
            case FUEL_PIN:
            case COST_RATE:
            case COST_BILL:
            case DRIVEN_DURATION:
            case LOCATION_DISTANCE:
                return R.layout.card_widget_tally;
            case VEHICLE_TYPE:
                return R.layout.card_widget_tally_vehicle_type;
            case VEHICLE_NAME:
                return R.layout.card_widget_tally_vehicle_name;
            default:
                return 0;
        }
    }

    /**
     * Runs while the mode is still NONE, so in practice it renders nothing when the view comes
     * from createView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateView();
    }

    @Override
    public void onAttachedToCard() { }

    /**
     * Once unregistered, ticks stop reaching this view; onAttachedToCard does not re-register, and
     * only setMode does.
     */
    @Override
    public void onDetachedFromCard() {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    public void setModel(CardViewModel model) {
        this.model = model;
        updateView();
    }

    /**
     * The isRegistered check keeps a repeated call from registering the same subscriber twice.
     */
    private void setMode(Mode mode) {
        this.mode = mode;
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

        updateView();
    }

    /**
     * Each branch binds the binding class that matches the layout getLayout chose for that mode.
     * Binding against a different layout would not find its views.
     */
    private void updateView() {
        switch(mode) {
            case FUEL_LEVEL:
            case FUEL_LEVEL_SMALL:
                updateModeFuelLevel(CardWidgetTallyBinding.bind(this));
                break;
            case FUEL_PIN:
                updateModeFuelPin(CardWidgetTallyBinding.bind(this));
                break;
            case DRIVEN_DURATION:
                updateModeDrivenDuration(CardWidgetTallyBinding.bind(this));
                break;
            case COST_BILL:
                updateModeCostBill(CardWidgetTallyBinding.bind(this));
                break;
            case COST_RATE:
            case COST_RATE_SMALL:
                updateModeCostRate(CardWidgetTallyBinding.bind(this));
                break;
            case LOCATION_DISTANCE:
            case LOCATION_DISTANCE_SMALL:
                updateModeLocationDistance(CardWidgetTallyBinding.bind(this));
                break;
            case VEHICLE_TYPE:
                updateModeVehicleType(CardWidgetTallyVehicleTypeBinding.bind(this));
                break;
            case VEHICLE_NAME:
                updateModeVehicleName(CardWidgetTallyVehicleNameBinding.bind(this));
                break;
        }
    }

    /**
     * Delivered on the main thread, so updateView can touch views directly. It fires for every
     * tick, not only when the model changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTick(TimeManager.OnTick e) {
        updateView();
    }

    private void updateModeFuelLevel(CardWidgetTallyBinding tally) {
        VehicleBase vehicle = model.getVehicleBase();
        tally.icon.setImageResource(IconUtil.getFuelIcon(vehicle));
        tally.captionMain.setText(R.string.card_widget_energy_title);
        tally.captionAddition.setText(vehicle.getEnergyLevelPercentage());
    }

    /**
     * The vehicle's own refuel PIN wins. The reservation's fuel-card PIN is used only when the
     * vehicle PIN is null or empty and a current reservation exists.
     */
    private void updateModeFuelPin(CardWidgetTallyBinding tally) {
        VehicleBase vehicle = model.getVehicleBase();
        Reservation res = model.getCurrentReservation();

        String refuelPin = vehicle.getRefuelPin();
        if (StringUtils.isNullOrEmpty(refuelPin) && res != null) {
            refuelPin = res.getFuelCardPin();
        }

        // INVISIBLE rather than GONE, so an empty PIN still keeps the tile's space in the card
        // layout.
        this.setVisibility(TextUtils.isEmpty(refuelPin) ? View.INVISIBLE : View.VISIBLE);
        tally.icon.setImageResource(R.drawable.icon_detail_pin_primary);
        tally.captionMain.setText(R.string.card_widget_fuel_pin_title);
        tally.captionAddition.setText(refuelPin);
    }

    private void updateModeCostBill(CardWidgetTallyBinding tally) {
        Reservation res = model.getCurrentReservation();
        tally.icon.setImageResource(R.drawable.icon_detail_cost_primary);
        tally.captionMain.setText(R.string.card_widget_price_title);
        // With no current reservation the previous text stays.
        if (res != null) {
            tally.captionAddition.setText(res.getCostFormatted());
        }
    }

    /**
     * Splits the pricing text at the first slash into a large part and a small suffix; a value of
     * "0.30/min" shows "0.30" and "/min".
     */
    private void updateModeCostRate(CardWidgetTallyBinding tally) {
        tally.icon.setImageResource(R.drawable.icon_detail_cost_primary);
        tally.captionMain.setText(R.string.card_widget_price_title);
        VehicleBase vehicle = model.getVehicleBase();

        String pricingTime = vehicle.getPricingTime();
        // A text with several slashes, such as "a/b/c", shows only "a" and "/b". The third piece
        // is dropped.
        final String[] split = pricingTime.split("/");
        if (split.length > 1) {
            tally.captionAddition.setText(split[0]);
            tally.captionAdditionSmall.setText("/" + split[1]);
        } else {
            tally.captionAddition.setText(pricingTime);
            tally.captionAdditionSmall.setText(null);
        }

        // The bottom frame is only ever made visible here, never hidden again, so it stays shown
        // if the parking price later becomes empty.
        final String pricingParking = vehicle.getPricingParking();
        if (!StringUtils.isNullOrEmpty(pricingParking)) {
            tally.frameBottom.setVisibility(View.VISIBLE);
            tally.captionBottom.setText(pricingParking);
        }
    }

    private void updateModeLocationDistance(CardWidgetTallyBinding tally) {
        tally.icon.setImageResource(R.drawable.icon_detail_distance_driven_primary);
        tally.captionMain.setText(R.string.card_widget_distance_title);

        final VehicleBase vehicle = model.getVehicleBase();
        final Double distance = locationProvider.getDistanceMetersFromUser(vehicle.getPosition());
        // When the user's distance is unknown, the caption keeps whatever it last showed.
        if (distance != null) {
            tally.captionAddition.setText(locationProvider.formatDistance(distance));
        }
    }

    /**
     * Shows the time elapsed since the reservation's successful open call, recomputed on every
     * tick so the counter advances.
     */
    private void updateModeDrivenDuration(CardWidgetTallyBinding tally) {
        tally.icon.setImageResource(R.drawable.icon_detail_duration_primary);
        tally.captionMain.setText(R.string.card_widget_duration_title);
        tally.captionAddition.setTextColor(getContext().getResources().getColor(R.color.card_foreground));

        final Reservation res = model.getCurrentReservation();
        if (res != null) {
            // Wall-clock milliseconds between now and the open time. An open time 90,000 ms ago
            // gives 90000, which both formatters receive.
            long durationMillis = (new Date()).getTime() - res.getOpenCallSuccessfulTime().getTime();
            tally.captionAddition.setText(fleetFormat.formatDuration(durationMillis, false));
            tally.captionAdditionSmall.setText(fleetFormat.formatDurationSeconds(durationMillis));
        } else {
            tally.captionAddition.setText(fleetFormat.formatDuration(0, false));
        }
    }

    /**
     * A missing vehicle type hides both the image and the title with GONE instead of showing empty
     * views.
     */
    private void updateModeVehicleType(CardWidgetTallyVehicleTypeBinding tally) {
        final VehicleTypeBase vType = model.getVehicleTypeBase();

        tally.captionImage.setVisibility(vType != null ? View.VISIBLE : View.GONE);
        tally.captionAddition.setVisibility(vType == null ? View.GONE : View.VISIBLE);

        if (vType != null) {
            String tallyCaptionImageUrl = vType.getImageUrl(VehicleTypeBase.ImageType.BRANDING);
            // Compared against captionImageUrl so that repeated ticks do not start a new Glide
            // load for the same branding image. A null URL leaves the last image in place.
            if (tallyCaptionImageUrl != null && !tallyCaptionImageUrl.equals(captionImageUrl)) {
                log.debug("tally caption image: " + this.captionImageUrl  + "\nloading: " + tallyCaptionImageUrl);
                Glide
                    .with(this.getContext())
                    .load(tallyCaptionImageUrl)
                    .into(tally.captionImage);
                tally.captionImage.setContentDescription(
                    getContext().getString(R.string.cardViewWidgetCardTallyCaptionImage));
                captionImageUrl = tallyCaptionImageUrl;
            }
            tally.captionAddition.setText(vType.getTitle());
        }
    }

    /**
     * The title is hidden when it is null or empty, but setText still runs, so the view's text
     * always matches the model.
     */
    private void updateModeVehicleName(CardWidgetTallyVehicleNameBinding tally) {
        final VehicleBase vehicle = model.getVehicleBase();
        final String name = vehicle.getTitle();

        tally.captionMain.setVisibility(StringUtils.isNullOrEmpty(name) ? View.GONE : View.VISIBLE);
        tally.captionMain.setText(name);

        tally.captionAddition.setText(vehicle.getLicensePlate());
        tally.captionAddition.setContentDescription(
            getResources().getString(R.string.cardViewWidgetCardTallyCaptionAddition));
        tally.captionMain.setContentDescription(
            getResources().getString(R.string.cardViewWidgetCardTallyCaption));
    }
}
