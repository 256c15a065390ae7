/*
 * Shows a panel listing vehicles near the user and opens a vehicle card when one is tapped.
 * onCreate reports the screen to both analytics and trackingManager. onViewCreated styles the main
 * top bar, adds padding, loads the list around a lazily resolved location, and wires item taps to
 * close the panels before posting a show-vehicle event.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import app.R
import app.cardview.CardFragment
import app.databinding.FragmentNearbyVehiclesBinding
import app.global.LocationDataProvider
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import app.vehicle.dto.VehicleDTO
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BasePanelFragment::class)
class NearbyVehiclesFragment : Hilt_NearbyVehiclesFragment(R.layout.fragment_nearby_vehicles) {
    @Inject
    lateinit var locationDataProvider: LocationDataProvider

    // Falls back to the configured territory default when no user position is known
    private val userLocation: LatLng by lazy {
        LatLng(
            locationDataProvider.getUserPosition()?.latitude
                ?: context?.getString(R.string.config_map_territory_default_location_lat)?.toDouble()
                ?: 0.0,
            locationDataProvider.getUserPosition()?.longitude
                ?: context?.getString(R.string.config_map_territory_default_location_lon)?.toDouble()
                ?: 0.0,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.trackScreen("Nearby Vehicle List")
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.NEARBY_LIST)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentNearbyVehiclesBinding.bind(view)

        setupTopBar()
        addPadding()

        // The request asks for at most MAX_LIMIT_LIST vehicles within MAX_DISTANCE_METERS of the
        // resolved point, for example 20 vehicles within 2000 m.
        binding.vehicleList.load(
            latitude = userLocation.latitude,
            longitude = userLocation.longitude,
            maxDistanceMeters = MAX_DISTANCE_METERS,
            limit = MAX_LIMIT_LIST
        )
        // The panels are closed first, then the tapped item is wrapped in a VehicleDTO and posted
        // for the card screen to display.
        binding.vehicleList.itemClickListener = {
            closePanels()
            CardFragment.EventShowVehicle(VehicleDTO(it)).post()
        }
    }

    private fun setupTopBar() {
        // If the main top bar is not available, the safe call skips the whole setup without an
        // error.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            setBarStyle(TopBarView.BarStyle.PRIMARY)
            setButtonLeft(TopBarView.ButtonType.BACK)
            setButtonRight(TopBarView.ButtonType.NONE)
            setLogoEnabled(true)
        }
    }

    companion object {
        /**
         * The search radius is in meters and is passed straight through as maxDistanceMeters.
         */
        private const val MAX_DISTANCE_METERS = 2000
        private const val MAX_LIMIT_LIST = 20
    }
}
