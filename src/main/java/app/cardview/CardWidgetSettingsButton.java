/*
 * Shows a tappable card row that previews either the payment profile for the reservation's billing
 * address or a summary of reported damages, and reports taps, with the current mode, to a
 * listener. createView assigns the model and listener, then binds the views, and only then calls
 * setMode, because both mode setups read the model and write to the bound labels. Billing mode
 * resolves an address, stores its id on the reservation and fills the preview asynchronously from
 * a payment lookup. Damage mode fills the preview from the damage count.
 */
package app.cardview;

import android.widget.FrameLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ActivityAccessor;
import app.R;
import app.databinding.CardWidgetSettingsButtonBinding;
import app.global.TextProvider;
import app.handler.PaymentHandler;
import app.model.BillingAddress;
import app.model.ReservationOpenModel;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.lib_logger.WunderLogger;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Unit;

@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetSettingsButton
        extends Hilt_CardWidgetSettingsButton
        implements CardWidget {

    @Inject protected WunderLogger log;
    @Inject protected FleetAPI fleetAPI;
    @Inject protected TextProvider textProvider;
    @Inject protected ActivityAccessor activityAccessor;

    protected CardWidgetSettingsButtonBinding binding;

    public enum Mode {
        BILLING_ADDRESS,
        DAMAGE_REPORT
    }

    public enum EditButtonStyle {
        ICON,
        TEXT
    }

    public interface Listener {
        void onClick(CardWidgetSettingsButton widget, Mode mode);
    }

    /**
     * Set by createView; while it is null, taps do nothing.
     */
    private Listener listener;
    private CardViewModel model;
    private Mode mode;

    public CardWidgetSettingsButton(Context context) {
        this(context, null);
    }

    public CardWidgetSettingsButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetSettingsButton createView(Context context, CardViewModel model, Mode mode, Listener listener) {
        CardWidgetSettingsButton instance = (CardWidgetSettingsButton)LayoutInflater.from(context)
                .inflate(R.layout.card_widget_settings_button, null);

        instance.model = model;
        instance.listener = listener;
        instance.setupView();
        instance.setMode(mode);

        return instance;
    }

    private void setupView() {
        binding = CardWidgetSettingsButtonBinding.bind(this);
        // The whole widget is the click target, and the mode is read at tap time, so a later
        // setMode changes what the listener receives.
        setOnClickListener((v) -> {
            if (listener != null)
                listener.onClick(this, mode);
        });
    }

    @Override
    public void onAttachedToCard() {

    }

    @Override
    public void onDetachedFromCard() {

    }

    /**
     * Resolves the text through the text provider and switches the edit control to text style,
     * which hides the icon.
     */
    public void setEditCaption(@StringRes int stringRes) {
        String text = textProvider.getStr(stringRes);
        binding.buttonEditCaption.setText(text);
        setEditButtonStyle(EditButtonStyle.TEXT);
    }

    public void setEditButtonStyle(EditButtonStyle style) {
        // After either style, exactly one of the icon and the caption is visible.
        switch (style) {
            case ICON: {
                binding.buttonEditIcon.setVisibility(VISIBLE);
                binding.buttonEditCaption.setVisibility(GONE);
                break;
            }
            case TEXT: {
                binding.buttonEditIcon.setVisibility(GONE);
                binding.buttonEditCaption.setVisibility(VISIBLE);
                break;
            }
        }
    }

    /**
     * The mode is stored before the views are filled, so taps report it even when billing setup
     * returns early for lack of addresses.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        switch (mode) {
            case BILLING_ADDRESS: {
                setModeBillingAddress();
                break;
            }
            case DAMAGE_REPORT: {
                setModeDamageReport();
                break;
            }
        }
    }

    private void setModeBillingAddress() {
        ReservationOpenModel reservation = model.getBeforeOpenCarModel();
        List<BillingAddress> addressList = model.getBillingAddressList();

        // try to find the chosen address
        BillingAddress address = null;
        // An empty list skips all three lookups and leaves address null, which the check below
        // logs.
        if (addressList.size() > 0) {
            // try user specified address
            if (reservation.billingAddressId != null) {
                for (BillingAddress addr : addressList) {
                    if (addr.getAddressId() == reservation.billingAddressId.intValue()) {
                        address = addr;
                        break;
                    }
                }
            }

            // try default address
            if (address == null) {
                for (BillingAddress addr : addressList) {
                    if (addr.isDefault()) {
                        address = addr;
                        break;
                    }
                }
            }

            // just use the first address
            if (address == null)
                address = addressList.get(0);
        }

        // user has no addresses... something went wrong
        if (address == null) {
            // Returning here leaves both labels showing their previous text and the reservation's
            // id unchanged.
            log.error("Unable to set mode to BILLING_ADDRESS; user has no addresses!");
            return;
        }

        // set billing address id on model
        reservation.billingAddressId = address.getAddressId();

        // setup the view
        binding.labelCaption.setText(R.string.card_widget_payment_profile_title);
        // requireNonNull throws if no activity is current. The preview label is filled only when
        // the callback runs, so until then it keeps its previous text; the Kotlin function type
        // requires the lambda to return Unit.
        PaymentHandler.INSTANCE.getPaymentMethodForAddress(Objects.requireNonNull(activityAccessor.getCurrentActivity()), fleetAPI, address, (paymentMethod) -> {
            // set the name of the payment method, if exists, otherwise set the title
            String caption = paymentMethod.getName();
            // A null or empty name falls back to the payment method's type.
            if (TextUtils.isEmpty(caption))
                caption = paymentMethod.getType();
            binding.labelPreview.setText(caption);
            return Unit.INSTANCE;
        });
    }

    private void setModeDamageReport() {
        List<String> damageReportList = model.getDamageList();

        binding.labelCaption.setText(R.string.card_widget_damages_title);

        // Three wordings by count: none, exactly one, or a template that receives the count, so 3
        // damages pass 3 to setDamageCount.
        int count = damageReportList.size();
        if (count == 0) {
            binding.labelPreview.setText(R.string.card_widget_damages_preview_none);
        } else if (count == 1) {
            binding.labelPreview.setText(R.string.card_widget_damages_preview_one);
        } else {
            String caption = textProvider
                    .get(R.string.card_widget_damages_preview_multiple)
                    .setDamageCount(count)
                    .toString();
            binding.labelPreview.setText(caption);
        }
    }
}
