/*
 * Binds the small detail variant of the tally layout, which has four required children, to typed
 * fields. The root is again a CardWidgetTally. The two inflate methods produce a view tree and
 * hand it to bind, and bind either returns a binding that holds all four views or throws on the
 * first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetTally;

public final class CardWidgetTallyDetailSmallBinding implements ViewBinding {
    @NonNull
    private final CardWidgetTally rootView;

    @NonNull
    public final AppCompatTextView captionAddition;

    /**
     * Typed as plain TextView, unlike the AppCompatTextView captions beside it, so only TextView
     * members are available through this field.
     */
    @NonNull
    public final TextView captionAdditionSmall;

    @NonNull
    public final AppCompatTextView captionBottom;

    @NonNull
    public final ImageView icon;

    /**
     * Reached only from bind, after every view has been checked for null.
     */
    private CardWidgetTallyDetailSmallBinding(@NonNull CardWidgetTally rootView,
            @NonNull AppCompatTextView captionAddition,
            @NonNull TextView captionAdditionSmall,
            @NonNull AppCompatTextView captionBottom,
            @NonNull ImageView icon) {
        this.rootView = rootView;
        this.captionAddition = captionAddition;
        this.captionAdditionSmall = captionAdditionSmall;
        this.captionBottom = captionBottom;
        this.icon = icon;
    }

    @Override
    @NonNull
    public CardWidgetTally getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWidgetTallyDetailSmallBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root has no container layout params and is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWidgetTallyDetailSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true, so the returned View
        // is the layout root and not the parent.
        View root = inflater.inflate(R.layout.card_widget_tally_detail_small, parent, false);

        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static CardWidgetTallyDetailSmallBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // The lookup order is caption_addition, caption_addition_small, caption_bottom, icon. When
        // more than one view is absent, the earliest in that order is the one named in the error.
        missingId: {
            id = R.id.caption_addition;
            AppCompatTextView captionAddition = ViewBindings.findChildViewById(rootView, id);
            if (captionAddition == null) {
                break missingId;
            }

            id = R.id.caption_addition_small;
            TextView captionAdditionSmall = ViewBindings.findChildViewById(rootView, id);
            if (captionAdditionSmall == null) {
                break missingId;
            }

            id = R.id.caption_bottom;
            AppCompatTextView captionBottom = ViewBindings.findChildViewById(rootView, id);
            if (captionBottom == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Casting to CardWidgetTally fails with ClassCastException if the layout's root
            // element is another view class.
            return new CardWidgetTallyDetailSmallBinding((CardWidgetTally) rootView, captionAddition,
                    captionAdditionSmall, captionBottom, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
