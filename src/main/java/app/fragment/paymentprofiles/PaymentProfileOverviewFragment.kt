/*
 * Shows the payment profile list and hands the user's choice on to the next screen through a view
 * model shared at activity level. onCreate copies the userEmail navigation argument into that view
 * model; onViewCreated styles the status bar, hides the main top bar and wires the back, add and
 * item callbacks. Each callback writes the view model before navigating, so the destination finds
 * the data already set.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.R
import app.databinding.FragmentPaymentProfileOverviewBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView

import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor

class PaymentProfileOverviewFragment : BasePanelFragment(R.layout.fragment_payment_profile_overview) {

    private val args: PaymentProfileOverviewFragmentArgs by navArgs()

    /**
     * Scoped to the activity so the detail and save-address screens get this same instance; lazy
     * because requireActivity only works once the fragment is attached.
     */
    private val viewModel: PaymentProfileViewModel by lazy { ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Payment Profile Overview")

        viewModel.userEmail = args.userEmail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { it.window.setCustomStatusBarColor(it.colorRes(R.color.background_primary)) }

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        with(FragmentPaymentProfileOverviewBinding.bind(view)) {
            paymentProfileOverviewButtonBack.setOnClickListener {
                back()
            }

            // Clears currentPaymentProfileDTO since the shared view model may still hold one from
            // an earlier item click.
            paymentProfileOverview.onClickedAdd = {
                viewModel.paymentProfileDTOs = it
                viewModel.currentPaymentProfileDTO = null
                findNavController().navigate(R.id.action_paymentProfileOverviewFragment_to_paymentProfileSaveAddressFragment)
            }

            paymentProfileOverview.onClickedItem = { paymentProfileDTO, paymentProfileDTOs ->
                viewModel.currentPaymentProfileDTO = paymentProfileDTO
                viewModel.paymentProfileDTOs = paymentProfileDTOs
                findNavController().navigate(R.id.action_paymentProfileOverviewFragment_to_paymentProfileDetailFragment)
            }
        }
    }

}
