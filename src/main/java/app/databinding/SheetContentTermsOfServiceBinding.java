/*
 * Wraps the views of the terms-of-service sheet layout so callers reach its accept button, terms
 * row, checkbox, checkbox label, and location caption and icon through typed final fields instead
 * of repeated id lookups. Both inflate overloads end in bind, and callers can also pass an already
 * inflated root to bind directly. bind resolves the six child ids in a fixed order and builds the
 * object only when all are found; otherwise it throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

/**
 * The constructor is private, so instances come only from bind, and every field holds a view found
 * in the same inflated tree.
 */
public final class SheetContentTermsOfServiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FleetButton buttonAccept;

    @NonNull
    public final LinearLayout buttonTermsOfService;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView checkboxText;

    @NonNull
    public final TextView locationCaption;

    @NonNull
    public final ImageView locationIcon;

    private SheetContentTermsOfServiceBinding(@NonNull LinearLayout rootView,
            @NonNull FleetButton buttonAccept, @NonNull LinearLayout buttonTermsOfService,
            @NonNull CheckBox checkbox, @NonNull TextView checkboxText,
            @NonNull TextView locationCaption, @NonNull ImageView locationIcon) {
        this.rootView = rootView;
        this.buttonAccept = buttonAccept;
        this.buttonTermsOfService = buttonTermsOfService;
        this.checkbox = checkbox;
        this.checkboxText = checkboxText;
        this.locationCaption = locationCaption;
        this.locationIcon = locationIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static SheetContentTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetContentTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag lets the parent supply only layout params, so the returned root is always
        // the inflated view and never the parent; attaching happens separately below.
        View root = inflater.inflate(R.layout.sheet_content_terms_of_service, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the parent must not be null, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetContentTermsOfServiceBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // id is set before each lookup, so if that lookup fails the break leaves the matching
            // id for the error message.
            id = R.id.button_accept;
            FleetButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
            if (buttonAccept == null) {
                break missingId;
            }

            id = R.id.button_terms_of_service;
            LinearLayout buttonTermsOfService = ViewBindings.findChildViewById(rootView, id);
            if (buttonTermsOfService == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.checkbox_text;
            TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
            if (checkboxText == null) {
                break missingId;
            }

            id = R.id.location_caption;
            TextView locationCaption = ViewBindings.findChildViewById(rootView, id);
            if (locationCaption == null) {
                break missingId;
            }

            id = R.id.location_icon;
            ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
            if (locationIcon == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; a root that is not a LinearLayout fails
            // here with a ClassCastException instead of the missing-view error.
            return new SheetContentTermsOfServiceBinding((LinearLayout) rootView, buttonAccept,
                    buttonTermsOfService, checkbox, checkboxText, locationCaption, locationIcon);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
