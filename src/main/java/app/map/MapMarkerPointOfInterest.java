/*
 * Adapts a PointOfInterest to the map marker contract: an id, a position, a one-image marker
 * graphic built from the normal pin image url, and a click that opens the detail screen. The
 * graphic tag comes from the icon file name, so points that share one icon share one cached
 * graphic in MapMarkerGraphicProvider.
 */
package app.map;

import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import app.R;
import app.fragment.BasePanelFragmentDirections;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.fleetapi.model.PointOfInterest;

public class MapMarkerPointOfInterest extends MapMarker
{
    private final PointOfInterest pointOfInterest;

    public MapMarkerPointOfInterest(PointOfInterest pointOfInterest)
    {
        // store the object
        this.pointOfInterest = pointOfInterest;
    }

    @Override
    public String getIdentifier () {
        return "interest_" + pointOfInterest.getPointOfInterestId();
    }

    @Override
    public String getMarkerIconUrl() {
        return pointOfInterest.getPinNormalImage().getUrl();
    }

    @Override
    public String getMarkerGraphicTag() {
        // get the 'filename' of the raw marker icon url
        final String[] markerIconUrlPath = getMarkerIconUrl().split("/");
        // The file name is the last path segment, cut at its first dot; for example
        // ".../pins/cafe.v2.png" gives "cafe.v2.png", then "cafe", so the tag is "interest_cafe".
        final String markerIconName = markerIconUrlPath[markerIconUrlPath.length - 1];
        final String markerIconFileName = markerIconName.split("\\.")[0];
        return "interest_" + markerIconFileName;
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        final MapMarkerGraphicProvider.MarkerGraphicBuilder markerGraphicBuilder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
        // If the url is null or empty, addLayer logs and adds nothing, so the builder has no
        // layers and createDescriptor returns null for this marker.
        markerGraphicBuilder.addLayer(getMarkerIconUrl());
        return markerGraphicBuilder;
    }

    @Override
    public LatLng getPosition()
    {
        return new LatLng(pointOfInterest.getLat(), pointOfInterest.getLon());
    }

    @Override
    public boolean receiveClick()
    {
        // skip; this marker is not clickable
        if (pointOfInterest.isClickable().intValue() == 0)
            return true;

        // navigate to the point of interest detail
        final NavDirections directions = BasePanelFragmentDirections.Companion
          .actionBasePanelFragmentToPointOfInterestDetailFragment(pointOfInterest);

        // Without a current activity the click still returns true but navigates nowhere.
        if (activityAccessor.getCurrentActivity() != null)
            Navigation.findNavController(activityAccessor.getCurrentActivity(), R.id.nav_host_fragment_panel).navigate(directions);

        return true;
    }

    @Override
    public boolean isSimilar(MapMarker otherMarker)
    {
        // we dont support markers returning true here
        return false;
    }
}
