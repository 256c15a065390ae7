/*
 * Shows the result screen after a successful subscription, with a message built from the benefit
 * title in the activity-scoped BenefitViewModel. It reads `viewModel.benefit`, so an earlier
 * screen must assign it before this view is created, or the lateinit access throws. The close
 * button, the confirm button and the system back press all do the same thing: they close the
 * panels instead of returning to the previous step.
 */
package app.fragment.benefit

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import app.R
import app.databinding.FragmentBenefitSuccessfulBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor

/**
 * Shown as the result of a successful subscription process
 */
class BenefitSuccessfulFragment : BasePanelFragment(R.layout.fragment_benefit_successful) {

    /**
     * Scoped to the activity, so this is the same instance the earlier benefit screens used, and
     * the `benefit` they stored is visible here.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[BenefitViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Subscription Success Feedback")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity
        // `activity` is read once into a local, so the window lookup and the colour lookup use the
        // same possibly-null activity.
        context?.window?.setCustomStatusBarColor(context.colorRes(R.color.background_primary))
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        val binding = FragmentBenefitSuccessfulBinding.bind(view)

        binding.subscriptionSuccessfulCloseButton.setOnClickListener {
            closePanels()
        }

        // Every "[SUBSCRIPTION]" in the resource string is replaced by the title; if the title is
        // null the whole text is set to null and the view shows nothing.
        binding.messageText.text = viewModel.benefit.title?.let { title ->
            getString(R.string.subscription_succcess_message)
                .replace(SUBSCRIPTION_PLACEHOLDER, title)
        }

        // The callback is tied to the view lifecycle, so it is removed when this view is destroyed
        // and cannot stack up across re-creations.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                closePanels()
            }

        binding.confirmButton.setOnClickListener {
            closePanels()
        }
    }

    private companion object {
        const val SUBSCRIPTION_PLACEHOLDER = "[SUBSCRIPTION]"
    }
}
