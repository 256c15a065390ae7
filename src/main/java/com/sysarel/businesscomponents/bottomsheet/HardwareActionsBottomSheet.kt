/*
 * Shows a bottom sheet listing the vehicle hardware actions that a HardwareActionsConfig enables,
 * and runs the chosen one through HardwareActionsViewModel. The dialog's creation registers the
 * view-model observer, and once the view exists the list is built. Tapping a row stores it in
 * currentLoadingView, blocks further taps and starts its loading state. The observed result then
 * either finishes that row's animation and unblocks taps, or shows an alert whose buttons decide
 * whether the same row is retried or dropped.
 */
package com.sysarel.businesscomponents.bottomsheet

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.HardwareActionListBinding
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.getStringIdentifier
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.loadingview.LoadingListItem
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.extension.handleStatus
import dagger.hilt.android.AndroidEntryPoint

/**
 * The constructor defaults let the framework re-create the fragment with no arguments: every
 * action disabled and both ids zero. onCreate dismisses such a re-created sheet.
 */
@AndroidEntryPoint(WFBottomSheet::class)
class HardwareActionsBottomSheet(
    private val hardwareActionsConfig: HardwareActionsConfig = HardwareActionsConfig(false, false, false, false, false),
    private val userId: Long = 0,
    private val reservationId: Long = 0
) : Hilt_HardwareActionsBottomSheet() {
    /**
     * Scoped to this fragment, so the request state lives only as long as the sheet.
     */
    private val viewModel: HardwareActionsViewModel by viewModels()

    /**
     * Combined with the mapped error code to form a string resource name, e.g. code "timeout"
     * gives "error_message_network_timeout".
     */
    private val errorMessagePrefix = "error_message_network_"

    /**
     * Set in onCreateView and null before that, so every use goes through a safe call.
     */
    private var binding: HardwareActionListBinding? = null

    /**
     * The row whose request is in flight, or null when none is. The success and error paths both
     * act on this row.
     */
    private var currentLoadingView: LoadingListItem? = null
    /**
     * Guards against a second action starting while one is pending. It is false from a tap until
     * the success animation ends or the error alert is dismissed.
     */
    private var itemClickable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the system recreates has lost its caller's data and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Observing here, with the fragment rather than the view as lifecycle owner, registers the
     * observer before the list exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setupViewModel()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutResId = R.layout.hardware_action_list
        // Inflated without a parent; the dialog attaches the returned view itself.
        val view = requireActivity().layoutInflater.inflate(layoutResId, null)
        binding = HardwareActionListBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.hardwareActionList?.setHasFixedSize(true)
        // Built from the constructor values, so a re-created sheet would get an empty list.
        setupList(hardwareActionsConfig, userId, reservationId)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupViewModel() {
        // On success, the flag and the stored row are reset only after the row's success animation
        // completes, not when the result arrives. Any error goes to handleError.
        viewModel.hardwareActionLiveData.observe(this) { resource ->
            resource.handleStatus(onSuccess = {
                currentLoadingView?.onSuccess()?.subscribe {
                    currentLoadingView = null
                    itemClickable = true
                }
            }, onError = ::handleError)
        }
    }

    /**
     * Public, so a caller can rebuild the list with a new config and ids. bind's last argument is
     * true for every row but the last. With three actions, rows 0 and 1 get true and row 2 gets
     * false. Taps are ignored while itemClickable is false.
     */
    fun setupList(
        hardwareActionsConfig: HardwareActionsConfig,
        userId: Long,
        reservationId: Long
    ) {
        val hardwareActions = getHardwareActions(hardwareActionsConfig, userId, reservationId)
        binding?.hardwareActionList?.let {
            it.setUp(
                hardwareActions,
                { LoadingListItem(it.context) },
                { item, position ->
                    (this as LoadingListItem).bind(
                        item.drawable,
                        item.title,
                        item.accessibilityID,
                        position != hardwareActions.lastIndex
                    )
                },
                { loadingListItemView, _ ->
                    if (itemClickable) onClick(loadingListItemView as LoadingListItem)
                }
            )
        }
    }

    /**
     * Rows always come in this order: honk, central lock, cable lock, saddle compartment, tailbox.
     * Only enabled flags add a row. For example, honk plus tailbox gives two rows with honk first,
     * and all five flags false gives an empty list.
     */
    private fun getHardwareActions(
        hardwareActionsConfig: HardwareActionsConfig,
        userId: Long,
        reservationId: Long
    ) = ArrayList<HardwareAction>().apply {
        if (hardwareActionsConfig.honkEnabled) {
            add(
                HardwareAction(
                    drawable = activity?.getDrawableFromResources(R.drawable.icon_detail_volume),
                    title = getString(R.string.hardware_action_honk_caption),
                    accessibilityID = activity?.getString(R.string.hardwareActionsSheetButtonHonk)
                ) {
                    // The row is stored before the request starts, so the observer finishes or
                    // retries this same row. Each action below repeats these steps.
                    currentLoadingView = it
                    itemClickable = false
                    it.enableLoading()
                    // Honk is the only action that sends just the reservation id.
                    viewModel.greet(reservationId)
                }
            )
        }
        if (hardwareActionsConfig.centralLockEnabled) {
            add(
                HardwareAction(
                    drawable = activity?.getDrawableFromResources(R.drawable.icon_detail_central_lock),
                    title = getString(R.string.hardware_action_central_lock_caption),
                    accessibilityID = activity?.getString(R.string.hardwareActionsSheetButtonCentralLock)
                ) {
                    currentLoadingView = it
                    itemClickable = false
                    it.enableLoading()
                    viewModel.disableCentralLock(userId, reservationId)
                }
            )
        }
        if (hardwareActionsConfig.cableLockEnabled) {
            add(
                HardwareAction(
                    drawable = activity?.getDrawableFromResources(R.drawable.icon_detail_lock_open),
                    title = getString(R.string.hardware_action_cable_lock_caption),
                    accessibilityID = activity?.getString(R.string.hardwareActionsSheetButtonCableLock)
                ) {
                    currentLoadingView = it
                    itemClickable = false
                    it.enableLoading()
                    viewModel.openCableLock(userId, reservationId)
                }
            )
        }
        if (hardwareActionsConfig.saddleCompartmentEnabled) {
            add(
                HardwareAction(
                    drawable = activity?.getDrawableFromResources(R.drawable.icon_detail_saddle),
                    title = getString(R.string.hardware_action_saddle_compartment_caption),
                    accessibilityID = activity?.getString(R.string.hardwareActionsSheetButtonSaddleCompartment)
                ) {
                    currentLoadingView = it
                    itemClickable = false
                    it.enableLoading()
                    viewModel.openSaddleCompartment(userId, reservationId)
                }
            )
        }
        if (hardwareActionsConfig.tailboxEnabled) {
            add(
                HardwareAction(
                    drawable = activity?.getDrawableFromResources(R.drawable.icon_detail_tailbox),
                    title = getString(R.string.hardware_action_tailbox_caption),
                    accessibilityID = activity?.getString(R.string.hardwareActionsSheetButtonTailbox)
                ) {
                    currentLoadingView = it
                    itemClickable = false
                    it.enableLoading()
                    viewModel.openTailbox(userId, reservationId)
                }
            )
        }
    }

    /**
     * A null error is ignored.
     */
    private fun handleError(errorResponse: Any?) {
        errorResponse?.let { error ->
            val errorDummy = getString(R.string.error_message_network_unknown)
            // The generic unknown-network text is passed along with the raw error to
            // ErrorHandler.handleResponse, which yields the code and message used below.
            val errorMapped = ErrorHandler.handleResponse(error, errorDummy)
            val errorId = requireContext().getStringIdentifier(
                errorMessagePrefix + (errorMapped.code ?: ""),
                errorMapped.message
            )
            // The alert is shown only while the fragment still has a view.
            view?.run {
                val alertTitle = getString(R.string.hardware_action_alert_title)
                // Captured by the button lambdas and read in the dismiss listener, so any retry
                // waits until the alert has closed.
                var retry = false
                showAlert(
                    title = alertTitle,
                    message = errorId,
                    // Continuing retries the action by clicking the failed item again
                    positiveButton = getString(R.string.hardware_action_alert_continue) to {
                        retry = true
                    },
                    negativeButton = getString(R.string.hardware_action_alert_cancel) to {
                        // Cancelling drops the failed row.
                        currentLoadingView = null
                    },
                    onDismissListener = {
                        // Dismissal re-enables clicks on every close path. A retry then re-runs
                        // the failed item's click handler, which stores it again as the current
                        // view, blocks further clicks and restarts loading before repeating the
                        // same view-model call.
                        itemClickable = true
                        if (retry) currentLoadingView?.performClick()
                    }
                )
            }
        }
    }

    /**
     * One list row: its icon, caption, accessibility text and the action to run with the tapped
     * row. The default action does nothing.
     */
    data class HardwareAction(
        val drawable: Drawable?,
        val title: String,
        val accessibilityID: String?,
        val onClick: (view: LoadingListItem) -> Unit = {}
    )
}
