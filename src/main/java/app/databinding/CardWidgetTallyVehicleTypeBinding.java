/*
 * Binds the vehicle type tally layout, a text caption plus an image, to typed fields on a
 * CardWidgetTally root. The inflate overloads inflate the layout and pass its root to bind. bind
 * checks caption_addition and then caption_image, and either returns an immutable binding holding
 * both or throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetTally;

public final class CardWidgetTallyVehicleTypeBinding implements ViewBinding {
    @NonNull
    private final CardWidgetTally rootView;

    @NonNull
    public final AppCompatTextView captionAddition;

    @NonNull
    public final ImageView captionImage;

    private CardWidgetTallyVehicleTypeBinding(@NonNull CardWidgetTally rootView,
            @NonNull AppCompatTextView captionAddition, @NonNull ImageView captionImage) {
        this.rootView = rootView;
        this.captionAddition = captionAddition;
        this.captionImage = captionImage;
    }

    @Override
    @NonNull
    public CardWidgetTally getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWidgetTallyVehicleTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWidgetTallyVehicleTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here in every case. Attaching, when requested, happens on the next
        // lines.
        View root = inflater.inflate(R.layout.card_widget_tally_vehicle_type, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardWidgetTallyVehicleTypeBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Exits early on the first null. id then holds the failed view's id, e.g. caption_image
        // when the caption was found but the image was not.
        missingId: {
            id = R.id.caption_addition;
            AppCompatTextView captionAddition = ViewBindings.findChildViewById(rootView, id);
            if (captionAddition == null) {
                break missingId;
            }

            id = R.id.caption_image;
            ImageView captionImage = ViewBindings.findChildViewById(rootView, id);
            if (captionImage == null) {
                break missingId;
            }

            // Raises ClassCastException if the layout root is not a CardWidgetTally.
            return new CardWidgetTallyVehicleTypeBinding((CardWidgetTally) rootView,
                    captionAddition, captionImage);
        }
        // Resolves the failed id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
