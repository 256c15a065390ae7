/*
 * Shows the add-on types from the host activity's view model as rows, with one option group per
 * type. The checks live in cached DTOs that outlast recycled rows. Row check changes and clicks
 * are passed on as add-on and checked pairs through two subjects. Attaching to the window moves
 * the view's own lifecycle to created and detaching moves it to destroyed, and that lifecycle
 * scopes both the LiveData observer and the row subscriptions.
 */
package com.sysarel.businesscomponents.rent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.businesscomponents.R
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.lifecycler.CompositeLifecycleDisposable
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.customcomponents.lifecycler.plusAssign
import com.sysarel.customcomponents.optionview.OptionType
import com.sysarel.customcomponents.recyclerview.FleetAdapter
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.RentAddon
import com.sysarel.fleetapi.model.RentAddonType
import com.sysarel.lib_logger.WunderLogger
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import com.sysarel.businesscomponents.databinding.RentAddonViewBinding

@AndroidEntryPoint(RecyclerView::class)
class RentAddOnOptionListView : Hilt_RentAddOnOptionListView, LifecycleOwnerView {

    override val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    @Inject
    lateinit var log: WunderLogger

    /**
     * The cast runs when the view is constructed and throws if the host is not a
     * ComponentActivity. The view model is scoped to that activity, so views in the same activity
     * share it.
     */
    private val viewModel: RentAddOnOptionListViewModel by (activity as ComponentActivity).viewModels()

    internal val disposable = CompositeLifecycleDisposable(this)
    /**
     * Emits on a click, after the option view has reported the new checked state of the clicked
     * add-on.
     */
    internal val itemClickSubject: PublishSubject<Pair<RentAddon, Boolean>> = PublishSubject.create()
    val itemCheckChangeSubject: PublishSubject<Pair<RentAddon, Boolean>> = PublishSubject.create()
    /**
     * Keyed by the row view, so that binding a recycled row can dispose of that row's earlier
     * subscription.
     */
    private val rowDisposables = HashMap<View, Disposable>()
    /** The options of each type, kept with their checks while a row is recycled or scrolled away. */
    private val addOnDTOsByType = HashMap<RentAddonType, List<RentAddOnDTO>>()

    /**
     * Assigned in both constructors before observeRentAddonTypes, whose callback uses it.
     */
    internal lateinit var adapter: FleetAdapter<RentAddonType>

    constructor(context: Context) : super(context) {
        adapter = setUp(
            listOf(),
            { R.layout.rent_addon_view },
            { item: RentAddonType, _: Int ->
                val addOnDTOs = addOnDTOsByType.getOrPut(item) {
                    item.addons.map { RentAddOnDTO(it, context) }
                }

                val binding = RentAddonViewBinding.bind(this)

                // The type's selectType chooses the option view's selection mode.
                binding.rentAddOnOptionView.initOptions(
                    item.title,
                    addOnDTOs,
                    OptionType.getById(item.selectType.toInt())
                )

                // Each bind replaces the row's earlier subscription; all are also released when
                // the lifecycle-bound disposable is destroyed.
                rowDisposables.remove(this)?.dispose()
                val rowDisposable = binding.rentAddOnOptionView.itemCheckChangeSubject
                    .subscribe { item ->
                        val rentAddon = item.item as RentAddon
                        itemCheckChangeSubject.onNext(rentAddon to item.checked)
                    }
                rowDisposables[this] = rowDisposable
                disposable += rowDisposable

                // Assigned again on every bind, so the latest bind's handler replaces the earlier
                // one.
                binding.rentAddOnOptionView.itemClick = { optionItem ->
                    itemClickSubject.onNext((optionItem.item as RentAddon) to optionItem.checked)
                }
            }
        )

        observeRentAddonTypes()
    }

    private fun observeRentAddonTypes() {
        viewModel.apply {
            // Observes with this view as the lifecycle owner. LiveData drops the observer once the
            // lifecycle reaches DESTROYED. A success result replaces all rows, an error is only
            // logged, and the third status does nothing.
            rentAddonTypesLiveData.observe(this@RentAddOnOptionListView) { rentAddonTypes ->
                rentAddonTypes.handleStatus(
                    { adapter.updateItems(it) },
                    { log.e(it) },
                    { }
                )
            }
        }
    }

    /**
     * Repeats the first constructor's row binding, so a change to the binding must be made in
     * both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        adapter = setUp(
            listOf(),
            { R.layout.rent_addon_view },
            { item: RentAddonType, _: Int ->
                val addOnDTOs = addOnDTOsByType.getOrPut(item) {
                    item.addons.map { RentAddOnDTO(it, context) }
                }

                val binding = RentAddonViewBinding.bind(this)

                binding.rentAddOnOptionView.initOptions(
                    item.title,
                    addOnDTOs,
                    OptionType.getById(item.selectType.toInt())
                )

                rowDisposables.remove(this)?.dispose()
                val rowDisposable = binding.rentAddOnOptionView.itemCheckChangeSubject
                    .subscribe { item ->
                        val rentAddon = item.item as RentAddon
                        itemCheckChangeSubject.onNext(rentAddon to item.checked)
                    }
                rowDisposables[this] = rowDisposable
                disposable += rowDisposable

                binding.rentAddOnOptionView.itemClick = { optionItem ->
                    itemClickSubject.onNext((optionItem.item as RentAddon) to optionItem.checked)
                }
            }
        )

        observeRentAddonTypes()
    }

    /**
     * The default condition accepts every add-on. The filter is handed to the view model, and the
     * result arrives through the LiveData observer.
     */
    fun load(condition: (RentAddon) -> Boolean = { true }) {
        viewModel.getAddonTypes(condition)
    }

    /**
     * Collects checked add-ons of every listed type, shown as a row or not; the list is empty when
     * nothing is selected.
     */
    fun selectedItems(): List<RentAddon> {
        // The order follows the adapter's rows, then each type's add-ons. A type never bound has
        // no cached DTOs, and since new DTOs start unchecked, it would add nothing either way.
        val selectedItems = ArrayList<RentAddon>()
        adapter.itemList.forEach { type ->
            addOnDTOsByType[type]?.forEach { if (it.checked) selectedItems.add(it.item as RentAddon) }
        }
        return selectedItems
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // a view attached again after a detach observes anew, as the detach removed its observer
        val reattached = lifecycleRegistry.currentState == Lifecycle.State.DESTROYED
        onCreateCalled()
        if (reattached) observeRentAddonTypes()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Moving the lifecycle to destroyed removes the LiveData observer and releases the
        // lifecycle-bound row subscriptions.
        onDestroyCalled()
    }

}
