package app.cardview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sysarel.businesscomponents.rent.RentAddOnOptionListView;
import com.sysarel.fleetapi.model.RentAddon;

import java.util.ArrayList;
import java.util.List;

/**
 * The rent add-ons that the backend offers (RentAddOnOptionListView), on the card before a vehicle
 * is opened; the checked ones are booked with the rental.
 */
public class CardWidgetRentAddOns extends FrameLayout implements CardWidget {

    private final RentAddOnOptionListView list;

    public CardWidgetRentAddOns(@NonNull Context context) {
        super(context);
        // 16 dp in pixels; e.g. density 2.0 gives 32 px on each side.
        int margin = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(margin, 0, margin, 0);
        list = new RentAddOnOptionListView(context);
        // Nested scrolling is off, so the list does not scroll by itself inside the card; it grows
        // to wrap its items.
        list.setNestedScrollingEnabled(false);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The filter accepts every add-on the backend offers.
        list.load(addOn -> true);
    }

    /** Ids of the checked add-ons. */
    public List<Long> selectedIds() {
        // The list is empty when nothing is checked.
        List<Long> ids = new ArrayList<>();
        for (RentAddon addOn : list.selectedItems()) ids.add(addOn.getRentAddonId());
        return ids;
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
