/*
 * Shows a titled list of available benefits, each row carrying a title, a description and a
 * pricing line assembled from fees, credits, discounts and free unlocks. The caller supplies the
 * rows through init and receives taps through onItemClick. Each attach asks the activity-scoped
 * ViewModel to load benefits. The pricing line comes from getItemPricingDescription, which uses
 * the two cycle helpers for localized period labels.
 */
package com.sysarel.feature_benefit.overview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.setMargins
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.feature_benefit.R
import com.sysarel.feature_benefit.databinding.BenefitOverviewListBinding
import com.sysarel.feature_benefit.databinding.BenefitOverviewListItemBinding
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import com.sysarel.fleetapi.model.benefit.pass.AvailablePass
import com.sysarel.fleetapi.model.benefit.plan.AvailablePlan
import com.sysarel.fleetapi.model.benefit.plan.BillingCycle
import com.sysarel.fleetapi.model.benefit.plan.SubscriptionCycle
import java.util.Currency

class BenefitOverviewListView : LifecycleOwnerConstraintView {

    private companion object {
        private const val TWO_DECIMAL_FACTOR = "%.2f"
        private const val SUBSCRIPTION_PERIOD = "[PERIOD_SUB]"
    }

    /**
     * The delegate expression runs during construction, so the view must be created inside a
     * ComponentActivity or the cast fails; the ViewModel is looked up in that activity on first
     * access.
     */
    private val viewModel: BenefitOverviewListViewModel by (getActivity() as ComponentActivity).viewModels()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The initializer does not run the setter, so the resource default is not pushed into the
     * layout until the property is assigned.
     */
    var title: String =
        context.getString(R.string.subscription_overview_list_title)
        set(value) {
            field = value
            binding.benefitOverviewTitleText.text = value
        }
    var subtitle: String =
        context.getString(R.string.subscription_overview_list_description)
        set(value) {
            field = value
            binding.benefitDescriptionText.text = value
        }

    var onItemClick: (AvailableBenefit) -> (Unit) = {}
    var onError: (() -> (Unit)) = {}

    private val binding: BenefitOverviewListBinding

    init {
        // Inflate the layout into this view, then bind to it
        ConstraintLayout.inflate(context, R.layout.benefit_overview_list, this)
        binding = BenefitOverviewListBinding.bind(this)
    }

    fun init(availableBenefitList: List<AvailableBenefit>) {
        setupRecycler(availableBenefitList)
    }

    /**
     * Runs on every attach, so re-attaching the view triggers another load.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.getBenefits()
    }

    /**
     * Binds each entry to a row layout and passes a tap to onItemClick with the entry at that
     * position in this same list.
     */
    private fun setupRecycler(list: List<AvailableBenefit>) {
        binding.benefitOverviewRecyclerList.setUp(
            list,
            { R.layout.benefit_overview_list_item },
            { item, position ->
                BenefitOverviewListItemBinding.bind(this).apply {
                    if (position == 0) {
                        benefitItemRoot.setMargins(
                            marginTop = getDimension(
                                R.dimen.benefit_overview_first_item_margin
                            ).toInt()
                        )
                    }
                    benefitTitle.text = item.title
                    benefitSubtitle.text = item.description
                    benefitPricing.text = getItemPricingDescription(item)
                    benefitInfo.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                }
            },
            { _, position ->
                onItemClick.invoke(list[position])
            }
        )
    }

    /**
     * For example, a plan billed monthly at 9.5 EUR with 10 credits, a 20 percent discount and 3
     * free unlocks gives 9.50 € / <month> + 10 <credits> & 20% <discount> + 3 <free unlocks>, with
     * every label taken from resources.
     */
    private fun getItemPricingDescription(benefit: AvailableBenefit): String {
        val isPlan = benefit is AvailablePlan
        var prefixPricing = ""
        if (isPlan) {
            val billingCycle = (benefit as AvailablePlan).billingCycle?.let { getDurationForBillingCycle(it) }
                ?: ""
            // Uses the default locale, so 9.5 becomes 9.50 or 9,50.
            val fee = String.format(TWO_DECIMAL_FACTOR, benefit.recurringFee)
            // Currency.getInstance throws for a code that is not a known ISO 4217 code, and the
            // symbol follows the default locale.
            val currency = Currency.getInstance(benefit.currencyCode)
            val currencySymbol = currency.symbol
            prefixPricing = "$fee $currencySymbol / $billingCycle "
        }
        val credits = benefit.credits
        // A null discount or credit count counts as zero and produces no text.
        val discount = benefit.discountPercentage?.toDouble() ?: 0.0
        val hasCredits = (credits ?: 0L) > 0
        val hasDiscount = discount > 0
        // When both are present, a non-plan entry gets no plus sign, only a leading space before
        // the credit count.
        var description = if (hasCredits && hasDiscount) {
            val prefix = if (isPlan) "+" else ""
            "$prefix $credits ".plus(context.getString(R.string.subscription_overview_list_label_credits)).plus(" & ").plus("${benefit.discountPercentage}% ").plus(context.getString(R.string.subscription_overview_list_label_discount))
        } else if (hasCredits) {
            "+ $credits ".plus(context.getString(R.string.subscription_overview_list_label_credits))
        } else if (hasDiscount) {
            "+ ${benefit.discountPercentage}% ".plus(context.getString(R.string.subscription_overview_list_label_discount))
        } else {
            ""
        }
        val unlimitedFreeUnlocks = benefit.freeUnlocksUnlimited
        val freeUnlocks = benefit.freeUnlocks

        // Free unlocks description
        if (unlimitedFreeUnlocks != null && unlimitedFreeUnlocks > 0) {
            description += " + ".plus(context.getString(R.string.subscription_overview_list_label_unlimited_free_unlocks))
        } else if (freeUnlocks != null && freeUnlocks > 0) {
            description += " + ".plus("$freeUnlocks ").plus(context.getString(R.string.subscription_overview_list_label_free_unlocks))
        }

        if (isPlan) {
            val plan = (benefit as AvailablePlan)
            val subscriptionDuration =
                plan.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }
                    ?: ""
            // Any [PERIOD_SUB] token in the assembled labels is replaced by the subscription cycle
            // label, or removed when the cycle is missing or unmapped.
            description = description.replace(
                SUBSCRIPTION_PERIOD,
                subscriptionDuration
            )
        }
        // A pass discards any plan prefix and joins its price as a double directly to the currency
        // code, so 5 with EUR gives 5.0EUR. before the description.
        if (benefit is AvailablePass) {
            prefixPricing =
                "${benefit.price?.toDouble()}${benefit.currencyCode}. "
        }

        return prefixPricing + description
    }

    /**
     * Maps four billing cycles to localized period labels; any other value yields an empty label,
     * leaving the prefix ending in a bare slash.
     */
    private fun getDurationForBillingCycle(billingCycle: BillingCycle): String {
        return when (billingCycle) {
            BillingCycle.WEEKLY -> return context.getString(R.string.subscription_overview_list_label_week)
            BillingCycle.MONTHLY -> return context.getString(R.string.subscription_overview_list_label_month)
            BillingCycle.QUARTERLY -> return context.getString(R.string.subscription_overview_list_label_quarter)
            BillingCycle.HALF_YEARLY -> return context.getString(R.string.subscription_overview_list_label_half_year)
            else -> ""
        }
    }

    /**
     * Same mapping for subscription cycles, used to fill the period token; other values give an
     * empty string.
     */
    private fun getDurationForSubscriptionCycle(subscriptionCycle: SubscriptionCycle): String {
        return when (subscriptionCycle) {
            SubscriptionCycle.WEEKLY -> return context.getString(R.string.subscription_overview_list_label_week)
            SubscriptionCycle.MONTHLY -> return context.getString(R.string.subscription_overview_list_label_month)
            SubscriptionCycle.QUARTERLY -> return context.getString(R.string.subscription_overview_list_label_quarter)
            SubscriptionCycle.HALF_YEARLY -> return context.getString(R.string.subscription_overview_list_label_half_year)
            else -> ""
        }
    }
}
