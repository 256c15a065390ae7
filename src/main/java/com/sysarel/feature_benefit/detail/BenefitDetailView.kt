/*
 * Shows the detail screen for a single benefit, which may be a subscription plan or a pass, either
 * already owned by the customer or still available to buy. The host calls init with a Benefit.
 * init fills the rows every benefit shares, then branches on the concrete type to setupPlan or
 * setupPass, the info panel and the buttons. For a running or upcoming owned plan, the cancel
 * button opens a confirmation dialog whose positive action asks the activity-scoped view model to
 * cancel. The result comes back through the LiveData observer registered in the constructor and is
 * passed on through onCancel or an error banner. Every text is built by literal String.replace of
 * bracketed tokens inside string resources.
 */
package com.sysarel.feature_benefit.detail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sysarel.businesscomponents.extension.toBulletFormat
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.extension.stringRes
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.feature_benefit.R
import com.sysarel.feature_benefit.databinding.BenefitDetailViewBinding
import com.sysarel.feature_benefit.extension.toBenefitDateFormat
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.benefit.Benefit
import com.sysarel.fleetapi.model.benefit.BenefitCustomerState
import com.sysarel.fleetapi.model.benefit.pass.AvailablePass
import com.sysarel.fleetapi.model.benefit.pass.CustomerPass
import com.sysarel.fleetapi.model.benefit.pass.Pass
import com.sysarel.fleetapi.model.benefit.pass.PassTimeUnit
import com.sysarel.fleetapi.model.benefit.plan.AvailablePlan
import com.sysarel.fleetapi.model.benefit.plan.BillingCycle
import com.sysarel.fleetapi.model.benefit.plan.CreditMode
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan
import com.sysarel.fleetapi.model.benefit.plan.Plan
import com.sysarel.fleetapi.model.benefit.plan.SubscriptionCycle

/**
 * Custom view that renders one Benefit. It hands purchase and successful cancellation back to its
 * host through the two callback properties, and it must be given its data through init after
 * construction.
 */
class BenefitDetailView : LifecycleOwnerConstraintView {
    /**
     * Assigned in both constructors right after inflation, so it is ready before init or any
     * observer callback can run.
     */
    lateinit var binding: BenefitDetailViewBinding
    // Shared with the hosting activity
    private val viewModel: BenefitDetailViewModel by (getActivity() as ComponentActivity).viewModels()
    /**
     * Called with the current benefit when the subscribe or pay button is tapped. The default does
     * nothing until the host assigns a handler.
     */
    var onButtonClick: (Benefit) -> Unit = { }
    /**
     * Called only after the view model reports that a cancellation succeeded. The benefit passed
     * is the one last given to init.
     */
    var onCancel: (Benefit) -> Unit = {}
    /**
     * Set by init and read later by the cancel-result observer and the button listeners, so a
     * callback that fires before init throws UninitializedPropertyAccessException.
     */
    private lateinit var customerBenefit: Benefit

    /**
     * Both constructors do the same three steps: inflate into this view, bind, and subscribe to
     * the cancel result with this view as the lifecycle owner.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.benefit_detail_view, this)
        binding = BenefitDetailViewBinding.bind(this)
        viewModel.cancelSubscriptionLivedata.observe(this) {
            // The first lambda forwards a successful status to onCancel, and the second lambda
            // shows the error banner.
            it.handleStatus(
                { onCancel(customerBenefit) },
                { showCancelError() }
            )
        }
    }

    /**
     * Constructor used for layout inflation from XML. It repeats the setup of the single-argument
     * constructor step for step.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.benefit_detail_view, this)
        binding = BenefitDetailViewBinding.bind(this)
        viewModel.cancelSubscriptionLivedata.observe(this) {
            it.handleStatus(
                { onCancel(customerBenefit) },
                { showCancelError() }
            )
        }
    }

    /**
     * Can be called again with another benefit, because each call rewrites the texts and reassigns
     * the listeners. Visibility flags that only some branches touch keep whatever value they
     * already had.
     */
    fun init(customerBenefit: Benefit) {
        this.customerBenefit = customerBenefit

        binding.run {
            subscriptionDetailsTitle.text = customerBenefit.title
            subscriptionDetailsDescription.text = customerBenefit.longDescription

            // A null credits value counts as zero, so the row is shown only for a positive count.
            // For example, credits 5 puts "5" in place of the credits token.
            if ((customerBenefit.credits ?: 0L) > 0L) {
                subscriptionDetailsPlanCredits.show()
                subscriptionDetailsPlanCredits.text =
                    context.getString(R.string.subscription_details_credits)
                        .replace(CREDITS, customerBenefit.credits.toString())
            } else {
                subscriptionDetailsPlanCredits.hide()
            }

            // When discountPercentage is null, the text is set to null. The string is inserted
            // exactly as received.
            subscriptionDescriptionPlanDiscount.text =
                customerBenefit.discountPercentage?.let {
                    context.getString(R.string.subscription_details_discount)
                        .replace(DISCOUNT_PERCENTAGE, it)}

            (customerBenefit.discountPercentage?.toDouble() ?: DECIMAL_NUMBER_FACTOR)
                .also {
                    when {
                        it <= DECIMAL_NUMBER_FACTOR ->
                            subscriptionDescriptionPlanDiscount.hide()
                        else ->
                            subscriptionDescriptionPlanDiscount.show()
                    }
                }

            // Unlimited unlocks take priority over a counted number. Counted unlocks are shown
            // only when the unlimited value is null or not positive.
            if (customerBenefit.freeUnlocksUnlimited != null && customerBenefit.freeUnlocksUnlimited!! > 0) {
                subscriptionDescriptionPlanUnlocks.show()
                subscriptionDescriptionPlanUnlocks.text =
                    context.getString(R.string.subscription_details_unlocks_unlimited)
            } else if (customerBenefit.freeUnlocks != null && customerBenefit.freeUnlocks!! > 0) {
                subscriptionDescriptionPlanUnlocks.show()
                // The same count fills both unlock tokens. For example, freeUnlocks 3 replaces
                // every [PLACEHOLDER_UNLOCKS] and every [PLACEHOLDER] with "3".
                subscriptionDescriptionPlanUnlocks.text =
                    context.getString(R.string.subscription_details_unlocks)
                            .replace(
                                    PLACEHOLDER_UNLOCKS,
                            customerBenefit.freeUnlocks.toString()
                            )
                            .replace(
                                    UNLOCKS,
                            customerBenefit.freeUnlocks.toString()
                            )

            } else {
                subscriptionDescriptionPlanUnlocks.hide()
            }

            // Dispatches on the runtime type. A Benefit of any other type gets only the shared
            // rows above and the subscribe listener below.
            when (customerBenefit) {
                is CustomerPlan -> {
                    setupPlan(customerBenefit)
                    subscriptionDetailsPlanActivation.show()
                    // A null subscriptionTime leaves the date text null. The same rule applies to
                    // the renewal date.
                    subscriptionDetailsConditionActivationDate.text =
                            customerBenefit.subscriptionTime?.toBenefitDateFormat(context)

                    subscriptionDetailsPlanRenewal.show()
                    subscriptionDetailsConditionRenewalDate.text =
                            customerBenefit.billingCycleTimeEnd?.toBenefitDateFormat(context)

                    // An isCancelled value of 0 means the plan is still active, and the panel then
                    // follows the state. Any other value takes the cancelled branch.
                    if (customerBenefit.isCancelled == 0) {
                        when (customerBenefit.state) {
                            BenefitCustomerState.RUNNING -> {
                                setInfoPanel(
                                        drawableRes = R.drawable.icon_detail_check_outlined,
                                        text = context.getString(R.string.subscription_details_info_running_title),
                                        description = null,
                                        colorRes = R.color.subscription_details_info_panel_color_positive,
                                        textColor = R.color.subscription_details_info_panel_color_positive_text_color
                                )

                                // Owned running plans can only be cancelled, not bought again. The
                                // cancel button opens the confirmation dialog rather than
                                // cancelling directly.
                                buttonSubscribe.hide()
                                buttonCancelSubscription.show()
                                buttonCancelSubscription.setOnClickListener {
                                    showAlert(customerBenefit)
                                }
                            }
                            BenefitCustomerState.UPCOMING -> {
                                setInfoPanel(
                                        drawableRes = R.drawable.icon_detail_check_outlined,
                                        text = context.getString(R.string.subscription_details_info_upcoming_title),
                                        description =  context.getString(R.string.subscription_details_info_upcoming_message)
                                                .replace(DATE, customerBenefit.subscriptionCycleTimeBegin?.toBenefitDateFormat(context).orEmpty()),
                                        colorRes = R.color.subscription_details_info_panel_color_positive,
                                        textColor = R.color.subscription_details_info_panel_color_positive_text_color
                                )

                                buttonSubscribe.hide()
                                buttonCancelSubscription.show()
                                buttonCancelSubscription.setOnClickListener {
                                    showAlert(customerBenefit)
                                }
                            }
                            else -> {
                                // Every state other than RUNNING and UPCOMING lands here. This
                                // branch relabels the subscribe button but does not change the
                                // visibility of either button.
                                setInfoPanel(
                                        drawableRes = R.drawable.icon_detail_close_outlined,
                                        text = context.getString(R.string.subscription_details_info_expired_title),
                                        description = context.getString(R.string.subscription_details_info_expired_message),
                                        colorRes = R.color.subscription_details_info_panel_color_negative,
                                        textColor = R.color.subscription_details_info_panel_color_negative_text_color
                                )

                                buttonSubscribe.text = context.getString(R.string.subscription_details_info_expired_button_subscribe)
                            }
                        }
                    } else {
                        // The message takes the end of the subscription cycle as the date. The
                        // cancel button's visibility is not changed here.
                        setInfoPanel(
                                drawableRes = R.drawable.icon_detail_close_outlined,
                                text = context.getString(R.string.subscription_details_info_cancelled_title),
                                description = context.getString(R.string.subscription_details_info_cancelled_message)
                                        .replace(DATE, customerBenefit.subscriptionCycleTimeEnd?.toBenefitDateFormat(context).orEmpty()),
                                colorRes = R.color.subscription_details_info_panel_color_negative,
                                textColor = R.color.subscription_details_info_panel_color_negative_text_color
                        )
                        buttonSubscribe.hide()
                    }
                }
                is CustomerPass -> {
                    // setupPass runs before the date rows and overrides the plan-specific labels
                    // and rows with pass texts.
                    setupPass(customerBenefit)

                    subscriptionDetailsConditionActivationDate.text =
                            customerBenefit.activationDate?.toBenefitDateFormat(context)

                    subscriptionDetailsConditionRenewalDate.text =
                            customerBenefit.expirationTime?.toBenefitDateFormat(context)

                    subscriptionDetailsDescription.show()
                    setInfoPanel(
                            drawableRes = R.drawable.icon_detail_check_outlined,
                            text = context.getString(R.string.subscription_details_info_running_title),
                            description = null,
                            colorRes = R.color.subscription_details_info_panel_color_positive,
                            textColor = R.color.subscription_details_info_panel_color_positive_text_color
                    )

                    // An owned pass offers neither purchase nor cancellation, so both buttons are
                    // hidden.
                    buttonCancelSubscription.hide()
                    buttonSubscribe.hide()
                    subscriptionDetailsDescription.hide()
                }
                is AvailablePlan -> {
                    // A plan that is not owned has no activation, renewal or status, so those rows
                    // and the info panel are hidden before the pricing rows are filled.
                    subscriptionDetailsPlanActivation.hide()
                    subscriptionDetailsPlanRenewal.hide()
                    subscriptionDetailsInfoPanel.hide()
                    subscriptionDetailsDescription.show()

                    setupPlan(customerBenefit)
                }
                is AvailablePass -> {
                    setupPass(customerBenefit)

                    subscriptionDetailsConditionActivationDate.text =
                            context.getString(R.string.benefits_detail_pass_activation_description)

                    // The inner call builds the period text and the outer replace inserts it. For
                    // example, DAYS with an amount of 7 gives the days string with "7" inserted,
                    // which then fills [PASS_PERIOD] in the expiration description.
                    subscriptionDetailsConditionRenewalDate.text =
                            context.getString(R.string.benefits_detail_pass_list_expiration_description)
                                    .replace(PASS_PERIOD,  getTimeUnitString(customerBenefit.timeUnit, customerBenefit.timeAmount)
                                    )

                    subscriptionDetailsDescription.show()
                    subscriptionDetailsInfoPanel.hide()
                    buttonSubscribe.text = context.getString(R.string.benefits_pass_button_pay_title)
                }
            }

            // Assigned for every type after the branches, so the callback always receives the
            // benefit from the latest init.
            buttonSubscribe.setOnClickListener {
                onButtonClick(customerBenefit)
            }

            // Applied to all six rows after every branch has written its texts, including rows
            // that are hidden for this benefit.
            subscriptionDetailsPlanCredits.toBulletFormat()
            subscriptionDescriptionPlanDiscount.toBulletFormat()
            subscriptionDescriptionPlanUnlocks.toBulletFormat()
            subscriptionDetailsConditionRenewal.toBulletFormat()
            subscriptionDetailsConditionExpiration.toBulletFormat()
            subscriptionDetailsConditionUnlocks.toBulletFormat()
        }
    }

    /**
     * Fills the plan's title, conditions, unlocks, pricing and tax rows. The title, conditions and
     * pricing texts use the Plan's billing and subscription cycles.
     */
    private fun setupPlan(customerBenefit: Plan) {
        // Narrows the Plan to one of its two concrete types so credits, unlocks, currency and tax
        // can be read. Any other Plan implementation makes the cast throw ClassCastException.
        val benefit = when (customerBenefit) {
            is CustomerPlan -> customerBenefit
            else -> customerBenefit as AvailablePlan
        }

        binding.run {

            // [PERIOD] gets the billing-cycle label and [PERIOD_SUB] gets the subscription-cycle
            // label. A null or unmapped cycle makes that token empty.
            subscriptionDetailsPlanTitle.text =
                context.stringRes(R.string.subscription_details_plan_title, "")
                    .replace(
                            PERIOD,
                    customerBenefit.billingCycle?.let { getDurationForBillingCycle(it) }.orEmpty()
                    )
                    .replace(
                            PERIOD_SUB,
                    customerBenefit.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }
                            .orEmpty()
                    )

            // Only REFILL_CREDITS selects the expiring wording. Every other credit mode, null
            // included, selects the non-expiring wording, with the same period tokens filled in
            // either case.
            subscriptionDetailsConditionExpiration.text =
                if (customerBenefit.creditMode == CreditMode.REFILL_CREDITS)
                    context.stringRes(R.string.subscription_details_condition_expire, "")
                        .replace(
                                PERIOD,
                        customerBenefit.billingCycle?.let { getDurationForBillingCycle(it) }
                                .orEmpty()
                        )
                        .replace(
                                PERIOD_SUB,
                        customerBenefit.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }
                                .orEmpty()
                        )
                else
                    context.stringRes(R.string.subscription_details_condition_dontexpire, "")
                        .replace(
                                PERIOD,
                        customerBenefit.billingCycle?.let { getDurationForBillingCycle(it) }
                                .orEmpty()
                        )
                        .replace(
                                PERIOD_SUB,
                        customerBenefit.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }
                                .orEmpty()
                        )

            // The range accepts only positive counts, so null, zero and negative credits all hide
            // the expiration condition.
            when(benefit.credits){
                in 1..Long.MAX_VALUE -> subscriptionDetailsConditionExpiration.show()
                else -> subscriptionDetailsConditionExpiration.hide()
            }

            // Unlike the title, both tokens here take the subscription-cycle label. For example, a
            // monthly subscription cycle puts the month label in both places.
            subscriptionDetailsConditionUnlocks.text =
                    context.getString(R.string.subscription_details_condition_unlocks)
                            .replace(PERIOD,
                            customerBenefit.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }
                                    .orEmpty()
                            )
                            .replace(PERIOD_SUB,
                            customerBenefit.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }
                                    .orEmpty()
                            )

            // This is the complement of the unlimited check in init. It lists the counted-unlocks
            // condition only when a positive count exists and unlimited is absent or not positive.
            when {
                benefit.freeUnlocks != null && benefit.freeUnlocks!! > 0 &&
                        (benefit.freeUnlocksUnlimited == null || benefit.freeUnlocksUnlimited!! <= 0)
                -> subscriptionDetailsConditionUnlocks.show()
                else -> subscriptionDetailsConditionUnlocks.hide()
            }

            // A null currency code leaves the pricing text null. Otherwise the fee is formatted
            // with %.2f in the default locale, so 9.5 becomes "9.50", or "9,50" in a locale that
            // uses a comma.
            subscriptionDetailsPricing.text =
                benefit.currencyCode?.let { symbol ->
                    context.getString(R.string.subscription_details_pricing)
                        .replace(RECURRING_FEE,
                            TWO_DECIMAL_FACTOR.format(customerBenefit.recurringFee)
                        )
                        .replace(CURRENCY_CODE, symbol)
                        .replace(PERIOD, customerBenefit.billingCycle?.let { getDurationForBillingCycle(it) }.orEmpty())
                        .replace(PERIOD_SUB, customerBenefit.subscriptionCycle?.let { getDurationForSubscriptionCycle(it) }.orEmpty())
                }

            // A zero tax rate is shown without decimals
            subscriptionDetailsTax.text = context.getString(R.string.subscription_details_tax)
                .replace(TAX_RATE,
                    benefit.taxRate.let {
                        // For example, 0.0 gives "0" while 19.0 gives "19.0", because only an
                        // exact zero is converted to an Int first.
                        if (it == DECIMAL_NUMBER_FACTOR) it?.toInt().toString()
                        else it.toString()
                    })
        }
    }

    /**
     * Fills the pass-specific pricing, tax and labels, and hides the two plan-only condition rows.
     */
    private fun setupPass(customerBenefit: Pass) {
        // Same narrowing as in setupPlan. A Pass that is neither CustomerPass nor AvailablePass
        // makes the cast throw.
        val benefit = when (customerBenefit) {
            is CustomerPass -> customerBenefit
            else -> customerBenefit as AvailablePass
        }

        binding.run {

            // The pass pricing string takes only the fee and currency tokens, because a pass has
            // no billing period. The price is formatted with the same two-decimal pattern.
            subscriptionDetailsPricing.text =
                (benefit as Benefit).currencyCode?.let { symbol ->
                    context.getString(R.string.pass_details_pricing)
                        .replace(RECURRING_FEE,
                            TWO_DECIMAL_FACTOR.format(benefit.price?.toDouble())
                        )
                        .replace(CURRENCY_CODE, symbol)
                }

            // A zero tax rate is shown without decimals
            subscriptionDetailsTax.text = context.getString(R.string.subscription_details_tax)
                .replace(TAX_RATE,
                    benefit.taxRate.let {
                        // The same zero rule as for plans applies here, so a tax rate of 0.0
                        // prints "0".
                        if (it == DECIMAL_NUMBER_FACTOR) it?.toInt().toString()
                        else it.toString()
                    })

            subscriptionDetailsPlanTitle.text =
                context.getString(R.string.benefits_detail_pass_list_get_title)

            // These assignments reuse the plan rows for pass wording. That is why init calls
            // setupPass before filling the date texts.
            subscriptionDetailsConditionRenewal.text =
                context.getString(R.string.benefits_detail_pass_conditions_description)

            subscriptionDetailsPlanRenewal.text =
                context.getString(R.string.benefits_detail_pass_list_expiration_title)

            // Passes never show the credit-expiration or counted-unlocks conditions, whatever the
            // benefit's values.
            subscriptionDetailsConditionExpiration.hide()
            subscriptionDetailsConditionUnlocks.hide()

        }
    }

    /**
     * Styles the status panel with an icon, a title and its colour, and a background. It never
     * changes the panel's own visibility, which only the not-owned branches of init hide.
     */
    private fun setInfoPanel(
            drawableRes: Int,
            text: String,
            description: String?,
            colorRes: Int,
            textColor: Int
    ) {
        binding.checkIcon.setImageDrawable(
                ContextCompat.getDrawable(context, drawableRes)
        )

        // A non-null description makes the row visible. A null description clears the text but
        // leaves the row's visibility as it was.
        description?.let {
            binding.subscriptionInfoTextDescription.show()
        }
        binding.subscriptionInfoTextDescription.text = description

        binding.subscriptionInfoTextTitle.setTextColor(
                ContextCompat.getColor(context, textColor)
        )
        binding.subscriptionInfoTextTitle.text = text

        binding.subscriptionDetailsInfoPanel.setBackgroundColor(
                ContextCompat.getColor(context, colorRes)
        )
    }
    /**
     * Maps the four known billing cycles to their labels. Any other value returns "" so the
     * surrounding token simply vanishes from the text.
     */
    private fun getDurationForBillingCycle(billingCycle: BillingCycle): String {
        return when (billingCycle) {
            BillingCycle.WEEKLY -> context.getString(R.string.subscription_overview_list_label_week)
            BillingCycle.MONTHLY -> context.getString(R.string.subscription_overview_list_label_month)
            BillingCycle.QUARTERLY -> context.getString(R.string.subscription_overview_list_label_quarter)
            BillingCycle.HALF_YEARLY -> context.getString(R.string.subscription_overview_list_label_half_year)
            else -> ""
        }
    }

    /**
     * Same mapping for subscription cycles, kept separate because they are a different enum type.
     */
    private fun getDurationForSubscriptionCycle(subscriptionCycle: SubscriptionCycle): String {
        return when (subscriptionCycle) {
            SubscriptionCycle.WEEKLY -> context.getString(R.string.subscription_overview_list_label_week)
            SubscriptionCycle.MONTHLY -> context.getString(R.string.subscription_overview_list_label_month)
            SubscriptionCycle.QUARTERLY -> context.getString(R.string.subscription_overview_list_label_quarter)
            SubscriptionCycle.HALF_YEARLY -> context.getString(R.string.subscription_overview_list_label_half_year)
            else -> ""
        }
    }

    /**
     * Returns the unit label with the amount inserted, for example HOURS with 24 gives the hours
     * string with "24". A null or unmapped unit returns "".
     */
    private fun getTimeUnitString(timeUnit: PassTimeUnit?, timeAmount: Int?): String {
        return when (timeUnit) {
            PassTimeUnit.DAYS -> context.getString(R.string.benefits_pass_date_days)
                .replace(PASS_PERIOD,
                    timeAmount.toString()
                )
            PassTimeUnit.HOURS -> context.getString(R.string.benefits_pass_date_hours)
                .replace(PASS_PERIOD,
                    timeAmount.toString()
                )
            PassTimeUnit.WEEKS -> context.getString(R.string.benefits_pass_date_weeks)
                .replace(PASS_PERIOD,
                    timeAmount.toString()
                )
            PassTimeUnit.MONTHS -> context.getString(R.string.benefits_pass_date_months)
                .replace(PASS_PERIOD,
                    timeAmount.toString()
                )
            PassTimeUnit.YEARS -> context.getString(R.string.benefits_pass_date_years)
                .replace(PASS_PERIOD,
                    timeAmount.toString()
                )
            else -> ""
        }
    }

    /**
     * The inner call goes to the imported showAlert extension, because its named arguments don't
     * match this member's single parameter.
     */
    private fun showAlert(customerSubscription: CustomerPlan) {
        // Upcoming plans get their own title and message. For other states, STACK_CREDITS gets the
        // stack-credits message and every other credit mode gets the refill hint dated at the end
        // of the billing cycle.
        showAlert(
                title = if (customerSubscription.state != BenefitCustomerState.UPCOMING)
                    context.getString(R.string.subscription_cancellation_dialog_title)
                else
                    context.getString(R.string.subscription_cancellation_upcoming_dialog_title),
                message = if (customerSubscription.state != BenefitCustomerState.UPCOMING)
                    if (customerSubscription.creditMode == CreditMode.STACK_CREDITS)
                        context.getString(R.string.subscription_cancellation_dialog_message_stack_credits)
                    else
                        context.getString(R.string.subscription_purchase_cancelled_refill_hint)
                                .replace(
                                        DATE,
                            customerSubscription.billingCycleTimeEnd?.toBenefitDateFormat(
                                        context
                                ).orEmpty()
                                )
                else
                    context.getString(R.string.subscription_cancellation_upcoming_dialog_message),
                positiveButton = context.getString(R.string.subscription_cancellation_dialog_positive_button) to {
                    // Prefers customerSubscriptionId and falls back to the plan id when it is
                    // null. The outcome arrives through the observer registered in the
                    // constructor.
                    viewModel.cancel(customerSubscription.customerSubscriptionId ?: customerSubscription.id)
                },
                negativeButton = context.getString(R.string.subscription_cancellation_dialog_negative_button) to { },
                isDismissible = true
        )
    }

    /**
     * Called from the cancel observer when cancellation fails. It shows an error banner anchored
     * to this view and needs the host to be an Activity for the cast.
     */
    internal fun showCancelError() {
        (getActivity() as Activity).showNotificationBanner(
                anchorView = this,
                title = context.getString(R.string.alert_error_title),
                message = context.getString(R.string.subscription_purchase_banner_cancel_subscription_fail_title),
                type = FleetBanner.BannerType.Error
        )
    }

    /**
     * Tokens embedded in the string resources. String.replace swaps every occurrence of a token
     * literally, so a resource must spell each token exactly as written here.
     */
    private companion object {
        private const val UNLOCKS = "[PLACEHOLDER]"
        private const val PLACEHOLDER_UNLOCKS = "[PLACEHOLDER_UNLOCKS]"
        private const val PERIOD_SUB = "[PERIOD_SUB]"
        private const val PERIOD = "[PERIOD]"
        private const val DATE = "[DATE]"
        private const val CREDITS = "[PLACEHOLDER_CREDITS]"
        private const val TAX_RATE = "[PLACEHOLDER_TAX_RATE]"
        private const val RECURRING_FEE = "[PLACEHOLDER_RECURRING_FEE]"
        private const val CURRENCY_CODE = "[PLACEHOLDER_CURRENCY_CODE]"
        private const val DISCOUNT_PERCENTAGE = "[PLACEHOLDER_DISCOUNT]"
        /**
         * A format pattern, not a number. Through String.format it renders values with two
         * decimals.
         */
        private const val TWO_DECIMAL_FACTOR = "%.2f"
        private const val PASS_PERIOD = "[PASS_PERIOD]"
        private const val DECIMAL_NUMBER_DIVISION_FACTOR = 1
        /**
         * Zero threshold used by the discount check, where values at or below it hide the row, and
         * by the tax checks, where only an exact match prints without decimals.
         */
        private const val DECIMAL_NUMBER_FACTOR = 0.0
    }
}
