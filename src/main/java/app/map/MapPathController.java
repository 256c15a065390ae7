package app.map;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.R;
import app.api.ApiAdapter;
import app.cardview.CardFragment;
import app.global.LocationDataProvider;
import app.handler.DirectionsHandler;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sysarel.directionsapi.api.DirectionsAPI;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapPathController
{
    /**
     * Used as the line width in pixels; the Dot items take their size from that width.
     */
    private static final int PATTERN_DOT_SIZE = 25;
    private static final int PATTERN_GAP_SIZE = 30;

    @Inject
    protected ApiAdapter apiAdapter;
    @Inject
    protected WunderLogger log;
    @Inject
    protected Context context;
    @Inject
    protected EventBus bus;
    @Inject
    protected DirectionsAPI directionsAPI;

    private final GoogleMap map;
    private Polyline path;
    private Disposable vehicleUpdate;
    private Disposable directionsRequest;
    private LatLng pathStart;
    private LatLng pathEnd;
    private int pathRequestId;

    /**
     * Registers on the event bus at construction; the shown code never unregisters it.
     */
    MapPathController(GoogleMap map, LatLng start)
    {
        this.map = map;

        // handle dependency injection, register for state updates, store input
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        this.pathStart = start;
        bus.register(this);
    }

    private void setPath(LatLng start, LatLng end)
    {
        // skip; neither start or end point can be null
        if (start == null || end == null) {
            log.debug("Skipping setPath; one or both parameters are null.");
            return;
        }

        // The route arrives in a callback; it is drawn only if it is still the latest request
        // and the path has not been cleared since.
        final int requestId = ++pathRequestId;
        DirectionsHandler.INSTANCE.getDirections(context, start, end, log, route -> {
            if (requestId != pathRequestId)
                return Unit.INSTANCE;
            drawPath(route);
            return Unit.INSTANCE;
        });
    }

    private void clearPath()
    {
        // clear the path here
        pathRequestId++;
        if (path != null) {
            path.remove();
            path = null;
        }

        if (directionsRequest != null) {
            directionsRequest.dispose();
            directionsRequest = null;
        }
    }

    /**
     * Subscribes only once; a second call is ignored while the subscription is held.
     */
    public void updatePathOnVehicleUpdate()
    {
        if (vehicleUpdate != null)
            return;

        vehicleUpdate = apiAdapter.onSelectedVehicleUpdate().subscribe(vehicleBase -> {
            // No vehicle or a vehicle in ride means no walking path; pathEnd is reset so the next
            // position is treated as new.
            if (vehicleBase == null || vehicleBase.isInRide())
            {
                clearPath();
                pathEnd = null;
                return;
            }

            final LatLng vehiclePosition = vehicleBase.getPosition();
            if (vehiclePosition == null)
                return;

            // An unchanged vehicle position skips a new directions request.
            if (vehiclePosition.equals(pathEnd))
                return;

            // store and draw
            pathEnd = vehiclePosition;
            setPath(pathStart, vehiclePosition);
        }, throwable -> log.error(throwable));
    }

    private void drawPath(List<LatLng> route)
    {
        // define a stroke pattern; dot and gap
        final PatternItem dash = new Dot();
        final PatternItem gap = new Gap(PATTERN_GAP_SIZE);

        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(route);
        polylineOptions.width(MapPathController.PATTERN_DOT_SIZE);
        polylineOptions.color(ContextCompat.getColor(context, R.color.primary));
        polylineOptions.pattern(Arrays.asList(dash, gap));

        // clear and draw
        clearPath();
        path = map.addPolyline(polylineOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate update)
    {
        // we will store the position on the instance; and if necessary clear the stored path
        if (update.position == null)
        {
            clearPath();
            pathStart = null;
            return;
        }

        // we skip handling the update if this is the same position that we already have from the start
        if (update.position.equals(pathStart))
            return;

        // pathStart is stored before setPath runs; with no pathEnd yet, setPath only logs and
        // returns.
        setPath(pathStart = update.position, pathEnd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActiveReservation(CardFragment.EventCardControllerChanged cardLoaded)
    {
        // skip; clear the path if no reservation is selected; that is no path at all
        if (cardLoaded.model == null)
        {
            clearPath();
            pathEnd = null;
            return;
        }

        // every card *SHOULD* have a vehicle base attached to it.
        final VehicleBase vehicleBase = cardLoaded.model.getVehicleBase();

        // dispose the vehicle base listener if this information is not provided
        if (vehicleBase == null && vehicleUpdate != null)
        {
            vehicleUpdate.dispose();
            vehicleUpdate = null;
        }

        // we abort from here on if the base is missing (see above)
        if (vehicleBase == null)
            return;

        // vehicle is in ride; clear the stored path
        if (vehicleBase.isInRide())
        {
            clearPath();
            pathEnd = null;
            return;
        }

        final LatLng vehiclePosition = vehicleBase.getPosition();

        // skip if the vehicle position is unknown
        if (vehiclePosition == null)
            return;

        // we skip handling the update if this is the same position that we already have as the end
        if (vehiclePosition.equals(pathEnd))
            return;

        pathEnd = vehiclePosition;
        setPath(pathStart, vehiclePosition);
    }
}
