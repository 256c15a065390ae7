/*
 * A ConstraintLayout that shows a swipe-to-refresh list of vehicles and acts as its own lifecycle
 * owner so it can observe a view model scoped to its host activity. Callers pass the query to
 * load, which stores it and forwards it to the view model. Successful vehicleLiveData results go
 * through the stateful wrapper into setupRecycler. A swipe repeats the last stored query, and
 * attaching to or detaching from the window drives the view's lifecycle callbacks.
 */
package com.sysarel.businesscomponents.vehicle

import android.content.Context
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.VehicleListBinding
import com.sysarel.businesscomponents.databinding.VehicleListItemBinding
import com.sysarel.businesscomponents.extension.handleItWhenStateSuccess
import com.sysarel.businesscomponents.extension.loadImage
import com.sysarel.businesscomponents.stateful.StatefulFactory
import com.sysarel.businesscomponents.stateful.StatefulObject
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.model.Vehicle

class VehiclesListView :
    ConstraintLayout,
    LifecycleOwnerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * The cast fails unless the hosting activity is a ComponentActivity. Every view of this type
     * in the same activity shares one view model instance.
     */
    private val viewModel: VehiclesListViewModel by (activity as ComponentActivity).viewModels()
    private lateinit var binding: VehicleListBinding
    internal lateinit var state: StatefulObject
    /**
     * These fields stay at 0.0 and null until load runs, so a swipe before any load requests
     * coordinates 0,0 with no distance or count limit.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var maxDistanceMeters: Int? = null
    private var limit: Int? = null

    var itemClickListener: (Vehicle) -> Unit = {}

    init {
        inflate(context, R.layout.vehicle_list, this)
        binding = VehicleListBinding.bind(this)

        state = StatefulFactory.getStateful(this,
            binding.listVehicle, R.string.nearby_list_no_vehicle_info
        )

        binding.listVehicleSwipe.setOnRefreshListener {
            // The refresh spinner is hidden at once instead of waiting for the reload to finish.
            binding.listVehicleSwipe.isRefreshing = false
            load(latitude, longitude, maxDistanceMeters, limit)
        }

        // The layout preview skips observation, which keeps it from resolving the activity-scoped
        // view model.
        if (!isInEditMode) {
            viewModel.vehicleLiveData.observe(this) {
                it.handleItWhenStateSuccess(state, {
                    setupRecycler(it)
                })
            }
        }
    }

    /**
     * The adapter is given the list of DTOs, the item layout, a binder that fills each row's views
     * from a VehicleDTO, and a click handler.
     */
    private fun setupRecycler(vehicles: List<VehicleDTO>) {
        binding.listVehicle.setUp(
            vehicles,
            { R.layout.vehicle_list_item },
            { item: VehicleDTO, _ ->
                with(VehicleListItemBinding.bind(this@setUp)) {
                    imgIconFuel.setImageDrawable(this@setUp.context.getDrawableFromResources(item.fuelIcon))
                    txtVehicleName.text = item.vehicle.title
                    txtVehicleLicense.text = item.vehicle.licencePlate
                    txtFuelLevel.text = item.energyLevel
                    txtAddress.text = item.address
                    txtDistance.text = item.formattedDistance
                    txtVehicleType.text = item.vehicleTypeTitle

                    imgVehicle.loadImage(item.imageURL)
                }
            },
            { _, _ ->
                itemClickListener.invoke(vehicle)
            }
        )
    }

    /**
     * This generates Java overloads that take two, three or four arguments, with the missing ones
     * left null.
     */
    @JvmOverloads
    fun load(latitude: Double, longitude: Double, maxDistanceMeters: Int? = null, limit: Int? = null) {
        // The parameters are kept so that a swipe refresh replays exactly this query.
        this.latitude = latitude
        this.longitude = longitude
        this.maxDistanceMeters = maxDistanceMeters
        this.limit = limit

        viewModel.load(latitude, longitude, maxDistanceMeters, limit)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle is tied to window attachment, so observation follows the view on and off
        // screen.
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }
}
