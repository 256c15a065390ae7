/*
 * Contract for card registration: submit emits responses that report success, which card field was
 * invalid, and whether the same payment method may be retried.
 */
package app.api;

import io.reactivex.Observable;

public interface CardPaymentRegistration {

    void init();
    Observable<CardPaymentRegistration.Response> submit();
    void destroy();

    interface Response extends app.data.models.Response {
        PaymentCardErrorField getInvalidField();
        boolean allowSamePaymentMethodRetry();
    }

    enum PaymentCardErrorField {

        PAYMENT_CARD_NUMBER_ERROR,
        PAYMENT_CARD_EXPIRY_DATE_ERROR,
        PAYMENT_CARD_CVC_ERROR,
        PAYMENT_CARD_NO_ERROR
    }

}
