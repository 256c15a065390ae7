/*
 * Shows the error screen for the benefit flow. It hides the main top bar and sets the status bar
 * to the primary background color. The error view's button opens the subscription overview, while
 * the close button and the system back press both close the panels instead. The screen is tracked
 * once per fragment instance in onCreate, before any view exists.
 */
package app.fragment.benefit

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentBenefitErrorBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.customcomponents.util.Image

/**
 * [BenefitErrorFragment]
 *
 * Shows an error state screen.
 * The customer can go back to the subscription overview via the error view button.
 *
 */
class BenefitErrorFragment : BasePanelFragment(R.layout.fragment_benefit_error) {

    companion object {
        private const val SCREEN_TITLE = "Subscription Error connection"
    }

    // region Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen(SCREEN_TITLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // refresh status bar color
        activity?.run { window.setCustomStatusBarColor(colorRes(R.color.background_primary)) }
        // A null top bar is skipped by the safe call, so a missing main top bar leaves nothing to
        // hide.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        with(FragmentBenefitErrorBinding.bind(view)) {
            subscriptionErrorCloseButton.setOnClickListener {
                closePanels()
            }

            errorView.load(
                getString(R.string.subscription_error_state_title),
                getString(R.string.subscription_error_state_message),
                getString(R.string.subscription_error_state_button_title),
                ContextCompat.getDrawable(requireContext(), R.drawable.error_emoji)?.let { Image.LocalImage(it) },
            ) {
                // Leaves this screen through the nav-graph action to the overview destination
                // rather than popping back.
                findNavController().navigate(R.id.action_subscriptionError_to_subscriptionOverview)
            }
        }

        val onBackPressedCallback = this.requireActivity().onBackPressedDispatcher
        // Bound to viewLifecycleOwner, so the callback is removed with the view and a recreated
        // view does not stack a second one. While enabled, it takes over back handling, so back
        // closes the panels.
        onBackPressedCallback.addCallback(viewLifecycleOwner) {
            closePanels()
        }
    }

    // endregion
}
