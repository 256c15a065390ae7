/*
 * Binds the card-entry layout, whose root is the app's StripeInputCardData view, to its single
 * multiline card widget. Both inflate paths end in bind, which looks up the widget by id and
 * throws with the id's resource name if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.StripeInputCardData;

import com.stripe.android.view.CardMultilineWidget;

public final class StripeInputCardDataBinding implements ViewBinding {
    @NonNull
    private final StripeInputCardData rootView;

    @NonNull
    public final CardMultilineWidget multilineInput;

    private StripeInputCardDataBinding(@NonNull StripeInputCardData rootView,
            @NonNull CardMultilineWidget multilineInput) {
        this.rootView = rootView;
        this.multilineInput = multilineInput;
    }

    @Override
    @NonNull
    public StripeInputCardData getRoot() {
        return rootView;
    }

    @NonNull
    public static StripeInputCardDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StripeInputCardDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only supplies layout params here; attaching happens in the
        // next step, and a true attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.stripe_input_card_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StripeInputCardDataBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.multilineInput;
            CardMultilineWidget multilineInput = ViewBindings.findChildViewById(rootView, id);
            if (multilineInput == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a StripeInputCardData; any other root type
            // throws ClassCastException even though the child was found.
            return new StripeInputCardDataBinding((StripeInputCardData) rootView, multilineInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
