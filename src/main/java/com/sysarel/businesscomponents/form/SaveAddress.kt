/*
 * Provides a form view that creates a new address or edits the address of an existing payment
 * profile. The view talks to an activity-scoped PaymentProfilesViewModel, which it shares with
 * other views in the same activity. Calling updateAddress stores a profile and fills the fields,
 * which switches the save button from create to update. The save button sends the form's Address
 * to the ViewModel, and the ViewModel answers through two LiveData streams. Observers of those
 * streams stop the button's loading state, show an error banner on failure and report the outcome
 * through onCreateAddress or onUpdateAddress.
 */
package com.sysarel.businesscomponents.form

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.children
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.countrypicker.CountryIso
import com.sysarel.businesscomponents.databinding.SaveAddressBinding
import com.sysarel.businesscomponents.extension.getFleetError
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDTO
import com.sysarel.businesscomponents.payment.profiles.PaymentProfilesViewModel
import com.sysarel.customcomponents.edittext.FleetEditText
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Address

/**
 * With this custom view you can create or update a known [com.sysarel.fleetapi.model.Address].
 */
class SaveAddress : LifecycleOwnerConstraintView {
    /**
     * Null means the form is in create mode. The profile is set only by updateAddress, so once it
     * is set every later save is an update.
     */
    private var profile: PaymentProfileDTO? = null
    /**
     * The receiver is evaluated when the view is constructed, so whatever getActivity returns must
     * be a ComponentActivity, or the cast throws. The ViewModel itself is created lazily on first
     * use.
     */
    private val viewModel: PaymentProfilesViewModel by (getActivity() as ComponentActivity).viewModels()
    /**
     * Receives the edited profile on success and null on failure.
     */
    var onUpdateAddress: (PaymentProfileDTO?) -> Unit = {}
    /**
     * Receives a new profile that wraps the created address, or null on failure or when no address
     * comes back.
     */
    var onCreateAddress: (PaymentProfileDTO?) -> Unit = {}
    private val binding: SaveAddressBinding

    /**
     * Use this constructor for creating a [SaveAddress] from code.
     */
    constructor(context: Context) : super(context) {
        // The layout is inflated into this view first, so that bind can find its child views.
        View.inflate(context, R.layout.save_address, this)
        binding = SaveAddressBinding.bind(this)
        // The save button stops loading on every result, success or error. A create hands on the
        // stored address as a new profile; a failed one calls onCreateAddress with null.
        viewModel.createAddressLiveData.observe(this) { resource ->
            binding.paymentProfileSaveAddressButtonSave.isLoading = false
            resource.handleStatus(
                { address -> onCreateAddress.invoke(address?.let { PaymentProfileDTO(it) }) },
                { throwable ->
                    showErrorBanner(
                        title = context.getString(R.string.alert_error_title),
                        message = throwable?.getFleetError(context)?.message
                            ?: context.getString(R.string.default_error_message)
                    )
                    onCreateAddress.invoke(null)
                }
            )
        }
        // Same handling as the create observer, but for updates. Success passes the profile with
        // the address as stored.
        viewModel.updateAddressLiveData.observe(this) { resource ->
            binding.paymentProfileSaveAddressButtonSave.isLoading = false
            resource.handleStatus(
                { address -> onUpdateAddress.invoke(profile?.let { it.copy(address = address ?: it.address) }) },
                { throwable ->
                    showErrorBanner(
                        title = context.getString(R.string.alert_error_title),
                        message = throwable?.getFleetError(context)?.message
                            ?: context.getString(R.string.default_error_message)
                    )
                    onUpdateAddress.invoke(null)
                }
            )
        }
        // Runs after the observers are attached and after binding is assigned, since setupView
        // reads both.
        setupView()
    }

    /**
     * Use this constructor for inflating a [SaveAddress] from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context, attributeSet
    ) {
        View.inflate(context, R.layout.save_address, this)
        binding = SaveAddressBinding.bind(this)
        // Mirrors the create and update observers of the code constructor.
        viewModel.createAddressLiveData.observe(this) { resource ->
            binding.paymentProfileSaveAddressButtonSave.isLoading = false
            resource.handleStatus(
                { address -> onCreateAddress.invoke(address?.let { PaymentProfileDTO(it) }) },
                { throwable ->
                    showErrorBanner(
                        title = context.getString(R.string.alert_error_title),
                        message = throwable?.getFleetError(context)?.message
                            ?: context.getString(R.string.default_error_message)
                    )
                    onCreateAddress.invoke(null)
                }
            )
        }
        viewModel.updateAddressLiveData.observe(this) { resource ->
            binding.paymentProfileSaveAddressButtonSave.isLoading = false
            resource.handleStatus(
                { address -> onUpdateAddress.invoke(profile?.let { it.copy(address = address ?: it.address) }) },
                { throwable ->
                    showErrorBanner(
                        title = context.getString(R.string.alert_error_title),
                        message = throwable?.getFleetError(context)?.message
                            ?: context.getString(R.string.default_error_message)
                    )
                    onUpdateAddress.invoke(null)
                }
            )
        }
        setupView()
    }

    /**
     * Use this function to edit a known [com.sysarel.fleetapi.model.Address] update Flow.
     *
     * @param profile The profile whose address will be updated.
     */
    fun updateAddress(profile: PaymentProfileDTO) {
        // Storing the profile here is what makes the save button call updateAddress instead of
        // createAddress.
        this.profile = profile
        val address = profile.address
        binding.paymentProfileSaveAddressCountry.defaultCountryOnInit = false
        binding.paymentProfileSaveAddressButtonSave.text = context.getString(R.string.payment_profile_address_button_update_address)
        binding.paymentProfileSaveAddressProfileName.text = address.title.orEmpty()
        // The profile name is hidden in the update flow, but its text is still sent as the address
        // title on save.
        binding.paymentProfileSaveAddressProfileName.hide()
        binding.paymentProfileSaveAddressCompanyName.text = address.companyName.orEmpty()
        binding.paymentProfileSaveAddressCompanyTaxId.text = address.taxId.orEmpty()
        // Null fields of the address become empty strings, so every input is overwritten,
        // including ones the user already typed into.
        binding.paymentProfileSaveAddressCountry.selectedCountry = CountryIso(address.country.orEmpty())
        binding.paymentProfileSaveAddressFirstName.text = address.firstName.orEmpty()
        binding.paymentProfileSaveAddressLastName.text = address.lastName.orEmpty()
        binding.paymentProfileSaveAddressStreet.text = address.street.orEmpty()
        binding.paymentProfileSaveAddressStreetNumber.text = address.houseNumber.orEmpty()
        binding.paymentProfileSaveAddressPostcode.text = address.zipCode.orEmpty()
        binding.paymentProfileSaveAddressCity.text = address.city.orEmpty()
    }

    private fun setupView() {
        // Tapping the empty area of the container takes the focus from each of its direct
        // children.
        binding.paymentProfileSaveAddressEditTextContainer.setOnClickListener {
            binding.paymentProfileSaveAddressEditTextContainer.children.forEach { view ->
                view.clearFocus()
            }
        }
        // Drop the focus of the input fields when the country list opens
        binding.paymentProfileSaveAddressCountry.onOpenDropDown = {
            binding.paymentProfileSaveAddressEditTextContainer.children.forEach { view ->
                view.clearFocus()
            }
        }
        // Each change in a required field re-runs validation, so the save button's enabled state
        // follows the fields as the user types.
        getRequiredEditTexts().forEach {
            it.onTextChangedListener = {
                isValid()
            }
        }
        binding.paymentProfileSaveAddressButtonSave.setOnClickListener {
            // Validation runs again on the click because it also updates the button state.
            if (isValid()) {
                binding.paymentProfileSaveAddressButtonSave.isLoading = true
                // User-editable values come from the inputs. The ids, flags, name and payment
                // method come from the stored profile's address, so in create mode they are all
                // null.
                val address = Address(
                    addressId = profile?.address?.addressId,
                    city = binding.paymentProfileSaveAddressCity.text,
                    companyName = binding.paymentProfileSaveAddressCompanyName.text,
                    country = binding.paymentProfileSaveAddressCountry.selectedCountry?.iso,
                    customerId = profile?.address?.customerId,
                    firstName = binding.paymentProfileSaveAddressFirstName.text,
                    lastName = binding.paymentProfileSaveAddressLastName.text,
                    houseNumber = binding.paymentProfileSaveAddressStreetNumber.text,
                    isActive = profile?.address?.isActive,
                    isDefault = profile?.address?.isDefault,
                    name = profile?.address?.name,
                    paymentMethodId = profile?.address?.paymentMethodId,
                    street = binding.paymentProfileSaveAddressStreet.text,
                    taxId = binding.paymentProfileSaveAddressCompanyTaxId.text,
                    title = binding.paymentProfileSaveAddressProfileName.text,
                    zipCode = binding.paymentProfileSaveAddressPostcode.text,
                )
                when (profile) {
                    null -> {
                        viewModel.createAddress(address)
                    }
                    else -> {
                        viewModel.updateAddress(address)
                    }
                }
            }
        }
    }

    /**
     * Returns false if any required field is empty, and it also enables or disables the save
     * button as a side effect. With no required fields it returns true.
     */
    private fun isValid(): Boolean {
        var isValid = true
        getRequiredEditTexts().forEach {
            if (it.text.isEmpty()) {
                isValid = false
            }
        }
        binding.paymentProfileSaveAddressButtonSave.isEnabled = isValid
        return isValid
    }

    /**
     * A field counts as required only if it is a FleetEditText, a direct child of the container
     * and has an empty optional label. The sequence is rebuilt on each call, so it reflects the
     * children at that moment.
     */
    private fun getRequiredEditTexts() =
        binding.paymentProfileSaveAddressEditTextContainer.children.filter { child ->
            child is FleetEditText && child.optionalLabel.isEmpty()
        }.map { view ->
            view as FleetEditText
        }

    /**
     * The banner is shown through the host activity, so getActivity must return an Activity here,
     * or the cast throws.
     */
    private fun showErrorBanner(title: String, message: String) =
        (getActivity() as Activity).showNotificationBanner(
            this,
            title,
            message,
            FleetBanner.BannerType.Error
        )
}
