package app.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ActivityAccessor;
import app.injection.ApplicationModule;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * One item on the map (vehicle, city, cluster, point of interest) and the Google map marker that
 * shows it. A marker fades in when it appears and fades out before it is removed; the container
 * drives both through {@link #progressAppearance(float)} and {@link #progressDisappearance(float)}.
 * <p>
 * Two markers are equal when they are of the same class and have the same identifier, so a new
 * instance for the same item takes over the shown one ({@link #sync(MapMarker)}).
 */
public abstract class MapMarker {

    /**
     * Where a marker stands in its fade: APPEARING (fading in), VISIBLE (fully shown),
     * DISAPPEARING (fading out), PENDING_DELETION (faded out, to be removed from the map).
     */
    public enum AppearanceProgressState {
        APPEARING,
        VISIBLE,
        DISAPPEARING,
        PENDING_DELETION
    }

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected MapMarkerGraphicProvider markerGraphicProvider;

    /**
     * Null while this instance has no marker on the map, e.g. before addMarker or after sync
     * handed it on.
     */
    private Marker marker;
    /**
     * The graphic last given to the map marker, null while it shows none of ours.
     */
    private BitmapDescriptor shownIcon;
    /**
     * Weak, so a marker does not keep a discarded map alive.
     */
    private WeakReference<GoogleMap> mapReference = new WeakReference<>(null);
    private AppearanceProgressState appearanceState = AppearanceProgressState.APPEARING;
    /**
     * 0 = invisible, 1 = fully visible.
     */
    private float appearance = 0f;
    /**
     * When set, the marker is drawn here instead of at {@link #getPosition()} (e.g. the centre of
     * the hex cell it was moved to).
     */
    private LatLng positionOverride;

    public MapMarker() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    // === WHAT SUBCLASSES TELL ====================================================================

    /**
     * Identifier unique among the markers of one kind, e.g. "car_12".
     */
    public abstract String getIdentifier();

    /**
     * Where the item is.
     */
    public abstract LatLng getPosition();

    /**
     * Markers whose graphics look the same share a tag, and so one cached graphic. Null gives an
     * empty graphic.
     */
    @Nullable
    public abstract String getMarkerGraphicTag();

    /**
     * Describes the layers of this marker's graphic.
     */
    public abstract MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder();

    /**
     * URL of the marker's main image, null when it has none.
     */
    @Nullable
    public String getMarkerIconUrl() {
        return null;
    }

    /**
     * Reacts to a click on this marker. True when the click was handled (no default map
     * behaviour).
     */
    public boolean receiveClick() {
        return false;
    }

    /**
     * True when both markers may be shown as one cluster.
     */
    public boolean isSimilar(MapMarker otherMarker) {
        return otherMarker != null && otherMarker.getClass() == getClass();
    }

    /**
     * Draw order on the map; higher is drawn above.
     */
    protected float getZIndex() {
        return 0f;
    }

    // === POSITION ================================================================================

    public void setPositionOverride(@Nullable LatLng position) {
        this.positionOverride = position;
    }

    public void resetPositionOverride() {
        this.positionOverride = null;
    }

    /**
     * The position the marker is drawn at: the override when set, else its own position.
     */
    public LatLng getDisplayPosition() {
        return positionOverride != null ? positionOverride : getPosition();
    }

    // === MAP MARKER ==============================================================================

    @Nullable
    public Marker getMarker() {
        return marker;
    }

    /**
     * The map this marker was added to, null when not on a map (or the map is gone).
     */
    @Nullable
    protected GoogleMap getMap() {
        return mapReference.get();
    }

    /**
     * Adds the marker to the map, transparent at first; the appearance animation fades it in.
     *
     * @param tag attached to the map marker (e.g. the vehicle identifier), may be null.
     */
    public void addMarker(@NonNull GoogleMap map, @Nullable Object tag) {
        LatLng position = getDisplayPosition();
        // Without a position nothing is added, and getMarker stays null.
        if (position == null) {
            return;
        }
        mapReference = new WeakReference<>(map);
        // a marker taken off the map before (its kind hidden, or clustered) fades in anew
        if (appearanceState == AppearanceProgressState.PENDING_DELETION) {
            appearanceState = AppearanceProgressState.APPEARING;
            appearance = 0f;
        }

        MarkerOptions options = new MarkerOptions()
                .position(position)
                .anchor(0.5f, 1f)
                .alpha(appearance)
                .zIndex(getZIndex());

        BitmapDescriptor icon = markerGraphicProvider.getMarkerGraphic(this);
        if (icon != null) {
            options.icon(icon);
        } else {
            // graphic still loading; stay hidden until updateMarker finds it
            options.visible(false);
        }

        // Null is recorded while the graphic is missing, so updateMarker sets it once it arrives.
        shownIcon = icon;
        marker = map.addMarker(options);
        // addMarker may return null; the marker is then treated as not on the map.
        if (marker != null) {
            marker.setTag(tag);
        }
    }

    /**
     * Refreshes position and graphic of a marker already on the map.
     */
    public void updateMarker() {
        if (marker == null) {
            return;
        }
        LatLng position = getDisplayPosition();
        // Set only on change, to spare the map needless updates.
        if (position != null && !position.equals(marker.getPosition())) {
            marker.setPosition(position);
        }
        BitmapDescriptor icon = markerGraphicProvider.getMarkerGraphic(this);
        if (icon != null) {
            // Identity comparison: the same cached descriptor skips setIcon.
            if (icon != shownIcon) {
                marker.setIcon(icon);
                shownIcon = icon;
            }
            // Makes visible a marker that was added hidden while its graphic loaded.
            marker.setVisible(true);
        }
        marker.setZIndex(getZIndex());
    }

    public void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Takes over the map marker and fade state of the equal marker shown so far, so it is not
     * added again. The previous instance lets go of the map marker.
     */
    public void sync(@NonNull MapMarker previous) {
        // Syncing with itself would null its own marker below.
        if (previous == this) {
            return;
        }
        this.marker = previous.marker;
        this.shownIcon = previous.shownIcon;
        this.mapReference = previous.mapReference;
        this.appearance = previous.appearance;
        // A previous marker that was fading out or pending deletion comes back as APPEARING and
        // fades in from its current alpha.
        this.appearanceState = previous.appearanceState == AppearanceProgressState.VISIBLE
                ? AppearanceProgressState.VISIBLE : AppearanceProgressState.APPEARING;
        // The previous instance lets go of the marker, so its removeMarker cannot remove the
        // marker this one now owns.
        previous.marker = null;
        previous.appearanceState = AppearanceProgressState.PENDING_DELETION;
    }

    // === APPEARANCE ==============================================================================

    public AppearanceProgressState getAppearanceState() {
        return appearanceState;
    }

    /**
     * Fades the marker in by delta; at full visibility the state becomes VISIBLE. A disappearing
     * marker turns around and fades in again.
     */
    public void progressAppearance(float delta) {
        // Once pending deletion, the fade is frozen; only addMarker sets it back to APPEARING.
        // Example: 0.8 + 0.3 is capped at 1 and the state becomes VISIBLE.
        if (appearanceState == AppearanceProgressState.PENDING_DELETION) {
            return;
        }
        appearance = Math.min(1f, appearance + delta);
        appearanceState = appearance >= 1f ? AppearanceProgressState.VISIBLE : AppearanceProgressState.APPEARING;
        applyAlpha();
    }

    /**
     * Fades the marker out by delta; once invisible the state becomes PENDING_DELETION.
     */
    public void progressDisappearance(float delta) {
        if (appearanceState == AppearanceProgressState.PENDING_DELETION) {
            return;
        }
        // Example: 0.2 - 0.5 is clamped to 0, and the state becomes PENDING_DELETION.
        appearance = Math.max(0f, appearance - delta);
        appearanceState = appearance <= 0f ? AppearanceProgressState.PENDING_DELETION : AppearanceProgressState.DISAPPEARING;
        applyAlpha();
    }

    private void applyAlpha() {
        if (marker != null) {
            marker.setAlpha(appearance);
        }
    }

    // === EQUALITY ================================================================================

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != getClass()) return false;
        String identifier = getIdentifier();
        // A marker without an identifier equals only itself.
        return identifier != null && identifier.equals(((MapMarker) other).getIdentifier());
    }

    @Override
    public int hashCode() {
        String identifier = getIdentifier();
        // Built from the same class and identifier as equals, so equal markers hash alike.
        return getClass().hashCode() * 31 + (identifier != null ? identifier.hashCode() : 0);
    }
}
