/*
 * Draws the territories held by the location provider onto a Google map and shows an info dialog
 * when a no-parking or low-speed area is tapped. update() first removes every polygon it added on
 * the previous call. It then sorts each territory polygon by territory type and adds map polygons
 * in layers: one overlay covering nearly the whole globe with a hole per body, filled cutouts,
 * stroked outlines, then translucent clickable restricted areas. Each map polygon it adds is kept
 * in mapPolygons so the next update can remove it. Each layer except the world overlay carries its
 * Territory as tag, and the click listener reads that tag.
 */
package app.map;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import app.ActivityAccessor;
import app.R;
import app.cardview.CardFragment;
import app.global.LocationDataProvider;
import app.calrenor.CalreNorManager;
import app.injection.ApplicationModule;
import app.model.PolygonViewModel;
import app.util.StringUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.sysarel.businesscomponents.territories.component.TerritoriesInfoDialog;
import com.sysarel.fleetapi.model.Territory;
import com.sysarel.fleetapi.model.TerritoryType;
import com.sysarel.lib_logger.WunderLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

public class MapPolygonController {

    /**
     * Fallback fill colour for a restricted area whose territory colour is null, empty or just
     * "#".
     */
    private static final String DEFAULT_COLOR = "#000000";
    private static final float TERRITORY_STROKE_WIDTH = 6f;


    /**
     * Alpha on the 0 to 255 scale, so restricted areas are drawn at about a quarter opacity.
     */
    private static final int NO_PARKING_AREA_ALPHA = 64;
    /**
     * The map object, mainly to add and remove polygons.
     */
    private final GoogleMap map;
    /**
     * All polygons that are currently added to the map
     */
    private final List<com.google.android.gms.maps.model.Polygon> mapPolygons;

    private final Map<com.google.android.gms.maps.model.Polygon, Territory> polygonTerritoryMap;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected LocationDataProvider locationProvider;

    @Inject
    protected WunderLogger log;

    @Inject
    protected Context context;

    @Inject
    protected CalreNorManager calreNorManager;

    /**
     * Instantiates a new MapPolygonController for the supplied GoogleMap instance.
     */
    public MapPolygonController(GoogleMap map) {
        mapPolygons = new ArrayList<>();
        polygonTerritoryMap = new HashMap<>();
        // Fills the @Inject fields; until this runs, context, locationProvider and log are null,
        // so update() must not run earlier.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        this.map = map;
    }


    /**
     * Removes all current polygons from the map and adds new ones built from the territory list of the location provider.
     */
    public void update() {
        // Removes the previous layer set from the map so repeated updates do not stack copies.
        for (com.google.android.gms.maps.model.Polygon polygon : mapPolygons) {
            polygon.remove();
        }
        mapPolygons.clear();
        List<Territory> territories = locationProvider.getTerritoryList();
        List<MapPolygon> cutouts = new ArrayList<>();
        List<MapPolygon> bodies = new ArrayList<>();
        List<MapPolygon> noParkingAreas = new ArrayList<>();
        List<MapPolygon> outlines = new ArrayList<>();
        for (Territory territory : territories) {
            List<com.sysarel.fleetapi.model.Polygon> polygons = territory.getPolygons();
            for (com.sysarel.fleetapi.model.Polygon polygon : polygons) {
                PolygonViewModel polygonViewModel = new PolygonViewModel(polygon);
                // Clockwise polygons are inverted to get a uniform orientation on the map.
                if(polygonViewModel.isClockwise()) {
                    polygonViewModel.invert();
                }
                TerritoryType territoryType = territory.getType();

                // A DEFAULT polygon always gets an outline and also becomes either a body or a
                // cutout; territory types other than the three handled here are not drawn.
                if (territoryType == TerritoryType.DEFAULT) {
                    outlines.add(new MapPolygon(polygonViewModel, territory));
                    if (polygon.isCutout()) {
                        cutouts.add(new MapPolygon(polygonViewModel, territory));
                    } else {
                        bodies.add(new MapPolygon(polygonViewModel, territory));
                    }
                } else if (territoryType == TerritoryType.NOPARKING
                        || territoryType == TerritoryType.LOWSPEED) {
                    // Low-speed areas share the no-parking styling and click handling.
                    noParkingAreas.add(new MapPolygon(polygonViewModel, territory));
                }
            }
        }
        // Add bodies un-clickable as only one polygon element with holes
        PolygonOptions options = new PolygonOptions();
        options.fillColor(context.getResources().getColor(R.color.map_overlay_fill));
        options.strokeWidth(0);
        // Uses the near-world ring as the outer boundary, so each body becomes a hole and only the
        // area outside the territories is shaded.
        applyOverlayBorders(options);
        for (MapPolygon polygon : bodies) {
            options.addHole(polygon.polygon.getCoordinates());
        }
        // The border always adds nine points, so this check always passes and the overlay is drawn
        // even when there are no bodies.
        if (options.getPoints().size() > 0) {
            mapPolygons.add(map.addPolygon(options));
        }

        // Add cutouts inside the `bodies` area
        for (MapPolygon polygon : cutouts) {
            PolygonOptions options2 = new PolygonOptions();
            options2.fillColor(context.getResources().getColor(R.color.map_overlay_fill));
            options2.strokeWidth(0);
            options2.addAll(polygon.polygon.getCoordinates());
            if (options2.getPoints().size() > 0) {
                com.google.android.gms.maps.model.Polygon mapPolygon = map.addPolygon(options2);
                mapPolygon.setTag(polygon.territory);
                mapPolygons.add(mapPolygon);
            }
        }

        // Add stroke for polygons and cutouts
        for (MapPolygon polygon : outlines) {
            PolygonOptions options2 = new PolygonOptions();
            // No fill colour is set here, so these layers only draw the contour line over the
            // bodies and cutouts.
            options2.strokeColor(context.getResources().getColor(R.color.map_overlay_contour));
            options2.strokeWidth(TERRITORY_STROKE_WIDTH);
            options2.addAll(polygon.polygon.getCoordinates());
            if (options2.getPoints().size() > 0) {
                com.google.android.gms.maps.model.Polygon mapPolygon = map.addPolygon(options2);
                mapPolygon.setTag(polygon.territory);
                mapPolygons.add(mapPolygon);
            }
        }

        polygonTerritoryMap.clear();

        for (MapPolygon polygon : noParkingAreas) {

            PolygonOptions options2 = new PolygonOptions();
            String colorString = polygon.territory.getColor();
            // Example: a territory colour of "#" or "" falls back to black; a colour of "#FF0000"
            // is parsed as is.
            if (StringUtils.isNullOrEmpty(colorString) || colorString.equals("#")) {
                colorString = DEFAULT_COLOR;
            }
            final int color = Color.parseColor(colorString);
            // Keeps the territory's RGB and replaces its alpha, e.g. "#FF0000" becomes argb(64,
            // 255, 0, 0), i.e. 0x40FF0000.
            final int colorInnerBody = Color.argb(NO_PARKING_AREA_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
            options2.fillColor(colorInnerBody);
            options2.strokeColor(colorInnerBody);
            options2.strokeWidth(TERRITORY_STROKE_WIDTH);
            options2.addAll(polygon.polygon.getCoordinates());
            // These are the only polygons made clickable, so only they reach the click listener
            // below.
            options2.clickable(true);
            if (options2.getPoints().size() > 0) {
                com.google.android.gms.maps.model.Polygon mapPolygon = map.addPolygon(options2);
                mapPolygon.setTag(polygon.territory);
                mapPolygons.add(mapPolygon);
            }
        }
        // The map holds a single polygon click listener, so each update replaces the previous one.
        map.setOnPolygonClickListener((com.google.android.gms.maps.model.Polygon polygon) -> {

            // The tag is the Territory stored when the polygon was added; without one, an error is
            // logged and no dialog opens.
            final Territory territory = (Territory) polygon.getTag();
            if (territory != null) {

                // The card is minimized while the dialog shows, and the callback passed to
                // showInfoDialog posts EventReveal to bring it back.
                new CardFragment.EventMinimize().post();

                // The dialog view is added directly onto the current activity's root content
                // FrameLayout.
                TerritoriesInfoDialog territoriesInfoDialog = new TerritoriesInfoDialog(activityAccessor.getCurrentActivity());
                ((FrameLayout) activityAccessor.getCurrentActivity().findViewById(android.R.id.content)).addView(territoriesInfoDialog);
                territoriesInfoDialog.showInfoDialog(territory, () -> {
                    new CardFragment.EventReveal().post();
                    return Unit.INSTANCE;
                });
                return;
            }

            log.error("Unable to create parking message. Territory is null.");

        });
    }

    /**
     * Appends a closed nine-point ring just inside the poles and the antimeridian, with midpoints
     * at latitude 0 and longitude 0 on each side.
     */
    private void applyOverlayBorders(PolygonOptions polygonOptions) {
        double latLimit = 89.99000000022352;
        double lngLimit = 179.99000000022352;
            // add border outside of map
            List<LatLng> polygons = new ArrayList<>(9);
            polygons.add(new LatLng(latLimit, -lngLimit));
            polygons.add(new LatLng(0, -lngLimit));
            polygons.add(new LatLng(-latLimit, -lngLimit));
            polygons.add(new LatLng(-latLimit, 0));
            polygons.add(new LatLng(-latLimit, lngLimit));
            polygons.add(new LatLng(0, lngLimit));
            polygons.add(new LatLng(latLimit, lngLimit));
            polygons.add(new LatLng(latLimit, 0));
            polygons.add(polygons.get(0)); // last point is always first point
            polygonOptions.addAll(polygons);
    }

    /**
     * Pairs a polygon view model with its territory. One view model instance is shared by the
     * outline entry and the body or cutout entry built from the same polygon.
     */
    private static class MapPolygon {

        final PolygonViewModel polygon;
        final Territory territory;

        public MapPolygon(PolygonViewModel polygon, Territory territory) {
            this.polygon = polygon;
            this.territory = territory;
        }
    }
}
