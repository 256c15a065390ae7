/*
 * Provides a view for entering an IBAN and account holder name and registering them as a
 * direct-debit payment method through Stripe. On construction it asks the shared
 * PaymentCardViewModel for direct-debit gateway credentials and builds a StripePaymentProvider
 * from the answer. Once attached, it validates the fields on every edit and enables the add button
 * only when the fields are filled and the IBAN is valid. A click sends the entered data to the
 * provider, stores the returned method and hands it to the view model to save. Every outcome,
 * success or error, reaches the host through resultCallback.
 */
package com.sysarel.businesscomponents.payment.card

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.CreateDirectDebitBinding
import com.sysarel.businesscomponents.payment.paymentproviders.BillingDetails
import com.sysarel.businesscomponents.payment.paymentproviders.StripePaymentProvider
import com.sysarel.businesscomponents.payment.paymentproviders.sepa.SepaFleet
import com.sysarel.businesscomponents.payment.paymentproviders.sepa.SepaPaymentProviderAbstract
import com.sysarel.customcomponents.edittext.FleetEditText
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.hideKeyboard
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.PaymentTypes
import org.iban4j.IbanFormat
import org.iban4j.IbanUtil

class CreateDirectDebit : LifecycleOwnerConstraintView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Taken from the hosting activity's view models, so this view shares one PaymentCardViewModel
     * instance with anything else in that activity.
     */
    private val viewModel: PaymentCardViewModel by (getActivity() as ComponentActivity).viewModels()

    /**
     * Receives either an error with a null method or a null error with the saved method. The
     * default does nothing, so the host must assign it before any result arrives.
     */
    var resultCallback: ((error: FleetError?, paymentMethod: PaymentMethods?) -> Unit) =
        { _, _ -> }

    // Stripe gateway id, which is required on the method create.
    private var gatewayId: Long? = null

    // Payment method created through the payment provider
    private var createdPaymentMethod: PaymentMethods? = null

    // Class with the corresponding payment gateway
    var paymentProvider: SepaPaymentProviderAbstract? = null
        private set

    private lateinit var userEmail: String

    /**
     * This initializer runs during construction, after viewModel, because properties initialize in
     * declaration order. It registers both observers before requesting credentials at the end.
     */
    private val binding = CreateDirectDebitBinding.bind(
        inflate(
            context, R.layout.create_direct_debit, this
        )
    ).apply {
        viewModel.getPaymentCredentialsLiveData.observe(
            this@CreateDirectDebit
        ) {
            // The pair's first value is the provider credential, and the second holds the
            // gateway's id and API key. gatewayId is stored even when the key turns out to be
            // missing.
            it.handleStatus({ gatewayCredentials ->
                gatewayId = gatewayCredentials?.second?.id
                // requireNotNull throws IllegalArgumentException when the key or credential is
                // null. That case becomes a generic error, paymentProvider stays null, and the add
                // button's safe call then does nothing.
                try {
                    val apiKey = requireNotNull(gatewayCredentials?.second?.apiKey)
                    val credential = requireNotNull(gatewayCredentials?.first)
                    paymentProvider = StripePaymentProvider(
                        findFragment<Fragment>(),
                        apiKey,
                        credential
                    )
                } catch (e: IllegalArgumentException) {
                    resultCallback.invoke(
                        FleetError(
                            message = context.getString(
                                R.string.default_error_message
                            ), title = context.getString(R.string.alert_error_title)
                        ), null
                    )
                }
                // The spinner shown in onAttachedToWindow is hidden on both success and failure.
                directDebitLoadingView.hideProgress()
            }, { error ->
                resultCallback.invoke(error, null)
                directDebitLoadingView.hideProgress()
            })
        }

        viewModel.createPaymentMethodLiveData.observe(
            this@CreateDirectDebit
        ) {
            it.handleStatus({
                // createdPaymentMethod is set before createPaymentMethod is called, so it already
                // holds the method when this success branch runs.
                resultCallback.invoke(null, createdPaymentMethod)
                directDebitLoadingView.hideProgress()
            }, { error ->
                resultCallback.invoke(error, null)
                directDebitLoadingView.hideProgress()
            })
        }

        viewModel.getPaymentCredentials(PaymentTypes.DIRECT_DEBIT)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The spinner stays up until the credentials observer answers.
        binding.directDebitLoadingView.showProgress()

        binding.directDebitIBAN.apply {
            addTextMask(IBAN_FORMAT)
            disableCopyPaste()
        }

        // Each edit revalidates the whole form, not only the edited field.
        editTexts.forEach { editText ->
            editText.onTextChangedListener = {
                isValid(editText)
            }
        }

        binding.addDirectDebitButton.setOnClickListener { view ->
            view.context.hideKeyboard(view)

            binding.directDebitLoadingView.showProgress()
            // userEmail is lateinit, so init must be called before the first click, or reading it
            // throws.
            paymentProvider?.createDirectDebit(
                SepaFleet(binding.directDebitIBAN.text),
                BillingDetails(userEmail, binding.directDebitAccountHolder.text),
                callback = { stripePaymentMethod: PaymentMethods?, exception: Exception? ->
                    stripePaymentMethod?.let {
                        // The copy fills in the values the provider does not know: the stored
                        // gateway id, the default flag and the direct-debit type id.
                        val method = it.copy(
                            gatewayId = gatewayId,
                            isDefault = DEFAULT_PAYMENT_METHOD,
                            paymentTypeId = PaymentTypes.DIRECT_DEBIT.paymentTypeId
                        )
                        createdPaymentMethod = method
                        // add the direct debit payment
                        viewModel.createPaymentMethod(method)
                    } ?: run {
                        // If the provider returns neither a method nor an exception, the callback
                        // receives null for both arguments.
                        resultCallback.invoke(exception?.let {
                            ErrorHandler.handleResponse(
                                it
                            )
                        }, null)
                        binding.directDebitLoadingView.hideProgress()
                    }
                })
        }
    }

    /**
     * Returns true only when every FleetEditText in the container is non-empty. The IBAN field's
     * error state is updated only when the changed field is the IBAN field, and the button is
     * enabled only if both checks pass.
     */
    private fun isValid(fleetEditText: FleetEditText): Boolean {
        var isValid = true
        editTexts.forEach { editText ->
            if (editText.text.isEmpty()) {
                isValid = false
            }
        }

        // The IBAN check runs for every edited field. The when block below only changes the IBAN
        // field's error display when that field itself was edited.
        var isIBANValid = isIBANTextValid()
        when (fleetEditText.id) {
            binding.directDebitIBAN.id -> {
                try {
                    IbanUtil.validate(
                        binding.directDebitIBAN.text, IbanFormat.Default
                    )
                    binding.directDebitIBAN.state = FleetEditText.State.NORMAL
                    isIBANValid = true
                } catch (ex: Exception) {
                    binding.directDebitIBAN.setErrorMessage(
                        resources.getString(R.string.payment_profile_add_direct_debit_input_field_iban_error)
                    )
                    binding.directDebitIBAN.state = FleetEditText.State.ERROR
                }
            }
        }
        // For example, a full form with an invalid IBAN leaves the button disabled, while the
        // method still returns true.
        binding.addDirectDebitButton.isEnabled = isValid && isIBANValid
        return isValid
    }

    /**
     * Every exception thrown by IbanUtil.validate is mapped to false.
     */
    private fun isIBANTextValid(): Boolean = try {
        IbanUtil.validate(binding.directDebitIBAN.text, IbanFormat.Default)
        true
    } catch (ex: Exception) {
        false
    }

    /**
     * The getter is recomputed on each access. It only sees direct children of the container, so
     * nested fields are skipped.
     */
    private val editTexts: Sequence<FleetEditText>
        get() = (binding.directDebitEditTextContainer.children.filter {
            it is FleetEditText
        }.map {
            it as FleetEditText
        })

    /**
     * Forwards an activity result to the Stripe provider. It does nothing while the provider is
     * null or of another type.
     */
    fun setupIntent(requestCode: Int, data: Intent) {
        (paymentProvider as? StripePaymentProvider)?.setupIntent(
            requestCode = requestCode, data = data
        )
    }

    fun init(userEmail: String) {
        this.userEmail = userEmail
    }

    private companion object {
        /**
         * Mask applied to the IBAN field through addTextMask in onAttachedToWindow.
         */
        private const val IBAN_FORMAT =
            "[AA00] [----] [----] [----] [----] [----] [----] [----]  [--]"

        // Value set on a newly created payment method to mark it as the default one.
        private const val DEFAULT_PAYMENT_METHOD = 1
    }
}
