/*
 * Registers a payment card through Stripe's SetupIntent flow and reports the outcome as
 * CardPaymentRegistration responses. init injects dependencies, creates the Stripe client with the
 * gateway's API key and registers on the event bus; submit then fetches a client secret from the
 * payment controller and asks Stripe to confirm the setup intent from the current activity. The
 * result arrives as a StripeSetupIntentEvent on the bus and is passed to Stripe; a succeeded
 * intent is saved as a payment method through the payment controller. Outcomes are emitted as
 * success or failure responses on the subject returned by the latest submit. init must run before
 * submit, and destroy comes last.
 */
package app.api.wunder;

import android.content.Context;
import android.content.Intent;

import app.ActivityAccessor;
import app.AppEvent;
import app.R;
import app.api.ApiAdapter;
import app.api.CardPaymentRegistration;
import app.controller.PaymentController;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.UserAccount;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.core.StripeError;
import com.stripe.android.core.exception.APIException;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.sysarel.businesscomponents.payment.paymentproviders.card.CardFleet;
import com.sysarel.fleetapi.model.PaymentGateway;
import com.sysarel.fleetapi.model.PaymentMethods;
import com.sysarel.fleetapi.model.PaymentTypes;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StripeCardPaymentRegistration implements CardPaymentRegistration {

    /**
     * Carries an activity result (request code and intent data) over the bus, so this object,
     * which is not an activity, can pass it to Stripe.
     */
    public static class StripeSetupIntentEvent extends AppEvent  {

        private final int requestCode;
        private final Intent data;

        public StripeSetupIntentEvent(int requestCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    /**
     * Stripe error codes that getInvalidField maps to the card field to flag; any other code maps
     * to no field.
     */
    private static final String STRIPE_ERROR_INVALID_EXPIRY_MONTH = "invalid_expiry_month";
    private static final String STRIPE_ERROR_INVALID_EXPIRY_YEAR = "invalid_expiry_year";
    private static final String STRIPE_ERROR_INVALID_CVC = "invalid_cvc";
    private static final String STRIPE_ERROR_EXPIRED_CARD = "expired_card";
    private static final String STRIPE_ERROR_INCORRECT_CVC = "incorrect_cvc";
    private static final String STRIPE_ERROR_CARD_DECLINE = "card_declined";
    private static final String STRIPE_ERROR_CARD_DECLINE_RATE_LIMIT_EXCEEDED = "card_decline_rate_limit_exceeded";
    private static final String STRIPE_ERROR_INCORRECT_NUMBER = "incorrect_number";
    private static final String STRIPE_ERROR_INSTANT_PAYOUTS_UNSUPPORTED = "instant_payouts_unsupported";
    /**
     * Display name used when no card is available.
     */
    private static final String STRIPE_UNKNOWN_CARD = "unknown card";

    @Inject
    protected WunderLogger log;

    @Inject
    protected Context context;

    @Inject
    protected PaymentController paymentController;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected ApiAdapter api;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected EventBus bus;

    /**
     * Supplies the API key for the Stripe client and the gateway id stored on the created payment
     * method.
     */
    private final PaymentGateway paymentGateway;
    private CompositeDisposable subscriptions;
    private CardFleet card;
    /**
     * Recreated on each submit; each callback emits into whichever subject is current when it
     * runs.
     */
    private PublishSubject<Response> responseSubject;
    private Stripe stripe;

    public StripeCardPaymentRegistration(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    @Override
    public void init() {
        // Injection happens here rather than in the constructor, so context, bus and the other
        // injected fields are null until init runs.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        subscriptions = new CompositeDisposable();
        stripe = new Stripe(context, paymentGateway.getApiKey());
        card = new CardFleet("", "", 0, 0, "");
        // Registration lets onStripeSetupIntentEvent receive results; destroy undoes it.
        bus.register(this);
    }

    @Override
    public Observable<Response> submit() {
        // A new subject per submission. Callers must subscribe to the returned subject before the
        // Stripe result arrives, since a PublishSubject does not replay.
        responseSubject = PublishSubject.create();
        subscriptions.add(
                getStripeClientSecret()
                        .subscribe(
                                StripeCardPaymentRegistration.this::setupIntent,
                                error -> {
                                    log.error(error);
                                    // Failure to get a client secret is reported with the generic
                                    // message, and retrying the same payment method is not
                                    // allowed.
                                    onPaymentMethodStepFailed(false, getErrorMessage());
                                }
                        )
        );
        return responseSubject;
    }

    @Override
    public void destroy() {
        bus.unregister(this);
        // destroy must be the last call: subscriptions is left null, and bus events are no longer
        // delivered to this object.
        subscriptions.dispose();
        subscriptions.clear();
        subscriptions = null;
    }

    private String getErrorMessage() {
        return context.getResources().getString(R.string.registration_error_submit_request);
    }

    private Observable<String> getStripeClientSecret() {
        // Errors are logged here and again by the error handler in submit.
        return paymentController.getStripeClientSecret()
                .doOnError(error -> log.error(error));
    }

    private void setupIntent(String stripeClientSecret) {
        PaymentMethodCreateParams.Card cardParams = new PaymentMethodCreateParams.Card.Builder()
                .setNumber(this.card.getNumber())
                .setExpiryMonth(this.card.getExpMonth())
                .setExpiryYear(this.card.getExpYear())
                .setCvc(this.card.getCvc())
                .build();

        // The billing email is the signed-in user's address when there is a user, otherwise null.
        UserAccount currentUser = userDataProvider.getCurrentUser();
        PaymentMethod.BillingDetails billingDetails =
                new PaymentMethod.BillingDetails.Builder().setEmail(
                        (currentUser != null) ? currentUser.getPerson().getEmailAddress() : null)
                        .build();

        if (this.card != null) {
            PaymentMethodCreateParams params =
                    PaymentMethodCreateParams.create(cardParams, billingDetails);
            ConfirmSetupIntentParams confirmParams =
                    ConfirmSetupIntentParams.create(params, stripeClientSecret);
            // Stripe needs an activity to start confirmation; with none, nothing is confirmed and
            // this submit emits no response.
            if (activityAccessor.getCurrentActivity() != null) {
                stripe.confirmSetupIntent(activityAccessor.getCurrentActivity(), confirmParams);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStripeSetupIntentEvent(StripeSetupIntentEvent event) {
        // The activity result is passed to Stripe, which reports the setup intent through the
        // callback below.
        stripe.onSetupResult(event.requestCode, event.data, getSetupResultCallback());
    }

    private ApiResultCallback<SetupIntentResult> getSetupResultCallback() {
        return new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                SetupIntent setupIntent = result.getIntent();
                StripeIntent.Status status = setupIntent.getStatus();
                // Only a succeeded intent leads to a backend call: Stripe's payment method id from
                // the intent is saved as a new payment method, and that call's success produces
                // the success response.
                if (status == StripeIntent.Status.Succeeded) {
                    subscriptions.add(paymentController
                            .createPaymentMethod(getPaymentMethod(setupIntent))
                            .subscribe(
                                    b -> onPaymentMethodStepSuccessful(),
                                    error -> {
                                        log.error(error);
                                        onPaymentMethodStepFailed(false, getErrorMessage());
                                    }
                            ));
                } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                    // RequiresPaymentMethod means the card was not accepted; Stripe's last setup
                    // error message, which may be null, becomes the response message.
                    SetupIntent.Error lastError = result.getIntent().getLastSetupError();
                    String errorMessage = lastError != null ? lastError.getMessage() : null;
                    if (errorMessage != null) {
                        log.error(errorMessage);
                    }
                    onPaymentMethodStepFailed(false, errorMessage);
                } else {
                    // Any other status fails with no message.
                    onPaymentMethodStepFailed(false, null);
                }
            }

            private PaymentMethods getPaymentMethod(SetupIntent setupIntent) {
                // Builds the backend record from the card's display name, the gateway id, the
                // credit-card payment type id and the payment method id Stripe attached to the
                // intent.
                return new PaymentMethods(
                        null,
                        null,
                        getCardName(card),
                        null,
                        Long.valueOf(paymentGateway.getId()),
                        Integer.valueOf(1),
                        Long.valueOf(PaymentTypes.CREDIT_CARD.getPaymentTypeId()),
                        null,
                        setupIntent.getPaymentMethodId());
            }

            @Override
            public void onError(Exception e) {
                // Failures to obtain the result allow retrying the same payment method, unlike the
                // status-based failures above. For a Stripe API error that carries a StripeError,
                // Stripe's message and the field derived from its code replace the generic text.
                log.error(e);
                String error = context.getResources().getString(R.string.registration_error_submit_request);
                if (e instanceof APIException) {
                    StripeError stripeError = ((APIException) e).getStripeError();
                    if (stripeError != null) {
                        PaymentCardErrorField invalidField = getInvalidField(stripeError);
                        onPaymentMethodStepFailed(true, stripeError.getMessage(), invalidField);
                    } else {
                        onPaymentMethodStepFailed(true, error);
                    }
                } else {
                    onPaymentMethodStepFailed(true, error);
                }
            }
        };
    }

    private void onPaymentMethodStepSuccessful() {
        // Success carries an empty message, no invalid field and no retry flag.
        responseSubject.onNext(new CardPaymentRegistration.Response() {
            @Override
            public PaymentCardErrorField getInvalidField() {
                return PaymentCardErrorField.PAYMENT_CARD_NO_ERROR;
            }

            @Override
            public boolean allowSamePaymentMethodRetry() {
                return false;
            }

            @Override
            public String getMessage() {
                return "";
            }

            @Override
            public boolean isSuccessful() {
                return true;
            }
        });
    }

    /**
     * Overload for failures that are not tied to a specific card field.
     */
    private void onPaymentMethodStepFailed(boolean allowSamePaymentMethodRetry, String error) {
        onPaymentMethodStepFailed(allowSamePaymentMethodRetry, error, PaymentCardErrorField.PAYMENT_CARD_NO_ERROR);
    }

    /**
     * The anonymous response captures the arguments, so each emitted response reports only the
     * values of its own failure.
     */
    private void onPaymentMethodStepFailed(boolean allowSamePaymentMethodRetry, String error, PaymentCardErrorField field) {
        responseSubject.onNext(new CardPaymentRegistration.Response() {
            @Override
            public boolean allowSamePaymentMethodRetry() {
                return allowSamePaymentMethodRetry;
            }

            @Override
            public PaymentCardErrorField getInvalidField() {
                return field;
            }

            @Override
            public String getMessage() {
                return error;
            }

            @Override
            public boolean isSuccessful() {
                return false;
            }
        });
    }

    private String getCardName(CardFleet card) {
        // A null card yields the fixed unknown-card label; otherwise the brand and last four
        // digits are joined by one space.
        if (card == null) return STRIPE_UNKNOWN_CARD;
        return card.getBrand() + " " + card.getLast4();
    }
    
    private PaymentCardErrorField getInvalidField(StripeError stripeError) {
        // A missing code falls back to no field. For example, card_declined flags the number
        // field, expired_card the expiry field and incorrect_cvc the CVC field.
        String code = stripeError.getCode();
        if (code == null) {
            return PaymentCardErrorField.PAYMENT_CARD_NO_ERROR;
        }
        switch (code) {
            case STRIPE_ERROR_CARD_DECLINE:
            case STRIPE_ERROR_CARD_DECLINE_RATE_LIMIT_EXCEEDED:
            case STRIPE_ERROR_INCORRECT_NUMBER:
            case STRIPE_ERROR_INSTANT_PAYOUTS_UNSUPPORTED:
                return PaymentCardErrorField.PAYMENT_CARD_NUMBER_ERROR;
            case STRIPE_ERROR_EXPIRED_CARD:
            case STRIPE_ERROR_INVALID_EXPIRY_MONTH:
            case STRIPE_ERROR_INVALID_EXPIRY_YEAR:
                return PaymentCardErrorField.PAYMENT_CARD_EXPIRY_DATE_ERROR;
            case STRIPE_ERROR_INCORRECT_CVC:
            case STRIPE_ERROR_INVALID_CVC:
                return PaymentCardErrorField.PAYMENT_CARD_CVC_ERROR;
            default:
                return PaymentCardErrorField.PAYMENT_CARD_NO_ERROR;
        }
    }
}
