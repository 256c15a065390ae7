/*
 * Shows one payment profile's detail panel, using an activity-scoped PaymentProfileViewModel to
 * hand data between screens. The profile to show comes from currentPaymentProfileDTO. When the
 * user picks edit address, edit method or add method, the chosen profile is written back to that
 * field before navigating. onViewCreated hides the main top bar, sets the title and wires the
 * detail view's callbacks, and a successful update or any delete returns to the previous screen.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentPaymentProfileDetailsBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDTO
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDetail

class PaymentProfileDetailsFragment :
    BasePanelFragment(
        R.layout.fragment_payment_profile_details) {

  private var binding: FragmentPaymentProfileDetailsBinding? = null

  /**
   * Shared viewmodel for payment profile, scoped to the activity
   */
  private val viewModel by lazy {
    // Other fragments in the same activity that ask ViewModelProvider for this class get this same
    // instance, so they see whatever currentPaymentProfileDTO is set here.
    ViewModelProvider(requireActivity())[PaymentProfileViewModel::class.java]
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    analytics.trackScreen("Payment Profile Detail")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

    val binding = FragmentPaymentProfileDetailsBinding.bind(view)
    // With no current profile or no address, the title is set to null, which a TextView shows as
    // empty.
    binding.paymentProfileDetailsTextToolbar.text = viewModel.currentPaymentProfileDTO?.address?.title
    binding.paymentProfileDetailsButtonBack.setOnClickListener { back() }
    binding.paymentProfileDetails.apply {
      viewModel.currentPaymentProfileDTO?.let { updatePaymentProfile(it) }
      // Goes back only when the callback passes a non-null value; a null result leaves the screen
      // open.
      onPaymentMethodUpdatedCallback = { it?.let { back() } }
      onPaymentMethodDeletedCallback = { back() }
      onEditAddressIconClicked = { paymentProfileDTO ->
        viewModel.currentPaymentProfileDTO = paymentProfileDTO
        findNavController().navigate(R.id.action_paymentProfileDetailFragment_to_paymentProfileSaveAddressFragment)
      }
      onEditPaymentMethodIconClicked = { paymentProfileDTO ->
        viewModel.currentPaymentProfileDTO = paymentProfileDTO
        findNavController().navigate(
            PaymentProfileDetailsFragmentDirections
                .actionPaymentProfileDetailFragmentToFragmentPaymentProfileMethodOverview(false)
        )
      }
      // The null check runs over every profile in paymentProfileDTOs, not just the clicked one.
      // For example, with two profiles where one has paymentMethods == null, the user goes to type
      // selection; if both have lists, the user goes to the method overview with saving disabled.
      onAddPaymentMethodIconClicked = { paymentProfileDTO ->
        viewModel.currentPaymentProfileDTO = paymentProfileDTO
        if (viewModel.paymentProfileDTOs.any { it.paymentMethods == null }) {
          findNavController().navigate(R.id.action_paymentProfileDetailFragment_to_paymentProfilePaymentMethodTypeSelection)
        } else {
          findNavController().navigate(
              PaymentProfileDetailsFragmentDirections
                  .actionPaymentProfileDetailFragmentToFragmentPaymentProfileMethodOverview(false)
          )
        }
      }
    }
    // The binding is stored only after the callbacks are wired, so update() cannot reach the view
    // before setup is done.
    this.binding = binding
  }

  /**
   * Does nothing if called before onViewCreated has stored the binding.
   */
  fun update(paymentDto: PaymentProfileDTO) {
    binding?.paymentProfileDetails?.updatePaymentProfile(paymentDto)
  }
}
