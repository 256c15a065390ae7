/*
 * Shows the cancelled-membership screen for a customer benefit, inflating its layout in either
 * constructor and binding its views. Callers set onConfirm and onCancel, then call init, which
 * wires the two buttons to those callbacks and fills the texts. A running plan gets an expiration
 * hint that depends on its credit mode, and an upcoming plan gets its own title, subtitle and
 * hint. Any other benefit keeps the layout's texts.
 */
package com.sysarel.feature_benefit

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.feature_benefit.databinding.BenefitCancelledViewBinding
import com.sysarel.feature_benefit.extension.toBenefitDateFormat
import com.sysarel.fleetapi.model.benefit.BenefitCustomerState
import com.sysarel.fleetapi.model.benefit.CustomerBenefit
import com.sysarel.fleetapi.model.benefit.plan.CreditMode
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan

class BenefitCancelledView : LifecycleOwnerConstraintView {

    companion object {
        /**
         * Token in the refill hint string that is replaced with the formatted end of the billing
         * cycle.
         */
        private const val PLACEHOLDER_EXPIRATION_DATE = "[DATE]"
    }

    /**
     * Each click listener reads these properties when it fires, not when it is set, so assigning
     * them after init still takes effect; the defaults do nothing.
     */
    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}

    /**
     * Both constructors set this right after inflating the layout, so it is ready before init
     * runs.
     */
    lateinit var binding: BenefitCancelledViewBinding

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.benefit_cancelled_view, this)
        binding = BenefitCancelledViewBinding.bind(this)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.benefit_cancelled_view, this)
        binding = BenefitCancelledViewBinding.bind(this)
    }

    fun init(benefit: CustomerBenefit) {
        setupView(benefit)
    }

    private fun setupView(benefit: CustomerBenefit) {
        binding.buttonSubscribe.setOnClickListener { onConfirm() }
        binding.buttonCancelMembership.setOnClickListener { onCancel() }
        if (benefit is CustomerPlan && benefit.state == BenefitCustomerState.RUNNING) {
            when (benefit.creditMode) {
                CreditMode.STACK_CREDITS -> {
                    binding.membershipCancelledExpiration.text =
                        context.getString(R.string.subscription_purchase_cancelled_stack_hint)
                }
                else -> {
                    // If billingCycleTimeEnd is null or cannot be formatted, the chain yields null
                    // and the expiration text is left empty.
                    binding.membershipCancelledExpiration.text = benefit.billingCycleTimeEnd?.let { date ->
                        date.toBenefitDateFormat(context)?.let {
                            context.getString(R.string.subscription_purchase_cancelled_refill_hint)
                                .replace(PLACEHOLDER_EXPIRATION_DATE, it)
                        }
                    }
                }
            }
        } else if (benefit is CustomerPlan && benefit.state == BenefitCustomerState.UPCOMING) {
            binding.membershipCancelledTitle.text = context.getString(R.string.subscription_cancellation_upcoming_title)
            binding.membershipCancelledSubtitle.text = context.getString(R.string.subscription_cancellation_upcoming_message)
            binding.membershipCancelledExpiration.text = context.getString(R.string.subscription_cancellation_upcoming_hintmessage)
        }
    }
}
