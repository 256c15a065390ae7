package app.global;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.CardPaymentRegistration;
import app.api.wunder.StripeCardPaymentRegistration;

import com.sysarel.fleetapi.model.PaymentGateway;

/**
 * Hands out the card registration for the card input view. The payment gateway the card is
 * registered with must be set first ({@link #setPaymentGateway(PaymentGateway)}), once the app
 * fetched it from the backend; each call gives a new registration for that gateway.
 */
public final class CardPaymentRegistrationProvider {

    @Nullable
    private static PaymentGateway paymentGateway;

    private CardPaymentRegistrationProvider() {
    }

    /**
     * Null clears the gateway. Until another one is set, getCardPaymentRegistration throws.
     */
    public static synchronized void setPaymentGateway(@Nullable PaymentGateway gateway) {
        paymentGateway = gateway;
    }

    @Nullable
    public static synchronized PaymentGateway getPaymentGateway() {
        return paymentGateway;
    }

    /**
     * A new registration for the set gateway.
     *
     * @throws IllegalStateException when no gateway has been set.
     */
    @NonNull
    public static synchronized CardPaymentRegistration getCardPaymentRegistration() {
        // The check and the construction run under the same lock, so a concurrent
        // setPaymentGateway(null) cannot slip in between.
        if (paymentGateway == null) {
            throw new IllegalStateException("No payment gateway set for card registration");
        }
        return new StripeCardPaymentRegistration(paymentGateway);
    }
}
