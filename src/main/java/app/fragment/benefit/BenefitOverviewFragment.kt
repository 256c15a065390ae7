/*
 * Loads the customer's and the available benefits through an activity-scoped view model and fills
 * two list views from the observed result. onCreate starts the request, and onViewCreated observes
 * the LiveData and rebuilds both lists on every emission. Empty or failed results are recorded as
 * flags in listErrorResponse. navigateWithCondition leaves for the empty or error screen only once
 * both lists share the same condition. The customer section also shows bonus meter credits and a
 * free unlocks label taken from the current user.
 */
package app.fragment.benefit

import app.fragment.BasePanelFragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentBenefitOverviewBinding
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.setCustomStatusBarColor
import com.sysarel.fleetapi.extension.handleStatus
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormatSymbols

@AndroidEntryPoint(BasePanelFragment::class)
class BenefitOverviewFragment : Hilt_BenefitOverviewFragment(R.layout.fragment_benefit_overview) {

    companion object {
        private const val SCREEN_TITLE = "Subscriptions Overview"
    }

    // region Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen(SCREEN_TITLE)
        // Requested here rather than in onViewCreated, so recreating the view reuses the held
        // LiveData value instead of fetching again.
        viewModel.getBenefits()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // refresh status bar color
        activity?.run { window.setCustomStatusBarColor(colorRes(R.color.background_primary)) }
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        // The LiveData sits in an activity-scoped view model, so a value it already holds is
        // delivered as soon as this observer becomes active.
        viewModel.benefitDTOLiveData.observe(viewLifecycleOwner) {
            it.handleStatus(
                onSuccess = { benefitDTO ->
                    benefitDTO?.let {
                        FragmentBenefitOverviewBinding.bind(view).run {

                            membershipOverviewList.run {
                                init(it.availableBenefitList)

                                // The available list is checked first, so on its own it sets one
                                // flag and does not navigate. If the customer list is also empty,
                                // the customer branch below sets the second flag, and that call
                                // navigates.
                                if (it.availableBenefitList.isEmpty()) {
                                    listErrorResponse = listErrorResponse.copy(availableListEmptyResponse = true)
                                    navigateWithCondition(R.id.action_subscriptionOverview_to_subscriptionEmpty, listErrorResponse)
                                }

                                onItemClick = membershipItemClickListener(this@BenefitOverviewFragment)
                            }

                            customerOverviewList.run {
                                init(it.customerBenefitList)
                                // Shown again for a list that an earlier, empty result hid.
                                show()
                                separator.show()

                                title = context.getString(R.string.subscription_overview_list_customer_section_title)
                                subtitle = context.getString(R.string.subscription_overview_list_customer_section_subtitle)

                                val bonusMeters = userDataProvider.currentUser.bonusMeters().toInt()
                                credits = bonusMeters

                                // Unlimited unlocks take precedence. unlimitedFreeUnlocks 1 with
                                // freeUnlocks 3 shows the locale's infinity symbol, 0 and 3 shows
                                // "3", and 0 and 0 leaves the label empty.
                                val unlocks = if (userDataProvider.currentUser.unlimitedFreeUnlocks > 0) {
                                    // Infinity symbol
                                    DecimalFormatSymbols.getInstance().infinity
                                } else if (userDataProvider.currentUser.freeUnlocks > 0) {
                                    // Regular number
                                    userDataProvider.currentUser.freeUnlocks.toString()
                                } else {
                                    // Do not show any text
                                    ""
                                }
                                this.unlocks = unlocks

                                // Runs after the show() above, so an empty customer list ends up
                                // hidden along with its separator.
                                if (it.customerBenefitList.isEmpty()) {
                                    hide()
                                    separator.hide()

                                    listErrorResponse = listErrorResponse.copy(customerListEmptyResponse = true)
                                    navigateWithCondition(R.id.action_subscriptionOverview_to_subscriptionEmpty, listErrorResponse)
                                }

                                onItemClick = customerItemClickListener(this@BenefitOverviewFragment)
                            }
                        }
                    } ?: run {
                        // A successful but null result sets both empty flags at once, which meets
                        // the condition and opens the empty screen.
                        listErrorResponse = listErrorResponse.copy(
                            customerListEmptyResponse = true,
                            availableListEmptyResponse = true
                        )
                        navigateWithCondition(R.id.action_subscriptionOverview_to_subscriptionEmpty, listErrorResponse)
                    }
                },
                onError = {
                    listErrorResponse = listErrorResponse.copy(
                        customerListFailResponse = true,
                        availableListFailResponse = true
                    )
                    navigateWithCondition(R.id.action_subscriptionOverview_to_subscriptionError, listErrorResponse)
                },
            )
        }

        // Wired outside the observer, so the back button works before any result arrives and gets
        // one listener per view.
        FragmentBenefitOverviewBinding.bind(view).run {
            subscriptionOverviewButtonBack.setOnClickListener {
                closePanels()
            }
        }
    }

    // endregion

    // region Private

    private val viewModel: BenefitViewModel by lazy {
        // Scoped to the activity, so this fragment shares the view model instance and its loaded
        // data with that activity's other fragments. It also survives this fragment's recreation.
        // Because of lazy, it is first resolved in onCreate.
        ViewModelProvider(requireActivity()).get(BenefitViewModel::class.java)
    }

    private fun navigateWithCondition(routeId: Int, condition: BenefitListErrorResponse) {
        // Navigates only when both lists are empty or both failed. For example,
        // customerListEmptyResponse true with availableListEmptyResponse false does nothing, and
        // so does one list failed with the other empty.
        if ((condition.customerListEmptyResponse && condition.availableListEmptyResponse) ||
            (condition.customerListFailResponse && condition.availableListFailResponse)
        ) {
            findNavController().navigate(routeId)
        }
    }

    /**
     * The flags accumulate across emissions for the life of this fragment instance. Each update
     * replaces the value through copy, and the shown code only ever sets flags to true.
     */
    private var listErrorResponse = BenefitListErrorResponse()

    // endregion
}
