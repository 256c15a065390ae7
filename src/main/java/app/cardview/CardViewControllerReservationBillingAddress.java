/*
 * Shows the user's billing addresses in a picker and writes each pick straight into the model's
 * open data as billingAddressId. No separate save step is needed, so the done button only
 * navigates back. The same open model instance feeds the preselection and receives the listener's
 * writes.
 */
package app.cardview;

import app.R;
import app.model.BillingAddress;
import app.model.ReservationOpenModel;

import java.util.List;

/**
 * Lets the user choose the billing address the rental is charged to (pushed from the before-open
 * card). The choice is stored on the model's open data; back returns to the previous card.
 */
public class CardViewControllerReservationBillingAddress extends CardViewControllerBase {

    public CardViewControllerReservationBillingAddress(CardFragment fragment, CardViewModel model) {
        super(fragment, model);
        fragment.setHeaderEnabled(true);
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        analytics.trackScreen("Reservation - Billing Address");

        composer.addWidget(composer.createSplitView(splitView -> {
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.BACK), 0);
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.HIDDEN), 1);
        }));

        // Both are read once, when the items are built. A later change to the model's list is not
        // picked up until the card composes again.
        ReservationOpenModel openModel = model.getBeforeOpenCarModel();
        List<BillingAddress> addresses = model.getBillingAddressList();

        composer.addScrollView(section -> {
            CardWidgetBillingAddressPicker picker = CardWidgetBillingAddressPicker.createView(context);
            picker.setRationale(context.getString(R.string.card_billing_address_rationale));
            picker.setAddresses(addresses, selectedAddressId(openModel, addresses));
            // Each pick overwrites billingAddressId at once, so leaving with the back button keeps
            // the last pick just as leaving with done does.
            picker.setListener(address -> openModel.billingAddressId = address.getAddressId());
            section.addWidget(picker);
        });

        CardWidgetButton doneButton = CardWidgetButton.createView(context);
        doneButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        doneButton.setCaption(R.string.card_billing_address_button_done);
        doneButton.setOnClickListener(button -> requestNavigationBack());
        composer.addWidget(doneButton);
    }

    /**
     * The address already chosen, else the default one, else the first; null without addresses.
     */
    private static Integer selectedAddressId(ReservationOpenModel openModel, List<BillingAddress> addresses) {
        // For example, a stored id 7 that is no longer in the list falls through. With a default
        // address 3 the result is 3, and with no default the first address's id is returned.
        if (openModel.billingAddressId != null) {
            for (BillingAddress address : addresses) {
                if (address.getAddressId() == openModel.billingAddressId) return openModel.billingAddressId;
            }
        }
        for (BillingAddress address : addresses) {
            if (address.isDefault()) return address.getAddressId();
        }
        // An empty list yields null, and that null is what the picker receives as its selection.
        return addresses.isEmpty() ? null : addresses.get(0).getAddressId();
    }
}
