/*
 * Shows a confirmation screen for a cancelled customer plan. It records a screen view, recolors
 * the status bar, hides the main top bar and fills the cancelled-subscription view from the
 * benefit held in the shared BenefitViewModel. Confirm navigates to the subscription overview,
 * while close, cancel and system back all call closePanels.
 */
package app.fragment.benefit

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentBenefitCancelBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan

class BenefitCancelFragment : BasePanelFragment(R.layout.fragment_benefit_cancel) {

    /**
     * Scoped to the activity, so this screen reads the same benefit that earlier screens stored
     * there. It is resolved lazily on first use in onViewCreated, when the activity is attached.
     */
    private val viewModel: BenefitViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BenefitViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.trackScreen("Subscription Cancelling confirmation")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { it.window.setCustomStatusBarColor(it.colorRes(R.color.background_primary)) }

        val binding = FragmentBenefitCancelBinding.bind(view)

        // Precondition: the shared benefit must be a CustomerPlan here, or the cast throws
        // ClassCastException.
        binding.cancelledSubscriptionView.init(viewModel.benefit as CustomerPlan)


        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        binding.subscriptionCancelButtonClose.setOnClickListener {
            closePanels()
        }

        binding.cancelledSubscriptionView.onConfirm = {
            findNavController().navigate(R.id.action_subscriptionCancelled_to_subscriptionOverview)
        }

        binding.cancelledSubscriptionView.onCancel = {
            closePanels()
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            closePanels()
        }
    }
}
