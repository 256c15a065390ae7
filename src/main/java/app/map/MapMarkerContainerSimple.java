package app.map;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple container for map markers. Override the {@link MapMarkerContainerSimple#onCreateMarkerDisplayList(List, GoogleMap)}
 * to add custom behavior to clustering, maxing etc.
 */
public class MapMarkerContainerSimple {
    private Listener listener;
    private List<MapMarker> markerListDisplay = new ArrayList<>();
    private final Handler animationUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Modify this methods in sub-classes if a display-list has to be modified or extended. The default
     * implementation of this method will proxy the parameter markerListSource.
     *
     * @param markerListSource A list of all markers which should be shown on the map.
     * @param map              The target map of this update process.
     * @return A list of markers which should be displayed instead the markers from the source list.
     */
    protected List<MapMarker> onCreateMarkerDisplayList(List<MapMarker> markerListSource, GoogleMap map) {
        return markerListSource;
    }

    /**
     * Refresh the markers on the map. Internally this invokes a refresh on all
     * {@link MapMarker}'s which belong to this container.
     *
     * @param map The target map for which all markers need to be updated.
     */
    public final synchronized void update(GoogleMap map) {
        // get markers from source
        List<MapMarker> markerListSource = new ArrayList<>();
        if (listener != null) {
            listener.onGatherMarkers(markerListSource);
        }

        // convert markers into a marker list to display on the map
        List<MapMarker> markerListVisible = onCreateMarkerDisplayList(markerListSource, map);

        // keep display markers if they are still part of the display-list,
        // progress them towards disappearance when missing
        {
            for (final MapMarker markerPrevious : markerListDisplay) {
                // Relies on MapMarker.equals to match a new marker to one already shown, so the
                // shown one hands its state over instead of popping.
                int index = markerListVisible.indexOf(markerPrevious);
                if (index < 0) {
                    // Markers that are gone stay in the display list until their fade-out
                    // finishes, then updateMarkerAppearance removes them.
                    markerListVisible.add(markerPrevious);
                    markerPrevious.progressDisappearance(0);
                } else {
                    MapMarker mm = markerListVisible.get(index);
                    // The new instance takes over the earlier marker's state, so the map marker
                    // and its animation carry on.
                    mm.sync(markerPrevious);
                    mm.progressAppearance(0);
                }
            }
        }

        // sync map-markers to all marker in the display-list
        for (MapMarker visibleMarker : markerListVisible) {
            // Markers not yet on the map are added; car markers get their identifier attached so
            // click handlers can resolve the vehicle.
            if (visibleMarker.getMarker() == null) {
                // Car markers need to get the vehicle identifier attached
                if (visibleMarker instanceof MapMarkerCar) {
                    // Add the vehicle identifier to the marker options. So its available
                    // on ClickListener of the marker (InfoWindowListener).
                    visibleMarker.addMarker(map, visibleMarker.getIdentifier());
                } else {
                    visibleMarker.addMarker(map, null);
                }
            } else {
                // visible-marker is already on the map, have it refresh its graphic
                visibleMarker.updateMarker();
            }
        }

        // The merged list becomes the display list, including the markers still fading out.
        markerListDisplay = markerListVisible;
        updateMarkerAppearance();
    }

    /**
     * Updates all markers of the display-list by increasing the progress value of their pending
     * appearance (or disappearance). This call is recursive. This update is called around 30 times a
     * second to realize a smooth animation.
     */
    private synchronized void updateMarkerAppearance() {
        // iterate from end of the list to its beginning.
        // this will allow items to be removed when they reach the disappeared state.
        for (int i = markerListDisplay.size() - 1; i >= 0; i--) {
            MapMarker markerItem = markerListDisplay.get(i);
            MapMarker.AppearanceProgressState stateCurrent = markerItem.getAppearanceState();
            // About one thirtieth per frame, so a full fade takes about a second at 33 ms a frame.
            float progressDelta = 0.0333F;

            switch (stateCurrent) {
                case APPEARING:
                    markerItem.progressAppearance(progressDelta);
                    break;
                case DISAPPEARING:
                    markerItem.progressDisappearance(progressDelta);
                    break;
                case PENDING_DELETION:
                    markerListDisplay.remove(i);
                    markerItem.removeMarker();
                    continue;
                default:
                    continue;
            }

            // Only one pending frame is kept; each animating marker replaces it, so at most one
            // callback runs every 33 ms, and the loop stops once nothing is appearing or
            // disappearing.
            animationUpdateHandler.removeCallbacksAndMessages(null);
            animationUpdateHandler.postDelayed(this::updateMarkerAppearance, 33);
        }
    }

    public boolean receiveClick(Marker markerReceiver) {
        MapMarker markerItem = null;

        for (MapMarker markerCurrent : markerListDisplay) {
            // Markers not yet placed on the map cannot match a clicked Marker.
            if (markerCurrent.getMarker() == null) {
                continue;
            }
            if (markerCurrent.getMarker().equals(markerReceiver)) {
                markerItem = markerCurrent;
            }
        }

        // When several markers share the clicked Marker, the last match wins; false lets the map
        // apply its default click handling.
        return (markerItem != null) && markerItem.receiveClick();
    }

    /**
     * Callback which is invoked when the container wants to gather markers. Implement this listener and collect
     * them in the given {@link List} collection.
     */
    public interface Listener {
        void onGatherMarkers(List<MapMarker> list);
    }

    /**
     * Assign a listener to this container in order to receive notifications and
     * the currently visible markers. Set null to clear.
     *
     * @param listener An instance of the {@link MapMarkerContainerSimple.Listener} interface.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
