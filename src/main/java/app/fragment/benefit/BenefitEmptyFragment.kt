/*
 * Shows an empty state for subscriptions. After tracking the screen, recoloring the status bar and
 * hiding the main top bar, it fills the empty view with three strings and two icons. The close
 * button, the empty view's button and system back all call closePanels, so every exit from this
 * screen goes through that call rather than a back navigation.
 */
package app.fragment.benefit

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import app.R
import app.databinding.FragmentBenefitEmptyBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.util.Image

class BenefitEmptyFragment : BasePanelFragment(R.layout.fragment_benefit_empty) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.trackScreen("Subscription Empty State")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { it.window.setCustomStatusBarColor(it.colorRes(R.color.background_primary)) }

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        FragmentBenefitEmptyBinding.bind(view).apply {

            subscriptionEmptyCloseButton.setOnClickListener {
                closePanels()
            }

            // Each drawable is wrapped in Image.LocalImage only when ContextCompat finds it, and a
            // missing one is passed as null.
            emptyView.load(
                title = getString(R.string.subscription_empty_state_title),
                message = getString(R.string.subscription_empty_state_message),
                buttonText = getString(R.string.subscription_empty_state_button_title),
                mainIconDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.empty_emoji)?.let { Image.LocalImage(it) },
                buttonIconDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_map)?.let { Image.LocalImage(it) },
                onButtonClickCallback = {
                    closePanels()
                }
            )
        }

        // Registered with viewLifecycleOwner, so the handler is removed with the view and a
        // recreated view does not stack a second one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            closePanels()
        }
    }
}
