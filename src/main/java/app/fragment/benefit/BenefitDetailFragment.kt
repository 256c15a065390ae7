/*
 * Shows one benefit taken from the activity-scoped BenefitViewModel and lets the user either go on
 * to cancellation or buy it through a bottom sheet. The view models are shared with the activity,
 * so data set by earlier screens is visible here. A single BenefitBottomSheet is created per view
 * and reused on every button tap. Each tap re-assigns the sheet's callbacks before load shows it
 * through childFragmentManager. Errors reported by the sheet appear as an error banner on the
 * sheet's activity.
 */
package app.fragment.benefit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentBenefitDetailBinding
import app.fragment.BasePanelFragment
import app.fragment.paymentprofiles.PaymentProfileViewModel
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.feature_benefit.bottomsheet.BenefitBottomSheet
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BasePanelFragment::class)
class BenefitDetailFragment : Hilt_BenefitDetailFragment(R.layout.fragment_benefit_detail) {

    private val viewModel: BenefitViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BenefitViewModel::class.java)
    }
    private val paymentViewModel: PaymentProfileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.trackScreen("Subscriptions Detail")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { it.window.setCustomStatusBarColor(it.colorRes(R.color.background_primary)) }

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        val binding = FragmentBenefitDetailBinding.bind(view)

        binding.subscriptionDetailButtonBack.setOnClickListener {
            back()
        }

        // init receives the benefit as stored, with no cast, unlike the purchase path below, which
        // requires an AvailableBenefit.
        binding.subscriptionDetailView.init(viewModel.benefit)

        binding.subscriptionDetailView.onCancel = {
            findNavController().navigate(R.id.action_subscriptionDetail_to_subscriptionCancelled)
        }

        // Created once per view, so repeated taps reuse the same sheet and its most recently
        // assigned callbacks.
        val sheet = BenefitBottomSheet()

        // load gets the benefit cast to AvailableBenefit, so a benefit of any other type throws
        // ClassCastException when the button is tapped.
        binding.subscriptionDetailView.onButtonClick = {
            sheet.onCompletePaymentProfileClicked = completePaymentProfileClicked(this, sheet)
            sheet.onError = {
                sheet.requireActivity().showNotificationBanner(
                    title = sheet.getString(R.string.subscription_purchase_banner_create_subscription_fail_title),
                    message = sheet.getString(R.string.subscription_purchase_banner_create_subscription_fail_message),
                    type = FleetBanner.BannerType.Error
                )
            }
            sheet.onCustomerBenefitCreated = customerBenefitCreated(sheet)
            sheet.load(childFragmentManager, viewModel.benefit as AvailableBenefit)
        }

    }
}
