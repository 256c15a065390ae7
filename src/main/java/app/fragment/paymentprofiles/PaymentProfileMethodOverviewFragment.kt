/*
 * Shows the payment methods of the profile currently held in the activity-wide
 * PaymentProfileViewModel, and lets the user toggle an edit mode or go on to add a method. When
 * the list view reports chosen payment methods, they are written into that shared profile and its
 * address. The change is passed to the detail fragment if that fragment is on the back stack. The
 * boolean navigation argument saveButtonEnabled selects the flow: when true, the edit button is
 * hidden and a selection ends with a success banner and a move to the profile overview; otherwise
 * it goes back. The binding must be assigned before setupNavigation runs, because every handler
 * reads it.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.R
import app.databinding.FragmentPaymentProfileMethodOverviewBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView

import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner

class PaymentProfileMethodOverviewFragment :
    BasePanelFragment(R.layout.fragment_payment_profile_method_overview) {

    /**
     * Scoped to the activity, so this is the same instance other fragments of that activity get,
     * which is how currentPaymentProfileDTO set elsewhere reaches this screen.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java)
    }
    private val args: PaymentProfileMethodOverviewFragmentArgs by navArgs()

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPaymentProfileMethodOverviewBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.trackScreen("Select Payment Method")

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        binding = FragmentPaymentProfileMethodOverviewBinding.bind(view).also {
            // In the save flow the edit/done button is hidden, so edit mode stays false there.
            if (args.saveButtonEnabled) it.paymentMethodsButtonAction.hide()
        }

        // Must run after the binding is assigned, since the listeners and setTopBarActionText
        // dereference it.
        setupNavigation()
    }

    private fun setupNavigation() {
        //Navigation Children
        binding.paymentProfileMethodOverviewButtonBack.setOnClickListener {
            back()
        }
        binding.paymentMethodsButtonAction.setOnClickListener {
            // Flips the mode and then relabels the button, e.g. false becomes true and the button
            // now reads "done".
            binding.paymentProfileMethodsOverview.isOnEditMode =
                !binding.paymentProfileMethodsOverview.isOnEditMode
            setTopBarActionText()
        }

        binding.paymentProfileMethodsOverview.apply {
            hasSaveButton = args.saveButtonEnabled
            isOnEditMode = false
            // Edit mode was just forced to false, so this sets the initial "edit" label.
            setTopBarActionText()
            onClickedAddPaymentMethod = {
                // navigate to select payment type
                findNavController().navigate(
                    R.id.action_fragmentPaymentProfileMethodOverview_to_paymentProfilePaymentMethodTypeSelection
                )
            }

            // With no current profile, load is never called, so the list stays empty and no
            // selection callback is registered.
            viewModel.currentPaymentProfileDTO?.let { paymentProfile ->

                load(
                    paymentProfile.address,
                    viewModel.paymentProfileDTOs.map { it.address }
                ) { paymentMethods ->
                    paymentProfile.apply {
                        this.paymentMethods = paymentMethods
                        // Keeps every other address field and replaces only paymentMethodId with
                        // the id of the chosen methods.
                        this.address = this.address.copy(paymentMethodId = paymentMethods.id)

                        // getBackStackEntry throws IllegalArgumentException when the detail
                        // destination is not on the back stack. The error is logged and the
                        // navigation below still runs.
                        try {
                            findNavController()
                                .getBackStackEntry(R.id.paymentProfileDetailFragment)
                                .let {
                                    // The detail fragment is looked up by its back stack entry's id,
                                    // its tag in the manager that hosts this fragment; if none
                                    // matches, the cast yields null and no update happens.
                                    val detail = parentFragmentManager.findFragmentByTag(it.id)
                                        as PaymentProfileDetailsFragment?
                                    detail?.update(this)
                                }
                        } catch (e: IllegalArgumentException) {
                            log.error(e)
                        }
                    }

                    // The same flag that hid the edit button decides where a selection leads.
                    if (args.saveButtonEnabled) {
                        showPaymentProfileCreatedBanner()
                        findNavController().navigate(PaymentProfileMethodOverviewFragmentDirections.actionFragmentPaymentProfileMethodOverviewToPaymentProfileOverviewFragment(
                            viewModel.userEmail
                        ))
                    } else {
                        back()
                    }
                }
            }
        }
    }

    /**
     * Uses requireView, so it throws if called while the fragment has no view.
     */
    internal fun showPaymentProfileCreatedBanner() {
        requireActivity().showNotificationBanner(
            requireView(),
            getString(R.string.payment_profile_address_create_address_success_banner_title),
            getString(R.string.payment_profile_address_create_address_success_banner_message),
            FleetBanner.BannerType.Success
        )
    }

    private fun setTopBarActionText() {
        // The label and its accessibility description follow the mode. If the fragment is
        // detached, context is null and the description becomes null.
        if (binding.paymentProfileMethodsOverview.isOnEditMode) {
            binding.paymentMethodsButtonAction.text =
                getString(R.string.payment_methods_overview_topbar_button_done)
            binding.paymentMethodsButtonAction.contentDescription =
                context?.resources?.getString(R.string.paymentMethodViewBtDone)
        } else {
            binding.paymentMethodsButtonAction.text =
                getString(R.string.payment_methods_overview_topbar_button_edit)
            binding.paymentMethodsButtonAction.contentDescription =
                context?.resources?.getString(R.string.paymentMethodViewBtEdit)
        }
    }
}
