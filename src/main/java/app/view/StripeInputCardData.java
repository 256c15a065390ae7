/*
 * Hosts a card entry form and forwards card submission to a card payment registration. When the
 * layout finishes inflating, init fetches the registration from CardPaymentRegistrationProvider,
 * initializes it, binds the child views and sets their hints and labels. Detaching from the window
 * destroys that registration. Callers receive a submission's result as an Observable from submit.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.R;
import app.api.CardPaymentRegistration;
import app.databinding.StripeInputCardDataBinding;
import app.global.CardPaymentRegistrationProvider;

import io.reactivex.Observable;

/**
 * Wrapper around the card data input view.
 *
 * Card data is submitted through the {@link CardPaymentRegistration} obtained from
 * {@link CardPaymentRegistrationProvider}, which is initialized when the view is inflated
 * and destroyed when it is detached from the window.
 */
public class StripeInputCardData extends FrameLayout {

    private CardPaymentRegistration cardPaymentRegistration;
    private StripeInputCardDataBinding binding;

    public StripeInputCardData(Context context) {
        super(context);
    }

    public StripeInputCardData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StripeInputCardData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init runs only here, so the registration and binding exist only when this view is
        // inflated from a layout.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the registration acquired in init. Nothing creates it again if the view is
        // later re-attached.
        cardPaymentRegistration.destroy();
    }

    /**
     * @see CardPaymentRegistration#submit()
     */
    public Observable<CardPaymentRegistration.Response> submit() {
        return this.cardPaymentRegistration.submit();
    }

    private void init() {
        // The registration is fetched and initialized before the form is bound and configured, so
        // submit can use it once inflation finishes.
        this.cardPaymentRegistration = CardPaymentRegistrationProvider.getCardPaymentRegistration();
        this.cardPaymentRegistration.init();
        this.binding = StripeInputCardDataBinding.bind(this);

        setupUi();
    }

    private void setupUi() {
        binding.multilineInput.setCardHint(getContext().getString(R.string.registration_card_data_hint_card_number));
        binding.multilineInput.setExpirationDatePlaceholderRes(R.string.registration_card_data_hint_expiry_date);
        binding.multilineInput.setCvcLabel(getContext().getString(R.string.registration_card_data_label_cvv));
        binding.multilineInput.setCvcPlaceholderText(getContext().getString(R.string.registration_card_data_hint_cvv_4_digits));
    }
}
