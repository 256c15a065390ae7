/*
 * Loads payment profiles through a view model shared with the hosting activity and shows them as a
 * list of tiles with an add button. The init blocks inflate and bind the layout, set fade
 * animations on the switcher, observe the view model's live data and only then request the
 * profiles. A non-empty result fills the list and advances the switcher. An empty result hides the
 * switcher, and an error shows a banner and hides the loading view. Tile and add-button taps are
 * forwarded to the public callbacks together with the profile list.
 */
package com.sysarel.businesscomponents.payment.profiles

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AnimationUtils
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.PaymentProfileOverviewBinding
import com.sysarel.businesscomponents.extension.getFleetError
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.customcomponents.panel.ActionTile
import com.sysarel.fleetapi.extension.handleStatus

/**
 * Payment profile overview view. Uses [PaymentProfilesViewModel] for logic handling
 */
class PaymentProfileOverview : LifecycleOwnerConstraintView {

    /**
     * The delegate expression runs during construction, so the view must be attached to a
     * ComponentActivity or the cast throws; the activity scope means views in the same activity
     * share one view model.
     */
    private val viewModel: PaymentProfilesViewModel by (getActivity() as ComponentActivity).viewModels()
    override val lifecycleRegistry: LifecycleRegistry by lazy { createLifecycleRegistry() }
    /**
     * Replaced with the list from each successful non-empty load.
     */
    private var paymentProfileDTOs = listOf<PaymentProfileDTO>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        // Init blocks run in declaration order, so the layout is inflated before the later block
        // binds its children.
        inflate(context, R.layout.payment_profile_overview, this)
    }

    /**
     * Receives the tapped profile and the full list shown; the default does nothing until a caller
     * assigns it.
     */
    var onClickedItem: (PaymentProfileDTO, List<PaymentProfileDTO>) -> Unit = { _, _ -> }

    /**
     * Receives the list current at the time of the last load; after an error that list is empty.
     */
    var onClickedAdd: (List<PaymentProfileDTO>) -> Unit = { }

    private val binding: PaymentProfileOverviewBinding

    init {
        binding = PaymentProfileOverviewBinding.bind(this)

        val animIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        val animOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        binding.paymentProfileOverviewListSwitcher.inAnimation = animIn
        binding.paymentProfileOverviewListSwitcher.outAnimation = animOut

        // The view itself is the lifecycle owner, so updates arrive only while its registry is
        // active.
        viewModel.getPaymentLiveData.observe(this) { resource ->
            resource.handleStatus(
                onSuccess = { profiles ->
                    if (profiles != null) {
                        // Non-empty case: the list is stored and bound before the switcher
                        // advances to its next child.
                        if (!profiles.isNullOrEmpty()) {
                            binding.paymentProfileOverviewListSwitcher.show()
                            paymentProfileDTOs = profiles

                            setupList(profiles)

                            binding.paymentProfileOverviewListSwitcher.showNext()
                        } else {
                            // Empty case: the switcher is hidden but still advanced.
                            binding.paymentProfileOverviewListSwitcher.hide()
                            binding.paymentProfileOverviewListSwitcher.showNext()
                        }
                        // Called in both branches, so the add button appears even when there are
                        // no profiles.
                        showList(profiles)
                    }
                },
                onError = { exception ->
                    exception?.let {
                        // Loading failed, show alert
                        this.getActivity().showNotificationBanner(
                            this,
                            context.getString(R.string.alert_error_title),
                            it.getFleetError(context).message,
                            FleetBanner.BannerType.Error,
                        )
                    }
                    binding.paymentProfileOverviewLoadingView.hide()
                    showList(listOf())
                }
            )
        }

        // Requested after the observer is registered, so the result posted to the live data
        // reaches it.
        viewModel.getPaymentProfiles()
    }

    private fun showList(list: List<PaymentProfileDTO>) {
        binding.paymentProfileOverviewSeparator.show()
        binding.paymentProfileOverviewButtonAdd.show()
        // Each call replaces the listener, so the add callback always gets the list from the
        // latest load.
        binding.paymentProfileOverviewButtonAdd.setOnClickListener {
            onClickedAdd.invoke(list)
        }
        binding.paymentProfileOverviewButtonAdd.setContentDescription(
            context.resources.getString(R.string.paymentViewBtAddPayment)
        )
    }

    private fun setupList(profiles: List<PaymentProfileDTO>) {
        // The extension gets the profiles, a row factory, a binder run with the row as receiver,
        // and a click handler whose receiver is forwarded as the tapped profile.
        binding.paymentProfileOverviewList.setUp(
            profiles,
            { parent ->
                // A row as wide as the list (a view built here would get the list's default, its
                // content's width).
                ActionTile(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
            },
            { item, position ->
                val actionTileView = this as ActionTile
                // The row position is appended to the label, so position 2 ends in "2".
                actionTileView.contentDescription =
                    (actionTileView.context.resources.getString(R.string.paymentViewBtCell) + position)

                val paymentMethod = item.paymentMethods
                val address = item.address

                actionTileView.iconLeft = (
                    actionTileView.context.getDrawableFromResources(
                        R.drawable.icon_payment_profile_overview_card
                    )
                )

                // A null address title gives an empty title.
                actionTileView.title = item.address.title ?: ""

                // The badge appears only when isDefault equals exactly 1; any other value clears
                // the tag.
                actionTileView.tag = (
                    if (address.isDefault == 1) actionTileView.context.getString(R.string.payment_profile_overview_default_badge) else null
                )

                actionTileView.iconRight = (
                    actionTileView.context.getDrawableFromResources(
                        R.drawable.icon_navigation_chevron_right_plain
                    )
                )
                if (paymentMethod != null) {
                    // A method with a null name shows empty info without being marked as an error.
                    actionTileView.info = paymentMethod.name ?: ""
                } else {
                    // No payment method: mark the tile as erroneous and show an error message
                    actionTileView.hasError = true
                    actionTileView.info = (
                        actionTileView.context.getString(R.string.payment_profile_overview_error_missing_method)
                    )
                }
            },
            { _, _ ->
                onClickedItem.invoke(this, profiles)
            }
        )
    }


}
