/*
 * Shows the details of a promotion code after asking a shared view model to validate it.
 * processPromotionCode stores the code and its callbacks, then starts validation. The result comes
 * back through the view model's LiveData. On success the observer shows the main view and fills
 * the fee, bonus-credit and discount rows from the first plan. On failure it hides the view and
 * passes on the error. The view is its own lifecycle owner, driven by attach and detach, and it
 * sets its observer up again after it is reattached.
 */
package com.sysarel.businesscomponents.registration

import android.content.Context
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.PromotionDetailViewBinding
import com.sysarel.businesscomponents.extension.fromHtml
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PromotionCode

class PromotionDetailsView : ConstraintLayout, LifecycleOwnerView {

    /**
     * Scoped to the hosting activity, so views in the same activity share one instance. The cast
     * throws if getActivity does not return a ComponentActivity. It is first touched in
     * setupLiveData during construction.
     */
    private val viewModel by (getActivity() as ComponentActivity).viewModels<PromotionDetailsViewModel>()

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * The most recent code passed to processPromotionCode, shown on success. It is empty until
     * then.
     */
    private var promotionCode: String = ""

    /**
     * Set on detach so that the next attach registers the observer again.
     */
    private var observerRemoved = false

    /**
     * Replaced on every processPromotionCode call. They default to no-ops.
     */
    private var onValidCode: (PromotionCode?) -> Unit = {}
    private var onInvalidCode: (FleetError) -> Unit = {}

    private val binding: PromotionDetailViewBinding

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.promotion_detail_view, this)
        binding = PromotionDetailViewBinding.bind(this)
        // Everything starts hidden until a success result arrives.
        closeView()
        binding.buttonClose.setOnClickListener { closeView() }
        setupLiveData()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.promotion_detail_view, this)
        binding = PromotionDetailViewBinding.bind(this)
        closeView()
        binding.buttonClose.setOnClickListener { closeView() }
        setupLiveData()
    }

    fun closeView() {
        binding.promotionMainView.hide()
        binding.optionalGroup.hide()
    }

    private fun setupLiveData() {
        // The view model is shared and LiveData hands its current value to a new observer. So
        // re-registering on attach shows the latest result again.
        viewModel.promotionDetailsLiveData.observe(this, Observer {
            it.handleStatus(success = { promotion ->
                binding.promotionMainView.show()
                onValidCode(promotion)
                binding.promotionCodeView.text = promotionCode
                promotion?.run {
                    // Only the first plan is displayed. If plans is null or empty, this is null
                    // and all three groups hide.
                    val currentPlan = plans?.firstOrNull()
                    binding.nonRecurringFeeView.text = currentPlan?.nonrecurringFee.takeIf { currentPlan != null }?.fromHtml()
                    binding.nonRecurringFeeGroup.takeIf {
                        // The fee row shows unless the fee is null or starts with a zero marker.
                        // For example, "0.00 €" and "0,00" hide it, while "12,50" shows it. The
                        // text is set even when the row is hidden.
                        currentPlan?.nonrecurringFee.let { fee ->
                            fee != null && !fee.startsWith(BACKEND_VALUE_NO_NON_RECURRING_FEE_DOT) && !fee.startsWith(
                                BACKEND_VALUE_NO_NON_RECURRING_FEE_COMMA
                            )
                        }
                    }?.show() ?: binding.nonRecurringFeeGroup.hide()
                    binding.bonusCreditsView.text = currentPlan?.bonusCredit
                    binding.bonusCreditsGroup.takeIf {
                        // The bonus is compared after trimming, so " 0 " hides the row.
                        currentPlan?.bonusCredit != null && currentPlan.bonusCredit?.trim() != BACKEND_VALUE_NO_BONUS_CREDITS
                    }?.show() ?: binding.bonusCreditsGroup.hide()
                    binding.customerDiscountView.text = currentPlan?.discountPercentage
                    binding.customerDiscountGroup.takeIf {
                        // A discount of "-" (after trimming) hides the row.
                        currentPlan?.discountPercentage != null && currentPlan.discountPercentage?.trim() != BACKEND_VALUE_NO_CUSTOMER_DISCOUNT
                    }?.show() ?: binding.customerDiscountGroup.hide()
                }
            }, failure = { error ->
                binding.promotionMainView.hide()
                onInvalidCode(error as FleetError)
            })
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
        // Only true after a detach, so the first attach does not add a second observer to the one
        // registered in the constructor.
        if (observerRemoved) {
            observerRemoved = false
            setupLiveData()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
        observerRemoved = true
    }

    fun processPromotionCode(
        promotionCode: String,
        onValidCode: (PromotionCode?) -> Unit = {},
        onInvalidCode: (FleetError) -> Unit = {}
    ) {
        this.promotionCode = promotionCode
        this.onValidCode = onValidCode
        this.onInvalidCode = onInvalidCode
        // The outcome is not returned here; it reaches the callbacks through the LiveData
        // observer.
        viewModel.validatePromotionCode(promotionCode)
    }

    /**
     * Values the backend uses to mean there is nothing to show for a row.
     */
    private companion object {
        @Deprecated(message = "constant which should come from backend")
        const val BACKEND_VALUE_NO_NON_RECURRING_FEE_DOT = "0.00"

        @Deprecated(message = "constant which should come from backend")
        const val BACKEND_VALUE_NO_NON_RECURRING_FEE_COMMA = "0,00"

        @Deprecated(message = "constant which should come from backend")
        const val BACKEND_VALUE_NO_BONUS_CREDITS = "0"

        @Deprecated(message = "constant which should come from backend")
        const val BACKEND_VALUE_NO_CUSTOMER_DISCOUNT = "-"
    }
}
