/*
 * Shows one vehicle as a map marker, taking its identity, position, layered graphic, z-order and
 * click behaviour from the vehicle and from the api adapter. Selection and vehicle type are looked
 * up again on every call, so the icon, graphic tag and z-index follow a change of selected vehicle
 * without building a new marker. The api field is filled by the injection in the constructor,
 * which must run before any getter uses it; the cluster marker also reads this field from its car
 * members.
 */
package app.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiAdapter;
import app.cardview.CardFragment;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;

import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

/**
 * Map marker of one vehicle: the marker background of its vehicle type (the "active" one while
 * the vehicle is selected) with the energy level overlay on top. A click opens the vehicle card.
 */
public class MapMarkerCar extends MapMarker {

    @Inject
    protected ApiAdapter api;

    private final VehicleBase vehicle;

    public MapMarkerCar(@NonNull VehicleBase vehicle) {
        super();
        // Injection comes first so api is set before any override can be called.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        this.vehicle = vehicle;
    }

    @NonNull
    public VehicleBase getVehicle() {
        return vehicle;
    }

    @Override
    public String getIdentifier() {
        return "car_" + vehicle.getVehicleId();
    }

    @Override
    public LatLng getPosition() {
        return vehicle.getPosition();
    }

    private boolean isSelected() {
        VehicleBase selected = api.getSelectedVehicle();
        // Compares by vehicle id, so another VehicleBase instance with the same id still counts as
        // selected.
        return selected != null && selected.getVehicleId() == vehicle.getVehicleId();
    }

    @Nullable
    private VehicleTypeBase getVehicleType() {
        return api.getVehicleType(vehicle.getVehicleTypeId());
    }

    @Override
    public String getMarkerIconUrl() {
        VehicleTypeBase type = getVehicleType();
        // Without a known vehicle type there is no background URL.
        if (type == null) return null;
        return type.getImageUrl(isSelected()
                ? VehicleTypeBase.ImageType.MARKER_BACKGROUND_ACTIVE
                : VehicleTypeBase.ImageType.MARKER_BACKGROUND_DEFAULT);
    }

    /**
     * Vehicles of one type, energy step and selection state share one graphic, e.g.
     * "car_3_2_active".
     */
    @Override
    public String getMarkerGraphicTag() {
        VehicleTypeBase type = getVehicleType();
        int steps = type != null ? type.getMarkerEnergyLevelIndicatorSteps() : 1;
        // Maps the energy level onto 1..steps: with 4 steps and energy 0.6, ceil(2.4) gives 3;
        // energy 0 still gives 1, and values above 1 are capped at steps. With an unknown type,
        // steps is 1, so the step is always 1.
        int energyStep = (int) Math.max(1, Math.min(steps, Math.ceil(steps * vehicle.getEnergyLevel())));
        return "car_" + vehicle.getVehicleTypeId() + "_" + energyStep + (isSelected() ? "_active" : "");
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        MapMarkerGraphicProvider.MarkerGraphicBuilder builder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
        builder.addLayer(getMarkerIconUrl());
        VehicleTypeBase type = getVehicleType();
        if (type != null) {
            String energyUrl = type.getMarkerEnergyLevelIndicatorUrl(vehicle.getEnergyLevel());
            if (energyUrl != null) {
                builder.addLayer(energyUrl);
            }
        }
        return builder;
    }

    @Override
    protected float getZIndex() {
        // the selected vehicle is drawn above the others
        return isSelected() ? 2f : 1f;
    }

    @Override
    public boolean receiveClick() {
        new CardFragment.EventShowVehicle(vehicle).post();
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Vehicles cluster only with vehicles.
     */
    @Override
    public boolean isSimilar(MapMarker otherMarker) {
        return otherMarker instanceof MapMarkerCar;
    }
}
