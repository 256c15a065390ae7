/*
 * Lists the damage descriptions of the vehicle held by a DamageReportHandler and offers a report
 * button. The handler comes from the navigation arguments in onCreate, and onViewCreated reads it,
 * so onCreate must run first. The report button reads a remote config flag. When the flag is set
 * it navigates to the report screen and passes the same handler on; otherwise it calls the service
 * hotline.
 */
package app.fragment.damagereport

import app.fragment.BasePanelFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.FragmentDamageListBinding
import app.databinding.FragmentDamageListItemBinding
import app.features.CallFeature
import app.handler.DamageReportHandler
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BasePanelFragment::class)
class DamageListFragment : Hilt_DamageListFragment(R.layout.fragment_damage_list) {

    private val args by navArgs<DamageListFragmentArgs>()
    private lateinit var handler: DamageReportHandler

    @Inject
    lateinit var callFeature: CallFeature

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Damage Report List")
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.DAMAGE_REPORT)

        // The handler is lateinit, so reading it before this line throws; it is taken from the
        // arguments once per fragment instance.
        handler = args.handler
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no main top bar is available, the styling is skipped and the view setup continues.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            barStyle = TopBarView.BarStyle.PLAIN
            setButtonLeft(TopBarView.ButtonType.BACK)
            setButtonRight(TopBarView.ButtonType.NONE)
            logoEnabled = false
        }

        addPadding()

        FragmentDamageListBinding.bind(view).run {
            // mapNotNull drops damages that have no description, so three damages with one null
            // description give two rows.
            val descriptions = handler.vehicleBase.damages.mapNotNull {
                it.damageDescription
            }
            val adapter = DamageListAdapter(descriptions)

            damageList.run {
                // The adapter's list is fixed when the adapter is built, so item changes never
                // resize the view.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                setAdapter(adapter)
                visibility = View.VISIBLE
            }

            // Report in-app when enabled remotely, otherwise fall back to the service hotline
            damageListButtonReport.setOnClickListener {
                // The flag is read on every click, not once when the view is created.
                if (remoteConfig.remoteConfig.app.damageReport) {
                    findNavController().navigate(
                        DamageListFragmentDirections
                            .actionDamageListFragmentToDamageReportFragment(
                                handler
                            )
                    )
                } else {
                    callFeature.callServiceHotline()
                }
            }
        }
    }

    class DamageListAdapter(
        private val damageDescriptions: List<String>
    ) : RecyclerView.Adapter<DamageListAdapter.DamageDescriptionViewHolder>() {

        var binding: FragmentDamageListItemBinding? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DamageDescriptionViewHolder {
            val layout = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.fragment_damage_list_item, parent, false) as FrameLayout

            binding = FragmentDamageListItemBinding.bind(layout)
            return DamageDescriptionViewHolder(layout)
        }

        override fun onBindViewHolder(holder: DamageDescriptionViewHolder, position: Int) {
            // Each call binds the holder's own container, so the caption goes to the row being
            // bound.
            FragmentDamageListItemBinding.bind(holder.container).damageListItemCaption.text =
                damageDescriptions[position] ?: ""
        }

        /**
         * The count is the number of non-null descriptions, not the number of damages on the
         * vehicle.
         */
        override fun getItemCount() = damageDescriptions.size

        class DamageDescriptionViewHolder(val container: FrameLayout) : RecyclerView.ViewHolder(
            container
        )
    }
}
