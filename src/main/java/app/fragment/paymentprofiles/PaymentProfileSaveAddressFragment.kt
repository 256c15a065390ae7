/*
 * Shows the screen where the user edits or creates the address of the payment profile held in the
 * activity-scoped PaymentProfileViewModel. Other payment profile screens read that same view
 * model. The address view is prefilled from currentPaymentProfileDTO. Its update and create
 * callbacks write their result back to that field before navigating on.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentPaymentProfileEditAddressBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView

class PaymentProfileSaveAddressFragment : BasePanelFragment(R.layout.fragment_payment_profile_edit_address) {

	/**
	 * The view model is scoped to the activity and created lazily, so it must first be read while
	 * the fragment is attached, and its state outlives moves between fragments.
	 */
	private val viewModel: PaymentProfileViewModel by lazy {
		ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		analytics.trackScreen("Payment Profile Address")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Safe call: if no main top bar is present, nothing is hidden.
		toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

		val binding = FragmentPaymentProfileEditAddressBinding.bind(view)

		// When no current profile is set, the address view keeps its initial content.
		viewModel.currentPaymentProfileDTO?.let {
			binding.paymentProfileEditAddress.updateAddress(it)
		}

		binding.paymentProfileEditAddressButtonBack.setOnClickListener {
			back()
		}

		with(binding.paymentProfileEditAddress) {
			// A null result is ignored, so nothing is stored and the screen stays put.
			onUpdateAddress = {
				if (it != null) {
					viewModel.currentPaymentProfileDTO = it
					findNavController().navigate(R.id.action_paymentProfileSaveAddressFragment_to_paymentProfileDetailFragment)
				}
			}

			onCreateAddress = {
				if (it != null) {
					viewModel.currentPaymentProfileDTO = it
					// If any stored profile has non-null paymentMethods, the overview opens with
					// saving enabled. Otherwise, including when the list is empty, type selection
					// opens.
					if (viewModel.paymentProfileDTOs.any { profile -> profile.paymentMethods != null }) {
						findNavController().navigate(PaymentProfileSaveAddressFragmentDirections.actionPaymentProfileSaveAddressFragmentToFragmentPaymentProfileMethodOverview(true))
					} else {
						findNavController().navigate(R.id.action_paymentProfileSaveAddressFragment_to_paymentProfilePaymentMethodTypeSelection)
					}
				}
			}
		}

	}
}
