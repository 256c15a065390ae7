/*
 * Binds the two-caption vehicle name tally layout to typed fields. inflate builds the view tree
 * and always ends in bind. bind finds caption_addition and then caption_main, throws on the first
 * that is absent, and wraps the CardWidgetTally root with both views in an immutable binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetTally;

public final class CardWidgetTallyVehicleNameBinding implements ViewBinding {
    @NonNull
    private final CardWidgetTally rootView;

    @NonNull
    public final AppCompatTextView captionAddition;

    @NonNull
    public final AppCompatTextView captionMain;

    private CardWidgetTallyVehicleNameBinding(@NonNull CardWidgetTally rootView,
            @NonNull AppCompatTextView captionAddition, @NonNull AppCompatTextView captionMain) {
        this.rootView = rootView;
        this.captionAddition = captionAddition;
        this.captionMain = captionMain;
    }

    @Override
    @NonNull
    public CardWidgetTally getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWidgetTallyVehicleNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: no container layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWidgetTallyVehicleNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root proper layout params while keeping
        // the inflated root as the returned View.
        View root = inflater.inflate(R.layout.card_widget_tally_vehicle_name, parent, false);
        if (attachToParent) {
            // Adds the root manually. This needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardWidgetTallyVehicleNameBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // id is reassigned before each lookup so the error path knows which one failed. If
        // caption_addition is missing, caption_main is never searched.
        missingId: {
            id = R.id.caption_addition;
            AppCompatTextView captionAddition = ViewBindings.findChildViewById(rootView, id);
            if (captionAddition == null) {
                break missingId;
            }

            id = R.id.caption_main;
            AppCompatTextView captionMain = ViewBindings.findChildViewById(rootView, id);
            if (captionMain == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a CardWidgetTally.
            return new CardWidgetTallyVehicleNameBinding((CardWidgetTally) rootView, captionAddition,
                    captionMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the missing view, produced by
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
