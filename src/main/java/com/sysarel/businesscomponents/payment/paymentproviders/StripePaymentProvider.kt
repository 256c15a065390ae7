/*
 * Turns card, SEPA debit, iDEAL and Bancontact details into Stripe payment-method parameters and
 * confirms a setup intent with them, reporting the stored method through one callback. Each create
 * method saves its caller's onResult in a shared field, builds PaymentMethodCreateParams with
 * billing details and starts confirmSetupIntent. The outcome arrives later: the hosting screen
 * must pass its activity result to setupIntent, which hands it to Stripe's onSetupResult and then
 * to the single callback built at construction. Because the callback and card data live in fields,
 * a newer create call replaces those of a call still pending.
 */
package com.sysarel.businesscomponents.payment.paymentproviders

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardPaymentProviderAbstract
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardValidation
import com.sysarel.businesscomponents.payment.paymentproviders.sepa.SepaFleet
import com.sysarel.businesscomponents.payment.paymentproviders.sepa.SepaPaymentProviderAbstract
import com.sysarel.fleetapi.model.PaymentMethods

class StripePaymentProvider(
    private val fragment: Fragment,
    apiKey: String,
    private val clientSecret: String
) : CardPaymentProviderAbstract, SepaPaymentProviderAbstract, BancontactPaymentProviderAbstract,
    IdealPaymentProviderAbstract {

    /**
     * Built from the fragment's activity, so the fragment must be attached when this provider is
     * constructed; requireActivity throws otherwise.
     */
    private val stripe: Stripe =
        Stripe(fragment.requireActivity() as Context, apiKey)
    /**
     * Every create method rebuilds this before confirming. It is lateinit, so reading it before
     * any create call throws.
     */
    private lateinit var paymentMethodCreateParams: PaymentMethodCreateParams
    /**
     * Only createCard sets this. The success callback reads brand and number from it to label a
     * card.
     */
    private var cardMetaData: Map<String, String> = mapOf()
    /**
     * Holds the callback of the most recent create call. The no-op default drops any result that
     * arrives before a create call.
     */
    private var onResult: (PaymentMethods?, Exception?) -> Unit = { _, _ -> }
    private var returnUrl: String? = null
    /**
     * Created once in init and reused for every setup result passed through setupIntent.
     */
    private val apiCallback: ApiResultCallback<SetupIntentResult>

    init {
        PaymentConfiguration.init(fragment.requireActivity(), clientSecret)
        apiCallback = getSetupCallback()
    }

    override fun createCard(
        cardMetaData: Map<String, String>,
        billingDetails: BillingDetails,
        onResult: (PaymentMethods?, Exception?) -> Unit,
        onValidate: (CardValidation) -> Unit
    ) {
        this.onResult = onResult
        this.cardMetaData = cardMetaData
        // Expiry is read as a string whose first two characters are the month and last two are the
        // year, so "05/27" gives month 5 and year 27. A missing expiry leaves both null, while
        // non-digits there make toInt throw.
        val card = PaymentMethodCreateParams.Card.Builder()
            .setNumber(cardMetaData["number"])
            .setCvc(cardMetaData["cvc"])
            .setExpiryMonth(cardMetaData["expiry"]?.substring(0, 2)?.toInt())
            .setExpiryYear(cardMetaData["expiry"]?.takeLast(2)?.toInt())
            .build()
        paymentMethodCreateParams =
            PaymentMethodCreateParams.create(card, getBillingDetails(billingDetails.email))
        stripe.confirmSetupIntent(fragment, getConfirmIntentParams(paymentMethodCreateParams))
    }

    override fun createDirectDebit(
        directDebit: SepaFleet,
        billingDetails: BillingDetails,
        onResult: (PaymentMethods?, Exception?) -> Unit
    ) {
        this.onResult = onResult
        val sepaDebit = PaymentMethodCreateParams.SepaDebit(directDebit.iban)
        paymentMethodCreateParams =
            PaymentMethodCreateParams.create(sepaDebit, getBillingDetails(billingDetails.email, billingDetails.name))
        stripe.confirmSetupIntent(fragment, getConfirmIntentParams(paymentMethodCreateParams))
    }

    override fun createIdeal(
        ideal: IdealFleet,
        billingDetails: BillingDetails,
        returnUrl: String,
        onResult: (PaymentMethods?, Exception?) -> Unit
    ) {
        this.returnUrl = returnUrl
        this.onResult = onResult
        val idealParam = PaymentMethodCreateParams.Ideal(ideal.bank)
        paymentMethodCreateParams =
            PaymentMethodCreateParams.create(idealParam, getBillingDetails(billingDetails.email, billingDetails.name))
        stripe.confirmSetupIntent(fragment, getConfirmIntentParams(paymentMethodCreateParams))
    }

    override fun createBancontact(
        billingDetails: BillingDetails,
        returnUrl: String,
        onResult: (PaymentMethods?, Exception?) -> Unit
    ) {
        this.returnUrl = returnUrl
        this.onResult = onResult
        paymentMethodCreateParams =
            PaymentMethodCreateParams.createBancontact(getBillingDetails(billingDetails.email, billingDetails.name))
        // Unlike the other methods, Bancontact confirms through the fragment's activity, which
        // must be a ComponentActivity or the cast fails.
        stripe.confirmSetupIntent(
            fragment.requireActivity() as ComponentActivity,
            getConfirmIntentParams(paymentMethodCreateParams)
        )
    }

    private fun getConfirmIntentParams(paymentMethodCreateParams: PaymentMethodCreateParams) =
        ConfirmSetupIntentParams.create(paymentMethodCreateParams, clientSecret)

    /**
     * The name stays null for cards, since createCard passes only the email.
     */
    private fun getBillingDetails(email: String, accountHolderName: String? = null) =
        PaymentMethod.BillingDetails(
            email = email,
            name = accountHolderName,
        )

    private fun getSetupCallback(): ApiResultCallback<SetupIntentResult> {
        return object : ApiResultCallback<SetupIntentResult> {
            override fun onSuccess(result: SetupIntentResult) {
                // Display name for the stored payment method, depending on its kind
                val targetName = when {
                    // The checks run in order and the first match wins. A card is labelled from
                    // the stored metadata, so brand Visa and number 4242424242424242 give "Visa
                    // •••• 4242". SEPA uses Stripe's country and last four digits, such as "DE
                    // 3000".
                    result.intent.paymentMethod?.card != null ->
                        "${cardMetaData["brand"]} •••• ${cardMetaData["number"]?.takeLast(4)}"
                    result.intent.paymentMethod?.sepaDebit != null ->
                        "${result.intent.paymentMethod?.sepaDebit?.country} ${result.intent.paymentMethod?.sepaDebit?.last4}"
                    result.intent.paymentMethod?.ideal != null ->
                        IDEAL_PAYMENT_METHOD
                    result.intent.paymentMethod?.type == PaymentMethod.Type.Bancontact ->
                        BANCONTACT_PAYMENT_METHOD
                    else -> UNDEFINED_PAYMENT_METHOD
                }

                // The display label goes in internalId and Stripe's payment method id goes in
                // paymentMethod.
                onResult.invoke(
                    PaymentMethods(internalId = targetName, paymentMethod = result.intent.paymentMethodId), null
                )
            }

            override fun onError(e: Exception) {
                onResult.invoke(null, e)
            }
        }
    }

    /**
     * Must receive the requestCode and data from the hosting screen's activity result. Without
     * this call the create methods never report back.
     */
    fun setupIntent(requestCode: Int, data: Intent) {
        stripe.onSetupResult(requestCode, data, apiCallback)
    }

    companion object {
        private const val IDEAL_PAYMENT_METHOD = "iDEAL"
        private const val BANCONTACT_PAYMENT_METHOD = "Bancontact"
        private const val UNDEFINED_PAYMENT_METHOD = "Undefined Payment Method"
    }
}
