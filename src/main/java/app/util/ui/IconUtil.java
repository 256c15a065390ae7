package app.util.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.R;
import app.vehicle.VehicleBase;

/**
 * Picks icons that depend on a vehicle's state.
 */
public final class IconUtil {

    private IconUtil() {
    }

    /**
     * The fuel/charge icon for the vehicle's energy level (read from its percentage text): below
     * 25 %, below 50 %, below 75 %, or above. Without a level (no vehicle, no number) the empty
     * icon is shown.
     */
    @DrawableRes
    public static int getFuelIcon(@Nullable VehicleBase vehicle) {
        // The level comes from the display text, not from getFuelLevel.
        Integer level = vehicle != null ? parsePercentage(vehicle.getEnergyLevelPercentage()) : null;
        if (level == null) return R.drawable.icon_detail_fuel_empty_primary;
        // The bounds belong to the upper band: 24 gives low, 25 half, 74 high and 75 full.
        if (level < 25) return R.drawable.icon_detail_fuel_low_primary;
        if (level < 50) return R.drawable.icon_detail_fuel_half_primary;
        if (level < 75) return R.drawable.icon_detail_fuel_high_primary;
        return R.drawable.icon_detail_fuel_full_primary;
    }

    /**
     * Reads the number of a percentage text such as "75 %" or "75%"; null when there is none.
     */
    @Nullable
    static Integer parsePercentage(@Nullable CharSequence text) {
        if (text == null) return null;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isDigit also accepts non-ASCII digits, and parseInt reads them too.
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                // Only the first run of digits is read, so "12.5%" gives 12 and "-5%" gives 5.
                break;
            }
        }
        if (digits.length() == 0) return null;
        try {
            // Capped at 100. A run of digits too long for an int fails to parse and gives null.
            return Math.min(100, Integer.parseInt(digits.toString()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
