/*
 * Shows one payment profile's address and payment method, and lets the user rename it, make it the
 * default, or delete it. updatePaymentProfile stores the profile and calls updateView, which fills
 * the fields and attaches the click and switch listeners. User actions go to an activity-scoped
 * view model, and its LiveData results come back to the observers set up in init; those observers
 * hide the progress view, fire the public callbacks and show a banner. updatePaymentProfile must
 * run before any click or update result arrives, because both read the lateinit paymentProfile.
 */
package com.sysarel.businesscomponents.payment.profiles

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.PaymentProfileDetailViewBinding
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.hideKeyboard
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.customcomponents.util.KeyboardEventListener
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Address

/**
 * The host must be a ComponentActivity, because the view model and the keyboard listener both cast
 * getActivity() to that type.
 */
@SuppressLint("ViewConstructor")
class PaymentProfileDetail : LifecycleOwnerConstraintView {
    /**
     * viewModels() on the activity scopes the view model to the host activity, so every view in
     * that activity that asks for it gets the same instance. The lazy delegate is first read in
     * init, so the activity must already be reachable when the view is built.
     */
    private val viewModel: PaymentProfilesViewModel by (getActivity() as ComponentActivity).viewModels()

    // callback after the address update, with null on failure
    var onPaymentMethodUpdatedCallback: (Address?) -> Unit = {}

    // callback when payment method is deleted
    var onPaymentMethodDeletedCallback: () -> Unit = {}

    // if you want to override on edit icon clicked
    var onEditAddressIconClicked: (PaymentProfileDTO) -> Unit = {}

    // if you want to override on edit icon clicked
    var onEditPaymentMethodIconClicked: (PaymentProfileDTO) -> Unit = {}

    // if you want to override on add icon clicked
    var onAddPaymentMethodIconClicked: (PaymentProfileDTO) -> Unit = {}

    /**
     * Mirrors the profile's default flag, where 1 means default. It is set from the DTO, set to 1
     * when the switch is turned on and reset to 0 when that update fails. The delete button checks
     * it to decide whether deletion is allowed.
     */
    private var isDefault: Int = 0

    // title confirmed by the last successful rename, null until then
    private var savedTitle: String? = null

    /**
     * Set just before every updateAddress call, so the one shared update observer can tell a
     * rename result from a set-default result.
     */
    private lateinit var updateRequestType: PaymentProfileUpdateRequestType

    /**
     * Reading this before updatePaymentProfile throws UninitializedPropertyAccessException, for
     * example in the update success handler.
     */
    private lateinit var paymentProfile: PaymentProfileDTO

    private val binding: PaymentProfileDetailViewBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    init {
        // The layout has to be inflated into this view before bind can find its child views.
        ConstraintLayout.inflate(getContext(), R.layout.payment_profile_detail_view, this)
        binding = PaymentProfileDetailViewBinding.bind(this)

        // status observers for address deletion and update
        viewModel.deleteAddressLiveData.observe(this) { status ->
            status.handleStatus(
                onSuccess = { addressDeleted ->
                    binding.loadingView.hideProgress()
                    onPaymentMethodDeletedCallback()
                    showBanner(
                        true,
                        context.getString(R.string.payment_profile_details_banner_payment_profile_delete_success_title),
                        context.getString(R.string.payment_profile_details_banner_payment_profile_delete_success_message)
                    )
                },
                onError = { responseErrorModel ->
                    binding.loadingView.hideProgress()
                    showBanner(
                        false,
                        context.getString(R.string.payment_profile_details_banner_payment_profile_delete_fail_title),
                        context.getString(R.string.payment_profile_details_banner_payment_profile_delete_fail_message)
                    )
                }
            )
        }

        // On success the callback gets paymentProfile.address, the address from the last
        // updatePaymentProfile call. The copy sent to the view model is never written back to
        // paymentProfile. Both success paths also grey out the default labels.
        viewModel.updateAddressLiveData.observe(this) { status ->
            status.handleStatus(
                onSuccess = { addressUpdated ->
                    binding.loadingView.hideProgress()
                    onPaymentMethodUpdatedCallback(paymentProfile.address)
                    if (this::updateRequestType.isInitialized && updateRequestType == PaymentProfileUpdateRequestType.PAYMENT_PROFILE_NAME) {
                        // Keeps the confirmed name so that a later set-default request sends it.
                        // Otherwise the request would send the stale address.title still held in
                        // paymentProfile. Example: rename "Home" to "Office", then toggle default,
                        // and the request carries "Office".
                        savedTitle = binding.edtProfileName.text
                    }
                    binding.txtDefaultProfileLabel.setTextColor(context.colorRes(R.color.gray_out_foreground))
                    binding.txtDefaultProfileInfo.setTextColor(context.colorRes(R.color.gray_out_foreground))
                    showBanner(
                        true,
                        context.getString(R.string.payment_profile_details_banner_payment_profile_update_success_title),
                        context.getString(R.string.payment_profile_details_banner_payment_profile_update_success_message)
                    )
                },
                onError = { responseErrorModel ->
                    binding.loadingView.hideProgress()
                    onPaymentMethodUpdatedCallback(null)
                    if (updateRequestType == PaymentProfileUpdateRequestType.SET_DEFAULT) {
                        // Undoes the optimistic set-default state. Setting isChecked to false
                        // fires the switch listener with checked false, which does nothing, so
                        // this cannot loop.
                        isDefault = 0
                        binding.txtDefaultProfileLabel.setTextColor(context.colorRes(R.color.foreground_primary))
                        binding.txtDefaultProfileInfo.setTextColor(context.colorRes(R.color.foreground_primary))
                        binding.swtDefaultProfile.isChecked = false
                        binding.swtDefaultProfile.isEnabled = true
                    }
                    showBanner(
                        false,
                        context.getString(R.string.payment_profile_details_banner_payment_profile_update_fail_title),
                        context.getString(R.string.payment_profile_details_banner_payment_profile_update_fail_message)
                    )
                }
            )
        }

        // Shows the save button only while the soft keyboard is open, through
        // onKeyboardVisibilityChanged.
        KeyboardEventListener(getActivity() as ComponentActivity) { isOpen ->
            onKeyboardVisibilityChanged(isOpen)
        }
    }

    /**
     * A null isDefault counts as 0. savedTitle is cleared so that a title saved for an earlier
     * profile is not sent with this one.
     */
    fun updatePaymentProfile(paymentProfileDTO: PaymentProfileDTO) {
        this.paymentProfile = paymentProfileDTO
        this.isDefault = paymentProfileDTO.address.isDefault ?: 0
        this.savedTitle = null
        updateView()
    }

    /**
     * Updating PaymentProfile view
     */
    @SuppressLint("SetTextI18n")
    private fun updateView() {
        // True when the profile has a payment method. In that case the add label, the add icon and
        // the completion hints are hidden and the detail tile and edit icon are shown. When false,
        // the reverse happens.
        val showAddPaymentLabel = paymentProfile.paymentMethods != null
        with(binding) {
            val address = paymentProfile.address
            // address
            edtProfileName.text = address.title ?: ""

            // Each part carries its own trailing space or newline and becomes "" when empty, so
            // missing fields leave no gaps. Example: firstName "Ana" with lastName null gives "Ana
            // " and then goes straight to the company line.
            txtAddressDetails.text = resources.getString(
                R.string.payment_profile_details_address,
                if (address.firstName.isNullOrEmpty()) "" else "${address.firstName} ",
                if (address.lastName.isNullOrEmpty()) "" else "${address.lastName}\n",
                if (address.companyName.isNullOrEmpty()) "" else "${address.companyName}\n",
                if (address.taxId.isNullOrEmpty()) "" else "${address.taxId}\n",
                if (address.street.isNullOrEmpty()) "" else "${address.street} ",
                if (address.houseNumber.isNullOrEmpty()) "" else "${address.houseNumber}\n",
                if (address.zipCode.isNullOrEmpty()) "" else "${address.zipCode} ",
                if (address.city.isNullOrEmpty()) "" else "${address.city}\n",
                if (address.country.isNullOrEmpty()) "" else address.country
            )

            // Save is enabled only while the name has a non-blank value.
            edtProfileName.onTextChangedListener = { text ->
                btnSavePaymentMethod.isEnabled = !text.isNullOrBlank()
            }

            // Each updateView call replaces the earlier listeners. The lambdas read paymentProfile
            // at click time, so they always use the most recently loaded profile.
            imgAddressEditIcon.setOnClickListener {
                onEditAddressIconClicked(paymentProfile)
            }

            // payment
            imgPaymentMethodEditIcon.visibility = if (showAddPaymentLabel) View.VISIBLE else View.GONE
            imgPaymentMethodEditIcon.setOnClickListener {
                onEditPaymentMethodIconClicked(paymentProfile)
            }

            imgPaymentMethodAddIcon.setOnClickListener {
                onClickAddPaymentMethod()
            }

            txtPaymentMethodAddLabel.setOnClickListener {
                onClickAddPaymentMethod()
            }

            txtCompletePaymentMethodInfo.run { if (!showAddPaymentLabel) show() else hide() }
            txtCompletePaymentMethodLabel.run { if (!showAddPaymentLabel) show() else hide() }
            txtPaymentMethodAddLabel.run { if (!showAddPaymentLabel) show() else hide() }
            imgPaymentMethodAddIcon.run { if (!showAddPaymentLabel) show() else hide() }
            actionTilePaymentMethodDetail.run { if (showAddPaymentLabel) show() else hide() }

            actionTilePaymentMethodDetail.info = viewModel.getPaymentMethodDetails(context, paymentProfile.paymentMethods)
            actionTilePaymentMethodDetail.title = resources.getString(R.string.payment_profile_details_card_payment_method_name, paymentProfile.paymentMethods?.name)

            // save payment button
            btnSavePaymentMethod.setOnClickListener {
                // The keyboard is hidden and focus cleared first, which also hides the save button
                // through the keyboard listener. updateRequestType must be set before
                // updateAddress so the observer reads the right type.
                context.hideKeyboard(it)
                edtProfileName.clearFocus()
                loadingView.showProgress()
                updateRequestType = PaymentProfileUpdateRequestType.PAYMENT_PROFILE_NAME
                viewModel.updateAddress(getAddressInstance(edtProfileName.text))
            }

            // default address toggle
            if (paymentProfile.address.isDefault == 1) {
                txtDefaultProfileLabel.setTextColor(context.colorRes(R.color.gray_out_foreground))
                txtDefaultProfileInfo.setTextColor(context.colorRes(R.color.gray_out_foreground))
            }
            // A default profile's switch starts checked and disabled, so the default cannot be
            // switched off from this view.
            swtDefaultProfile.isChecked = paymentProfile.address.isDefault == 1

            // cannot remove default profile, only update
            swtDefaultProfile.isEnabled = !swtDefaultProfile.isChecked
            // Only a change to checked sends a request. The switch is disabled at once so no
            // second request can be sent while this one is pending.
            swtDefaultProfile.setOnCheckedChangeListener { button, checked ->
                if (checked) {
                    loadingView.showProgress()
                    button.isEnabled = false
                    updateRequestType = PaymentProfileUpdateRequestType.SET_DEFAULT
                    // When nothing has been renamed yet, savedTitle is null and getAddressInstance
                    // falls back to the stored title.
                    isDefault = 1
                    // Only isDefault is overridden, and the title keeps its last saved value.
                    viewModel.updateAddress(getAddressInstance(title = savedTitle, isDefault = isDefault))
                }
            }

            // delete payment method
            btnDeletePaymentMethod.setOnClickListener {
                // check if it has an address to delete
                paymentProfile.address.addressId?.let { addressId ->
                    // check if it is not default
                    if (isDefault != 1) {
                        // Deletion asks for confirmation only for a non-default profile that has
                        // an addressId. A default profile gets an explanatory alert instead, and a
                        // null addressId makes the click do nothing.
                        this@PaymentProfileDetail.showAlert(
                            title = context.getString(R.string.payment_profile_details_alert_delete_payment_profile_title),
                            message = context.getString(R.string.payment_profile_details_alert_delete_payment_profile_message),
                            positiveButton = context.getString(R.string.payment_profile_details_alert_delete_payment_profile_button_positive) to {
                                loadingView.showProgress()
                                // Progress is shown only after the user confirms. The delete
                                // observer hides it again on both success and error.
                                viewModel.deleteAddress(addressId.toLong())
                            },
                            negativeButton = context.getString(R.string.payment_profile_details_alert_delete_payment_profile_button_negative) to {},
                            isDestructiveAction = true)
                    }
                    // show cannot delete
                    else {
                        this@PaymentProfileDetail.showAlert(
                            title = context.getString(R.string.payment_profile_details_alert_can_not_delete_payment_profile_title),
                            message = context.getString(R.string.payment_profile_details_alert_can_not_delete_payment_profile_message),
                            positiveButton = context.getString(R.string.payment_profile_details_alert_can_not_delete_payment_profile_button_positive) to {})
                    }
                }
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun getAddressInstance(title: String? = null, isDefault: Int? = null) : Address {
        // Copies every field of the stored address and replaces title and isDefault only when a
        // non-null argument is given. Example: getAddressInstance(isDefault = 1) returns the
        // stored address with only isDefault set to 1.
        return Address(
            addressId = paymentProfile.address.addressId,
            city = paymentProfile.address.city,
            companyName = paymentProfile.address.companyName,
            country = paymentProfile.address.country,
            customerId = paymentProfile.address.customerId,
            firstName = paymentProfile.address.firstName,
            houseNumber = paymentProfile.address.houseNumber,
            isActive = paymentProfile.address.isActive,
            isDefault = isDefault ?: paymentProfile.address.isDefault,
            lastName = paymentProfile.address.lastName,
            name = paymentProfile.address.name,
            paymentMethodId = paymentProfile.address.paymentMethodId,
            street = paymentProfile.address.street,
            taxId = paymentProfile.address.taxId,
            title = title ?: paymentProfile.address.title,
            zipCode = paymentProfile.address.zipCode
        )
    }

    /**
     * Both the add icon and the add label route through here, so the two always report the same
     * profile.
     */
    private fun onClickAddPaymentMethod() {
        onAddPaymentMethodIconClicked(paymentProfile)
    }

    private fun onKeyboardVisibilityChanged(isOpened: Boolean) {
        // GONE rather than INVISIBLE, so the layout gives back the button's space while the
        // keyboard is closed.
        binding.btnSavePaymentMethod.visibility = if (isOpened) View.VISIBLE else View.GONE
    }

    /**
     * The banner is anchored to this view, and the success flag picks the Success or Error banner
     * type.
     */
    private fun showBanner(success: Boolean, title: String, message: String) {
        (getActivity() as Activity).showNotificationBanner(
            anchorView = this,
            title = title,
            message = message,
            type = if (success) FleetBanner.BannerType.Success else FleetBanner.BannerType.Error
        )
    }

    /**
     * Tells the shared update observer which request is in flight. Only SET_DEFAULT triggers the
     * rollback on error, and only PAYMENT_PROFILE_NAME updates savedTitle on success.
     */
    private enum class PaymentProfileUpdateRequestType {
        PAYMENT_PROFILE_NAME,
        SET_DEFAULT
    }
}
