/*
 * Shows a list of billing addresses as radio choices with an optional rationale line above them.
 * It reports each pick to a listener. The choices list and the addresses list are filled in the
 * same order, so index i of one matches index i of the other; both setAddresses and the click
 * handlers rely on this. The view binding is set in onFinishInflate, so instances should come from
 * createView before setRationale or setAddresses is called.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.CardWidgetBillingAddressPickerBinding;
import app.model.BillingAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of their billing addresses: one choice per address, the chosen one
 * checked, and a line saying what the choice is for.
 */
public class CardWidgetBillingAddressPicker extends LinearLayout implements CardWidget {

    public interface Listener {
        void onSelectAddress(@NonNull BillingAddress address);
    }

    private CardWidgetBillingAddressPickerBinding binding;
    /**
     * This list is parallel to addresses; a choice's index is its address's index.
     */
    private final List<RadioButton> choices = new ArrayList<>();
    private List<BillingAddress> addresses = new ArrayList<>();
    private Listener listener;

    public CardWidgetBillingAddressPicker(Context context) {
        this(context, null);
    }

    public CardWidgetBillingAddressPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The view is inflated without a parent, so the caller adds it to the card.
     */
    public static CardWidgetBillingAddressPicker createView(@NonNull Context context) {
        return (CardWidgetBillingAddressPicker) LayoutInflater.from(context).inflate(R.layout.card_widget_billing_address_picker, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = CardWidgetBillingAddressPickerBinding.bind(this);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setRationale(@Nullable String rationale) {
        binding.textRationale.setText(rationale);
        // The rationale line is hidden when the text is null or empty, so it takes no room.
        binding.textRationale.setVisibility(rationale == null || rationale.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the addresses; the one with selectedAddressId is checked (none when null or unknown).
     */
    public void setAddresses(@NonNull List<BillingAddress> addresses, @Nullable Integer selectedAddressId) {
        // The list is copied, so later changes to the caller's list cannot shift the indices the
        // click handlers captured.
        this.addresses = new ArrayList<>(addresses);
        binding.pickerAddress.removeAllViews();
        choices.clear();

        for (int i = 0; i < this.addresses.size(); i++) {
            final BillingAddress address = this.addresses.get(i);
            RadioButton choice = new RadioButton(getContext());
            choice.setText(address.toString());
            // Example: for address ids 7 and 9 with 9 selected, only the second choice starts
            // checked; with null, none is checked.
            choice.setChecked(selectedAddressId != null && address.getAddressId() == selectedAddressId);
            final int index = i;
            // Each choice captures its own index so the click selects that position.
            choice.setOnClickListener(v -> select(index));
            binding.pickerAddress.addView(choice, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            choices.add(choice);
        }
    }

    @Nullable
    public BillingAddress getSelectedAddress() {
        // Returns the first checked choice's address, or null when none is checked, as after
        // setAddresses with an unknown id.
        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).isChecked()) return addresses.get(i);
        }
        return null;
    }

    private void select(int index) {
        for (int i = 0; i < choices.size(); i++) {
            // Every other choice is unchecked here, so after a click only the clicked one stays
            // checked before the listener hears of it.
            choices.get(i).setChecked(i == index);
        }
        if (listener != null) {
            listener.onSelectAddress(addresses.get(index));
        }
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
