/*
 * Shows the payment methods available for one payment profile (an Address), lets the user pick one
 * as that profile's method, and in edit mode lets them delete one. A caller sets hasSaveButton or
 * isOnEditMode, then calls load, which stores the profiles and asks the activity-scoped
 * PaymentProfilesViewModel for the list. Results come back through three LiveData observers that
 * each constructor registers: fetch, address update and delete. Row clicks go through
 * handlePaymentMethodClick, which either starts a delete or records the chosen DTO and sends an
 * address update. The observers read the DTO list and the current, updated and deleted DTO fields
 * when their results arrive.
 */
package com.sysarel.businesscomponents.payment.methods

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.PaymentMethodOverviewBinding
import com.sysarel.businesscomponents.payment.profiles.PaymentProfilesViewModel
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setColorFilter
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.customcomponents.panel.ActionTile
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Address
import com.sysarel.fleetapi.model.PaymentMethods

class PaymentMethodsOverview : LifecycleOwnerConstraintView {

    /**
     * The view model is scoped to the hosting activity, so other views of that activity that ask
     * for PaymentProfilesViewModel get the same instance. The cast throws if the activity found is
     * not a ComponentActivity. It is first read when the constructor registers the observers.
     */
    private val viewModel by (getActivity() as ComponentActivity).viewModels<PaymentProfilesViewModel>()

    /**
     * Set only by load. The fetch observer and the isOnEditMode setter read it for every DTO, so a
     * non-empty list must never exist before load has run.
     */
    private lateinit var paymentProfiles: List<Address>
    /**
     * Kept in step with the selection by updateSelectedPaymentMethod, and copied with a new
     * paymentMethodId when an update is sent.
     */
    private lateinit var currentPaymentProfile: Address
    /**
     * Replaced, not edited in place, on fetch and on delete, so any change to it must be followed
     * by setupList for the rows to match.
     */
    private var paymentMethodOverviewDTOs = mutableListOf<PaymentMethodsOverviewDTO>()
    /**
     * Remembered when a delete is confirmed and read by the delete observer. It is not cleared
     * afterwards.
     */
    private var deletedPaymentMethodOverviewDTO: PaymentMethodsOverviewDTO? = null
    /**
     * Set on a row click, or by the fetch observer when the current profile's method is in the
     * list. It is read when saving and after an update succeeds, which is why save stays disabled
     * until one of those has set it.
     */
    private lateinit var updatedPaymentMethodOverviewDTO: PaymentMethodsOverviewDTO
    private val binding: PaymentMethodOverviewBinding
    var onClickedAddPaymentMethod: () -> Unit = { }
    private var onChangedPaymentMethod: (PaymentMethods) -> Unit = {}
    /**
     * Ignored while in edit mode. The field is assigned before it is read below, so the footer and
     * button reflect the new value.
     */
    var hasSaveButton: Boolean = false
        set(value) {
            if (!isOnEditMode) {
                field = value
                binding.paymentMethodsOverviewButtonSaveFooter.apply {
                    if (hasSaveButton) show()
                    else hide()
                }
                // Example: with a save button and three rows of which none is selected, the button
                // stays disabled until a row is picked.
                binding.paymentMethodsOverviewButtonSave.isEnabled = hasSaveButton && paymentMethodOverviewDTOs.isNotEmpty() && paymentMethodOverviewDTOs.any { it.isSelected }
            }
        }

    /**
     * Ignored when a save button is shown. Together with the hasSaveButton setter, this means the
     * two flags cannot both be turned on through their setters.
     */
    var isOnEditMode: Boolean = false
        set(value) {
            if (!hasSaveButton) {
                field = value
                toggleAddPaymentMethod()
                paymentMethodOverviewDTOs.forEach {
                    it.isOnEditMode = value
                    // Deletability is worked out again from paymentProfiles on each toggle, not
                    // kept from the last fetch.
                    it.isDeletable = it.isPaymentMethodDeletable(paymentProfiles)
                }
                // The DTOs are changed in place, so the whole adapter is refreshed for the rows to
                // rebind.
                binding.paymentMethodsOverviewList.adapter?.notifyDataSetChanged()
            }
        }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.payment_method_overview, this)
        binding = PaymentMethodOverviewBinding.bind(this)
        val slideInFromEnd = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        val slideOutFromStart = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        binding.paymentMethodsOverviewListSwitcher.setInAnimation(slideInFromEnd)
        binding.paymentMethodsOverviewListSwitcher.setOutAnimation(slideOutFromStart)
        // Taps on the add button do nothing in edit mode, which matches the greyed-out look that
        // toggleAddPaymentMethod applies.
        binding.paymentMethodsOverviewButtonAdd.setOnClickListener {
            if (!isOnEditMode)
                onClickedAddPaymentMethod()
        }
        binding.paymentMethodsOverviewButtonSave.setOnClickListener {
            onSelectPaymentMethod()
        }
        binding.paymentMethodsOverviewButtonSave.contentDescription = context.resources.getString(R.string.paymentMethodViewBtSave)

        /**
         * LiveData
         */

        viewModel.getPaymentMethodsOverviewDTOsLiveData.observe(this) {
            // handleStatus takes separate success and error callbacks. A null success payload
            // changes nothing.
            it.handleStatus(onSuccess = { payMethods ->
                payMethods?.let {
                    if (payMethods.isEmpty()) {
                        // An empty result hides the switcher and advances it rather than building
                        // a list. The save button's enabled state is left untouched.
                        binding.paymentMethodsOverviewListSwitcher.hide()
                        binding.paymentMethodsOverviewListSwitcher.showNext()
                    } else {
                        var selectedPMFound = false
                        // toMutableList makes a new list but keeps the same DTO objects, so the
                        // flags set below change the objects the view model returned.
                        paymentMethodOverviewDTOs = payMethods.toMutableList()
                        paymentMethodOverviewDTOs.forEach {
                            it.isOnEditMode = isOnEditMode
                            it.isDeletable = it.isPaymentMethodDeletable(paymentProfiles)
                            // Each DTO whose id equals the profile's paymentMethodId is marked
                            // selected. If two share that id, both are marked and the later one
                            // becomes updatedPaymentMethodOverviewDTO.
                            if (it.paymentMethod.id == currentPaymentProfile.paymentMethodId) {
                                it.isSelected = true
                                updatedPaymentMethodOverviewDTO = it
                                selectedPMFound = true
                            }
                        }
                        setupList(paymentMethodOverviewDTOs)

                        binding.paymentMethodsOverviewListSwitcher.showNext()
                        // Example: with a save button, five methods and no match for the profile's
                        // id, selectedPMFound stays false and save stays disabled.
                        binding.paymentMethodsOverviewButtonSave.isEnabled =
                            hasSaveButton && paymentMethodOverviewDTOs.isNotEmpty() && selectedPMFound
                    }
                }
            }, onError = {
                (getActivity() as Activity).showNotificationBanner(
                    anchorView = this as View,
                    title = context.getString(R.string.payment_methods_overview_banner_payment_methods_fetch_fail_title),
                    message = context.getString(R.string.payment_methods_overview_banner_payment_methods_fetch_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            })
        }

        // Runs after onSelectPaymentMethod. The selection is applied locally before the caller's
        // callback gets the newly chosen method.
        viewModel.updateAddressLiveData.observe(this) { resource ->
            resource.handleStatus(onSuccess = {
                it?.let {
                    updateSelectedPaymentMethod()
                    binding.loadingView.hideProgress()
                    onChangedPaymentMethod(updatedPaymentMethodOverviewDTO.paymentMethod)
                }
            }, onError = {
                binding.loadingView.hideProgress()
                (getActivity() as Activity).showNotificationBanner(
                    anchorView = this as View,
                    title = context.getString(R.string.payment_methods_overview_banner_payment_method_update_fail_title),
                    message = context.getString(R.string.payment_methods_overview_banner_payment_method_update_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            })
        }

        // Reached after the user confirms a delete in handlePaymentMethodClick.
        viewModel.deletePaymentMethodsLiveData.observe(this) { resource ->
            resource.handleStatus(onSuccess = {
                it?.let {
                    deletedPaymentMethodOverviewDTO?.let { delDTO ->
                        var paymentMethodDeleted = false
                        // Drops only the first DTO with the deleted id. Example: ids [a, b, a]
                        // with a deleted become [b, a].
                        paymentMethodOverviewDTOs = paymentMethodOverviewDTOs.filter {
                            if (!paymentMethodDeleted && it.paymentMethod.id == delDTO.paymentMethod.id) {
                                paymentMethodDeleted = true
                                false
                            } else true
                        }.toMutableList()
                        // The adapter was built from the list passed to setupList, so the list is
                        // set up again with the replacement list made above.
                        setupList(paymentMethodOverviewDTOs)
                    }
                    // The progress indicator is hidden here even when no DTO was recorded for
                    // deletion.
                    binding.loadingView.hideProgress()
                }
            }, onError = {
                binding.loadingView.hideProgress()
                (getActivity() as Activity).showNotificationBanner(
                    anchorView = this as View,
                    title = context.getString(R.string.payment_methods_overview_banner_payment_method_delete_fail_title),
                    message = context.getString(R.string.payment_methods_overview_banner_payment_method_delete_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            })
        }
    }

    /**
     * Used when the view is inflated from XML. It repeats the setup and observer registration of
     * the one-argument constructor, so changes need making in both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.payment_method_overview, this)
        binding = PaymentMethodOverviewBinding.bind(this)
        val slideInFromEnd = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        val slideOutFromStart = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        binding.paymentMethodsOverviewListSwitcher.setInAnimation(slideInFromEnd)
        binding.paymentMethodsOverviewListSwitcher.setOutAnimation(slideOutFromStart)
        binding.paymentMethodsOverviewButtonAdd.setOnClickListener {
            if (!isOnEditMode)
                onClickedAddPaymentMethod()
        }
        binding.paymentMethodsOverviewButtonSave.setOnClickListener {
            onSelectPaymentMethod()
        }
        binding.paymentMethodsOverviewButtonSave.contentDescription = context.resources.getString(R.string.paymentMethodViewBtSave)

        /**
         * LiveData
         */

        viewModel.getPaymentMethodsOverviewDTOsLiveData.observe(this) {
            it.handleStatus(onSuccess = { payMethods ->
                payMethods?.let {
                    if (payMethods.isEmpty()) {
                        binding.paymentMethodsOverviewListSwitcher.hide()
                        binding.paymentMethodsOverviewListSwitcher.showNext()
                    } else {
                        var selectedPMFound = false
                        paymentMethodOverviewDTOs = payMethods.toMutableList()
                        paymentMethodOverviewDTOs.forEach {
                            it.isOnEditMode = isOnEditMode
                            it.isDeletable = it.isPaymentMethodDeletable(paymentProfiles)
                            if (it.paymentMethod.id == currentPaymentProfile.paymentMethodId) {
                                it.isSelected = true
                                updatedPaymentMethodOverviewDTO = it
                                selectedPMFound = true
                            }
                        }
                        setupList(paymentMethodOverviewDTOs)

                        binding.paymentMethodsOverviewListSwitcher.showNext()
                        binding.paymentMethodsOverviewButtonSave.isEnabled =
                            hasSaveButton && paymentMethodOverviewDTOs.isNotEmpty() && selectedPMFound
                    }
                }
            }, onError = {
                (getActivity() as Activity).showNotificationBanner(
                    anchorView = this as View,
                    title = context.getString(R.string.payment_methods_overview_banner_payment_methods_fetch_fail_title),
                    message = context.getString(R.string.payment_methods_overview_banner_payment_methods_fetch_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            })
        }

        viewModel.updateAddressLiveData.observe(this) { resource ->
            resource.handleStatus(onSuccess = {
                it?.let {
                    updateSelectedPaymentMethod()
                    binding.loadingView.hideProgress()
                    onChangedPaymentMethod(updatedPaymentMethodOverviewDTO.paymentMethod)
                }
            }, onError = {
                binding.loadingView.hideProgress()
                (getActivity() as Activity).showNotificationBanner(
                    anchorView = this as View,
                    title = context.getString(R.string.payment_methods_overview_banner_payment_method_update_fail_title),
                    message = context.getString(R.string.payment_methods_overview_banner_payment_method_update_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            })
        }

        viewModel.deletePaymentMethodsLiveData.observe(this) { resource ->
            resource.handleStatus(onSuccess = {
                it?.let {
                    deletedPaymentMethodOverviewDTO?.let { delDTO ->
                        var paymentMethodDeleted = false
                        paymentMethodOverviewDTOs = paymentMethodOverviewDTOs.filter {
                            if (!paymentMethodDeleted && it.paymentMethod.id == delDTO.paymentMethod.id) {
                                paymentMethodDeleted = true
                                false
                            } else true
                        }.toMutableList()
                        setupList(paymentMethodOverviewDTOs)
                    }
                    binding.loadingView.hideProgress()
                }
            }, onError = {
                binding.loadingView.hideProgress()
                (getActivity() as Activity).showNotificationBanner(
                    anchorView = this as View,
                    title = context.getString(R.string.payment_methods_overview_banner_payment_method_delete_fail_title),
                    message = context.getString(R.string.payment_methods_overview_banner_payment_method_delete_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            })
        }
    }

    /**
     * The profile fields and the callback are stored before the fetch starts because the fetch
     * observer reads them. The default callback does nothing.
     */
    fun load(currentPaymentProfile: Address, paymentProfiles: List<Address>, onChangedPaymentMethod: (PaymentMethods) -> Unit = {}) {
        this.paymentProfiles = paymentProfiles
        this.currentPaymentProfile = currentPaymentProfile
        this.onChangedPaymentMethod = onChangedPaymentMethod
        viewModel.getPaymentMethodsOverviewDTOs()
    }

    /**
     * The row handlers capture this list argument, so click indexes refer to the list passed here
     * and not to the field.
     */
    private fun setupList(paymentMethodsOverviewDTOs: List<PaymentMethodsOverviewDTO>?) {
        paymentMethodsOverviewDTOs?.let {
            binding.paymentMethodsOverviewList.setUp(
                items = paymentMethodsOverviewDTOs,
                layoutId = { parent -> ActionTile(parent.context) },
                bindData = { item, index ->
                    (this as ActionTile).apply {
                        // The row index is added straight after the resource string, so row 2 gets
                        // that string followed by 2.
                        findViewById<ImageView>(R.id.actionTileIconRight).contentDescription = context.resources.getString(R.string.paymentMethodViewBtDelete) + index
                        iconLeft = context.getDrawableFromResources(R.drawable.icon_payment_methods_overview_card)
                        iconRight = item.getListItemIconRight(context)
                        title = item.paymentMethod.name ?: ""
                        // A null name or null details from the view model shows as empty text, not
                        // as a null value.
                        info = viewModel.getPaymentMethodDetails(context, item.paymentMethod) ?: ""
                    }
                },
                clickListener = { view, index ->
                    view.contentDescription = context.resources.getString(R.string.paymentMethodViewCellPayment) + index
                    handlePaymentMethodClick(paymentMethodsOverviewDTOs[index])
                })
        }
    }

    /**
     * Edit mode decides between delete and select. Outside edit mode, tapping the row that is
     * already selected does nothing.
     */
    private fun handlePaymentMethodClick(paymentMethodOverviewDTO: PaymentMethodsOverviewDTO) {
        run {
            if (isOnEditMode)
                if (paymentMethodOverviewDTO.isDeletable) {
                    showAlert(
                        title = context.getString(R.string.payment_methods_overview_alert_delete_payment_method_title),
                        message = context.getString(R.string.payment_methods_overview_alert_delete_payment_method_message),
                        positiveButton = Pair(context.getString(R.string.payment_methods_overview_alert_delete_payment_method_button_positive)) { _: DialogInterface ->
                            binding.loadingView.showProgress()
                            // Stored before the request so the delete observer knows which row to
                            // remove. A DTO with a null id is stored, but no delete is requested.
                            deletedPaymentMethodOverviewDTO = paymentMethodOverviewDTO
                            paymentMethodOverviewDTO.paymentMethod.id?.let {
                                viewModel.deletePaymentMethod(it)
                            }
                        },
                        negativeButton = Pair(context.getString(R.string.payment_methods_overview_alert_delete_payment_method_button_negative)) { _: DialogInterface -> },
                        isDismissible = true)
                } else {
                    showAlert(
                        title = context.getString(R.string.payment_methods_overview_alert_can_not_delete_payment_method_title),
                        message = context.getString(R.string.payment_methods_overview_alert_can_not_delete_payment_method_message),
                        positiveButton = Pair(context.getString(R.string.payment_methods_overview_alert_can_not_delete_payment_method_button_positive)) { _: DialogInterface -> })
                }
            else if (!paymentMethodOverviewDTO.isSelected) {
                // With a save button, the selection only changes locally and waits for save.
                // Without one, the address update is sent at once and the list is updated when it
                // succeeds.
                updatedPaymentMethodOverviewDTO = paymentMethodOverviewDTO
                if (hasSaveButton) {
                    binding.paymentMethodsOverviewButtonSave.isEnabled = true
                    updateSelectedPaymentMethod()
                } else onSelectPaymentMethod()
            }
        }
    }

    /**
     * Shows progress, then sends a copy of the current profile that carries the chosen method's
     * id. The updateAddressLiveData observer finishes the work or shows an error.
     */
    private fun onSelectPaymentMethod() {
        binding.loadingView.showProgress()
        viewModel.updateAddress(currentPaymentProfile.copy(
            paymentMethodId = updatedPaymentMethodOverviewDTO.paymentMethod.id
        ))
    }

    /**
     * Clears the first selected DTO, marks the DTO with the chosen id and points the profile at
     * it. Example: A selected and B chosen gives A false, B true and paymentMethodId set to B's
     * id. Running it twice for the same choice gives the same state.
     */
    private fun updateSelectedPaymentMethod() {
        paymentMethodOverviewDTOs.find { it.isSelected }?.isSelected = false
        paymentMethodOverviewDTOs.find { updatedPaymentMethodOverviewDTO.paymentMethod.id == it.paymentMethod.id }?.isSelected = true
        currentPaymentProfile = currentPaymentProfile.copy(paymentMethodId = updatedPaymentMethodOverviewDTO.paymentMethod.id)
        binding.paymentMethodsOverviewList.adapter?.notifyDataSetChanged()
    }

    /**
     * Called from the isOnEditMode setter. Edit mode greys the add text and tints its icon with
     * the inactive colour; otherwise both use the primary foreground colour.
     */
    private fun toggleAddPaymentMethod() {
        val pairColor = if (isOnEditMode) Pair(
            context.colorRes(R.color.gray_out_foreground),
            context.colorRes(R.color.fab_inactive_icon)
        ) else Pair(
            context.colorRes(R.color.foreground_primary),
            context.colorRes(R.color.foreground_primary)
        )
        binding.paymentMethodsOverviewTextAdd.setTextColor(pairColor.first)
        // A null drawable is skipped, so an icon without a drawable is left untinted.
        binding.paymentMethodsOverviewIconAdd.drawable?.setColorFilter(pairColor.second)
        binding.paymentMethodsOverviewIconAdd.contentDescription = context.resources.getString(R.string.paymentMethodViewBtAddPayment)
    }
}
