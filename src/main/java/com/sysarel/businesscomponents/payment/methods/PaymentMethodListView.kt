/*
 * Custom view that shows the payment methods offered by the backend as a tappable list. It shares
 * one view model with its host activity and starts observing that view model's resource stream
 * when it is built. It fills the recycler only when the stream reports success. Calling load
 * starts the fetch, and a tap passes the tapped DTO to the click callback.
 */
package com.sysarel.businesscomponents.payment.methods

import android.content.Context
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.PaymentMethodListBinding
import com.sysarel.businesscomponents.databinding.PaymentMethodListItemBinding
import com.sysarel.businesscomponents.extension.handleItWhenStateSuccess
import com.sysarel.businesscomponents.stateful.StatefulFactory
import com.sysarel.businesscomponents.stateful.StatefulObject
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView

class PaymentMethodListView : LifecycleOwnerConstraintView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        private const val PAY_PAL = "PayPal"
        private const val CREDIT_CARD = "CreditCard"
        private const val DIRECT_DEBIT = "DirectDebit"
        private const val BANCONTACT = "Bancontact"
        private const val IDEAL = "Ideal"
    }

    /**
     * The initializer writes the backing field directly, so the default text is not pushed to the
     * view; only later assignments go through the setter and reach the inflated binding.
     */
    var title: String = context.getString(R.string.payment_profile_add_payment_method_subtitle)
        set(value) {
            field = value

            binding.paymentMethodsTitleText.text = value
        }
    var onItemClick: (PaymentGatewayDTO) -> Unit = { }

    /**
     * This is resolved lazily from the activity's view-model store, so every instance of this view
     * in the same activity shares one view model and its loaded data. The cast fails if the
     * context does not lead to a ComponentActivity.
     */
    private val viewModel by (getActivity() as ComponentActivity).viewModels<PaymentMethodListViewViewModel>()

    private val binding: PaymentMethodListBinding

    internal lateinit var state: StatefulObject

    init {
        inflate(context, R.layout.payment_method_list, this)
        binding = PaymentMethodListBinding.bind(this)
        // The state object is created before the observer is registered, because every emission is
        // routed through it.
        state = StatefulFactory.getStateful(this, binding.paymentMethodRecyclerList, R.string.component_default_empty_message)

        // This is skipped in the layout editor preview, so the view model is not touched there.
        if (!isInEditMode) {
            // The view itself is the lifecycle owner here, so updates are tied to the view's
            // lifecycle rather than the activity's.
            viewModel.paymentGatewayLiveData.observe(this) {
                it.handleItWhenStateSuccess(state, { list -> setupRecycler(list) })
            }
        }
    }

    fun load() {
        viewModel.load()
    }

    /**
     * Binds one row per DTO. The click handler indexes back into this same list, so the positions
     * the recycler reports must follow this list's order.
     */
    internal fun setupRecycler(list: List<PaymentGatewayDTO>) {
        binding.paymentMethodRecyclerList.setUp(list, { R.layout.payment_method_list_item }, { item, pos ->
            val itemBinding = PaymentMethodListItemBinding.bind(this)
            val dividerView = itemBinding.viewDivider
            // the last item has no divider below it
            if (pos == list.size - 1) dividerView.hide() else dividerView.show()
            // Both resources come from the DTO getters, so a new gateway and type combination
            // needs a branch there and no change here.
            itemBinding.paymentMethodIcon.setImageDrawable(context.getDrawableFromResources(item.iconResource))
            itemBinding.paymentMethodName.text = context.getText(item.titleResource)
        }, { _, pos -> onItemClick(list[pos]) })
    }
}
