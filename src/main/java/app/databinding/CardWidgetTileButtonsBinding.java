/*
 * Binds a card layout with three TileButton children to typed fields. The root is cast to
 * CardWidgetTileButtons. inflate creates the tree and delegates to bind. bind finds button_0,
 * button_1 and button_2 in that order and either wraps them in an immutable binding or throws
 * naming the first one missing.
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
import app.cardview.CardWidgetTileButtons;
import app.cardview.TileButton;

public final class CardWidgetTileButtonsBinding implements ViewBinding {
    @NonNull
    private final CardWidgetTileButtons rootView;

    @NonNull
    public final TileButton button0;

    @NonNull
    public final TileButton button1;

    @NonNull
    public final TileButton button2;

    private CardWidgetTileButtonsBinding(@NonNull CardWidgetTileButtons rootView,
            @NonNull TileButton button0, @NonNull TileButton button1, @NonNull TileButton button2) {
        this.rootView = rootView;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
    }

    @Override
    @NonNull
    public CardWidgetTileButtons getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWidgetTileButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWidgetTileButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, shapes the layout params only. The view is attached separately so
        // that bind sees the layout root.
        View root = inflater.inflate(R.layout.card_widget_tile_buttons, parent, false);
        if (attachToParent) {
            // Calls addView on parent, so parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardWidgetTileButtonsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Because id is set before every search, a break reports the button that failed. If
        // button_1 and button_2 are both missing, button_1 is named.
        missingId: {
            id = R.id.button_0;
            TileButton button0 = ViewBindings.findChildViewById(rootView, id);
            if (button0 == null) {
                break missingId;
            }

            id = R.id.button_1;
            TileButton button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button_2;
            TileButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            // A root that is not a CardWidgetTileButtons causes ClassCastException here.
            return new CardWidgetTileButtonsBinding((CardWidgetTileButtons) rootView, button0,
                    button1, button2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException carrying the missing view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
