/*
 * Shows a bottom sheet for confirming the purchase of one benefit chosen by the caller. `load`
 * stores that benefit and shows the sheet. `onViewCreated` then asks the view model for benefit
 * data and sorts the result into one of three states, which `updateViewInfo` turns into visible
 * views and a confirm action. That action either hands the payment profile back to the caller or
 * subscribes through the view model. Outcomes reach the caller only through the public callback
 * properties, which must be assigned before `load`.
 */
package com.sysarel.feature_benefit.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDTO
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.feature_benefit.R
import com.sysarel.feature_benefit.databinding.BenefitBottomSheetBinding
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import com.sysarel.fleetapi.model.benefit.CustomerBenefit
import com.sysarel.fleetapi.model.benefit.pass.AvailablePass
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class BenefitBottomSheet : Hilt_BenefitBottomSheet() {

    private val viewModel: BenefitBottomSheetViewModel by viewModels()

    /**
     * Assigned only in `load` and not written to saved state, so a sheet recreated by the system
     * has no value here.
     */
    private lateinit var selectedBenefit: AvailableBenefit

    /**
     * Set in `onCreateView`. Every access uses `?.`, so view updates are skipped while it is null.
     */
    private var binding: BenefitBottomSheetBinding? = null
    /**
     * The callbacks default to no-ops, so an unassigned one silently does nothing.
     */
    var onCompletePaymentProfileClicked: (paymentProfileDTO: PaymentProfileDTO?) -> Unit = {}
    var onCancelClicked: () -> Unit = {}
    var onError: (() -> Unit) = {}
    var onCustomerBenefitCreated: (customerBenefit: CustomerBenefit?) -> Unit = {}


    /**
     * Use this instead of a plain `show`, because `onViewCreated` closes the sheet when
     * `selectedBenefit` was never set.
     */
    fun load(manager: FragmentManager, selectedBenefit: AvailableBenefit) {
        this.selectedBenefit = selectedBenefit
        show(manager, TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.benefit_bottom_sheet, container, false)
        binding = BenefitBottomSheetBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against an uninitialized lateinit read, for example when the fragment is restored
        // without going through `load`.
        if (!::selectedBenefit.isInitialized) {
            dismiss()
            return
        }
        viewModel.getBenefitData()
        viewModel.getBenefitData.observe(this) {
            it.handleStatus(onSuccess = { dto ->
                val state = when {
                    dto?.paymentProfileDTO != null &&
                            dto.paymentProfileDTO.paymentMethods != null ->
                        when {
                            dto.customerBenefits.isEmpty() -> BenefitState.NO_ACTIVE_BENEFIT
                            else -> BenefitState.ACTIVE_BENEFIT
                        }
                    else -> BenefitState.NO_PAYMENT_METHOD
                }
                binding?.benefitButtonConfirm?.setOnClickListener {
                    onCompletePaymentProfileClicked(dto?.paymentProfileDTO)
                }
                updateViewInfo(
                    state,
                    dto?.paymentProfileDTO
                )
            }, onError = {
                onError()
            })
        }
        // Receives the result of `viewModel.subscribe`. Both success and error dismiss the sheet
        // before notifying the caller, which also ends the locked loading state set by the confirm
        // click.
        viewModel.createBenefitLiveData.observe(this) {
            it.handleStatus(
                { customerBenefit ->
                    dismiss()
                    onCustomerBenefitCreated(customerBenefit)
                },
                {
                    dismiss()
                    onError()
                }
            )
        }

        binding?.benefitTitleText?.text =
            "${getString(R.string.subscription_purchase_title)} ${selectedBenefit.title}"

        binding?.benefitButtonCancel?.setOnClickListener {
            dismiss()
            onCancelClicked()
        }
    }

    /**
     * Toggles which views are shown for the given state. The `paymentProfileDTO` is used only for
     * the address title in the two payment-ready states.
     */
    private fun updateViewInfo(
        benefitState: BenefitState,
        paymentProfileDTO: PaymentProfileDTO? = null
    ) {
        when (benefitState) {
            BenefitState.NO_PAYMENT_METHOD -> {
                binding?.benefitActiveWarningIcon?.hide()
                binding?.benefitActiveWarningInfo?.hide()
                binding?.benefitPaymentProfileTitle?.hide()
                binding?.benefitPaymentProfileDetail?.hide()
                binding?.benefitCompletePaymentProfileTitleText?.show()
                binding?.benefitCompletePaymentProfileInfoText?.show()
                binding?.benefitButtonConfirm?.text =
                    getString(R.string.subscription_purchase_button_complete_payment_profile)
            }
            BenefitState.ACTIVE_BENEFIT, BenefitState.NO_ACTIVE_BENEFIT -> {
                // The warning icon is shown only for ACTIVE_BENEFIT when the selected benefit is
                // not an `AvailablePass`. For example, ACTIVE_BENEFIT with a pass hides it, and
                // NO_ACTIVE_BENEFIT always hides it.
                binding?.benefitActiveWarningIcon?.let {
                    when {
                        benefitState == BenefitState.ACTIVE_BENEFIT -> when (selectedBenefit) {
                            is AvailablePass -> {
                                it.hide()
                            }
                            else -> {
                                it.show()
                            }
                        }
                        else -> {
                            it.hide()
                        }
                    }
                }
                // Follows the same visibility rule as the warning icon above, so the two views
                // always match.
                binding?.benefitActiveWarningInfo?.let {
                    when {
                        benefitState == BenefitState.ACTIVE_BENEFIT ->
                            when (selectedBenefit) {
                                is AvailablePass -> {
                                    it.hide()
                                }
                                else -> {
                                    it.show()
                                }
                            }
                        else -> {
                            it.hide()
                        }
                    }
                }
                binding?.benefitPaymentProfileTitle?.show()
                binding?.benefitPaymentProfileDetail?.apply {
                    visibility = View.VISIBLE
                    // A missing address or title falls back to an empty title.
                    title = paymentProfileDTO?.address?.title ?: ""
                }
                binding?.benefitCompletePaymentProfileTitleText?.hide()
                binding?.benefitCompletePaymentProfileInfoText?.hide()
                binding?.benefitButtonConfirm?.text =
                    getString(R.string.subscription_purchase_button_confirm)
                binding?.benefitButtonConfirm?.setOnClickListener {
                    // Blocks dismissal and a second tap while the subscription request runs. The
                    // `createBenefitLiveData` observer closes the sheet when it finishes.
                    isCancelable = false
                    binding?.benefitButtonConfirm?.isLoading = true
                    binding?.benefitButtonCancel?.isEnabled = false
                    viewModel.subscribe(selectedBenefit)
                }
            }
        }
    }

    /**
     * Chosen once per data result in `onViewCreated`.
     */
    private enum class BenefitState {
        NO_PAYMENT_METHOD,
        NO_ACTIVE_BENEFIT,
        ACTIVE_BENEFIT
    }

    private companion object {
        /**
         * Fragment tag used by `show` in `load`.
         */
        private const val TAG = "bottom_sheet_benefit"
    }
}
