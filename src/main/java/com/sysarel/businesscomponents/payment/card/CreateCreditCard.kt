/*
 * A card-entry view that gathers the card number, brand, CVC and expiry typed into a Stripe
 * multiline widget into a map and passes it to a payment provider to create a card. Its init block
 * observes an activity-scoped view model and then requests credit-card credentials. When they
 * arrive, PaymentProviderFactory builds the provider, and the progress and loading state shown on
 * attach are cleared. Results of payment-method creation go to onPaymentMethodSuccess and
 * onPaymentMethodError. init(userEmail) must be called before the add button is pressed, and
 * setupIntent forwards activity results only to a Stripe provider.
 */
package com.sysarel.businesscomponents.payment.card

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.findFragment
import com.stripe.android.view.CardInputListener
import com.stripe.android.view.CardMultilineWidget
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.CreateCreditCardBinding
import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.businesscomponents.payment.paymentproviders.PaymentProviderFactory
import com.sysarel.businesscomponents.payment.paymentproviders.StripePaymentProvider
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardPaymentProviderAbstract
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes

class CreateCreditCard : LifecycleOwnerConstraintView {
    /**
     * Holds the latest text under the keys "number", "brand", "cvc" and "expiry", filled by the
     * text watchers below. It is passed unchanged to createCard, so a field the user never typed
     * in has no entry.
     */
    private val cardMetaData = mutableMapOf<String, String>()

    /**
     * Shared with the hosting activity through the viewModels delegate. The cast throws if
     * getActivity does not return a ComponentActivity. The delegate is first used in the init
     * block below.
     */
    internal val viewModel: PaymentCardViewModel by (getActivity() as ComponentActivity).viewModels()

    /**
     * Stays null until credentials arrive, and also when the factory cannot build a provider.
     * While it is null, the add button's safe call does nothing.
     */
    var paymentProvider: CardPaymentProviderAbstract? = null
        private set
    /**
     * The default ignores both arguments. In this class it is invoked only when provider creation
     * fails.
     */
    var resultCallback: (FleetError?, PaymentMethods?) -> Unit = { error, newCard -> }
    /**
     * Inflating with this as the parent adds the layout's views to this view before binding to
     * them.
     */
    internal val binding =
        CreateCreditCardBinding.bind(inflate(context, R.layout.create_credit_card, this))
    /**
     * Set only by init(userEmail). A click on the add button before that call throws
     * UninitializedPropertyAccessException, because the click builds BillingDetails from it.
     */
    private lateinit var userEmail: String
    internal var createdPaymentMethod: PaymentMethods? = null

    /**
     * Taken from the second element of the credentials pair, so it is null if that element is
     * null.
     */
    internal var gatewayId: Long? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.apply {

            // The button is made to look busy until credentials are handled or card validation
            // fails.
            creditCardLoadingView.showProgress()
            addCreditCardButton.isLoading = true

            creditCardMultiline.apply {
                // Postal code is switched off, which is why onPostalCodeComplete below is left
                // empty.
                postalCodeRequired = false
                setCvcLabel(context.getString(R.string.payment_profile_add_credit_card_security_code_title))
                setCardHint(context.getString(R.string.payment_profile_add_credit_card_number_placeholder))
                setCvcPlaceholderText(context.getString(R.string.payment_profile_add_credit_card_security_code_placeholder))
                setExpirationDatePlaceholderRes(R.string.payment_profile_add_credit_card_expiration_placeholder)
                setCardInputListener(object : CardInputListener {
                    override fun onCardComplete() {
                        // Every completion and focus change rechecks all fields, so the button
                        // turns off again if an earlier field is later edited into an invalid
                        // value.
                        setButtonEnabled(creditCardMultiline)
                    }

                    override fun onExpirationComplete() {
                        setButtonEnabled(creditCardMultiline)
                    }

                    override fun onCvcComplete() {
                        setButtonEnabled(creditCardMultiline)
                    }

                    override fun onPostalCodeComplete() {
                    }

                    override fun onFocusChange(focusField: CardInputListener.FocusField) {
                        setButtonEnabled(creditCardMultiline)
                    }

                })
                setCardNumberTextWatcher(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        cardMetaData["number"] = s.toString()
                        // The brand is re-read on each number edit, so it follows the digits
                        // entered so far.
                        cardMetaData["brand"] = creditCardMultiline.brand.displayName
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }
                })
                setCvcNumberTextWatcher(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        cardMetaData["cvc"] = s.toString()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }
                })
                setExpiryDateTextWatcher(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        cardMetaData["expiry"] = s.toString()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }
                })
            }

            addCreditCardButton.setOnClickListener {
                creditCardLoadingView.showProgress()
                addCreditCardButton.isLoading = true
                // onValidate clears the busy state only when the number or the expiry date is
                // invalid. CVC validity is not checked in this callback.
                paymentProvider?.createCard(
                    cardMetaData,
                    BillingDetails(email = userEmail),
                    onResult = createCardCallback(this@CreateCreditCard, binding),
                    onValidate = { card ->
                        if (!card.isNumberValid) {
                            creditCardLoadingView.hideProgress()
                            addCreditCardButton.isLoading = false
                        }
                        if (!card.isExpDateValid) {
                            creditCardLoadingView.hideProgress()
                            addCreditCardButton.isLoading = false
                        }

                    })
                // Focus is cleared after the call is issued, whatever the validation result.
                creditCardMultiline.clearFocus()
            }
        }
    }

    init {

        // The pair's second element supplies both the gateway id and the factory's first argument,
        // and its first element is the factory's third argument.
        viewModel.getPaymentCredentialsLiveData.observe(this) {
            it.handleStatus({
                gatewayId = it?.second?.id
                paymentProvider = PaymentProviderFactory.create(
                    it?.second,
                    this.findFragment(),
                    it?.first
                )
                // A missing provider is reported as a generic error. The busy state below is still
                // cleared.
                if (paymentProvider == null) {
                    resultCallback(
                        FleetError(
                            message = context.getString(R.string.default_error_message),
                            title = context.getString(R.string.alert_error_title)
                        ), null
                    )
                }

                binding.creditCardLoadingView.hideProgress()
                binding.addCreditCardButton.isLoading = false
            }, onCredentialsError(this))
        }

        viewModel.createPaymentMethodLiveData.observe(this) {
            it.handleStatus(
                onPaymentMethodSuccess(
                    this
                ),
                onPaymentMethodError(this)
            )
        }

        // Called only after both observers are registered, so its result reaches them. Init blocks
        // run after the property initializers above them, so binding already exists here.
        viewModel.getPaymentCredentials(paymentType = PaymentTypes.CREDIT_CARD)
    }

    private fun setButtonEnabled(creditCard: CardMultilineWidget) {
        // Enabled only when validateAllFields reports every field of the widget as valid.
        binding.addCreditCardButton.isEnabled = creditCard.validateAllFields()
    }

    fun setupIntent(requestCode: Int, data: Intent) {
        // Results are forwarded only to a StripePaymentProvider. Other providers, or a null
        // provider, ignore them.
        paymentProvider?.let {
            if(it is StripePaymentProvider){
                it.setupIntent(requestCode,data)
            }
        }
    }

    /**
     * Must run before the add button is pressed, because userEmail is lateinit.
     */
    fun init(userEmail: String) {
        this.userEmail = userEmail
    }

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        private const val DEFAULT_PAYMENT_METHOD = 1
    }
}
