/*
 * Gives typed access to the seven views of the tally card layout, whose root is a CardWidgetTally.
 * The inflate methods inflate that layout and delegate to bind. bind checks each child in a fixed
 * order, stops at the first one that is missing and reports it by resource name; otherwise it
 * builds an immutable binding. Every public field is therefore non-null for the binding's whole
 * lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetTally;

public final class CardWidgetTallyBinding implements ViewBinding {
    @NonNull
    private final CardWidgetTally rootView;

    @NonNull
    public final AppCompatTextView captionAddition;

    @NonNull
    public final AppCompatTextView captionAdditionSmall;

    @NonNull
    public final AppCompatTextView captionBottom;

    @NonNull
    public final AppCompatTextView captionExtra;

    @NonNull
    public final AppCompatTextView captionMain;

    @NonNull
    public final FrameLayout frameBottom;

    @NonNull
    public final ImageView icon;

    /**
     * Takes the views bind has already found. The argument order must match the call in bind,
     * because most of the arguments share the type AppCompatTextView and a swap would not fail to
     * compile.
     */
    private CardWidgetTallyBinding(@NonNull CardWidgetTally rootView,
            @NonNull AppCompatTextView captionAddition,
            @NonNull AppCompatTextView captionAdditionSmall,
            @NonNull AppCompatTextView captionBottom, @NonNull AppCompatTextView captionExtra,
            @NonNull AppCompatTextView captionMain, @NonNull FrameLayout frameBottom,
            @NonNull ImageView icon) {
        this.rootView = rootView;
        this.captionAddition = captionAddition;
        this.captionAdditionSmall = captionAdditionSmall;
        this.captionBottom = captionBottom;
        this.captionExtra = captionExtra;
        this.captionMain = captionMain;
        this.frameBottom = frameBottom;
        this.icon = icon;
    }

    @Override
    @NonNull
    public CardWidgetTally getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWidgetTallyBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent: the root is neither attached nor given layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWidgetTallyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params, and attaching is handled separately
        // below so that bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.card_widget_tally, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardWidgetTallyBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // If a lookup returns null, the break skips the constructor and lands on the error path
        // with id still set. For example, if caption_main is missing, the four captions before it
        // were found but are discarded, and the message names caption_main, not frame_bottom or
        // icon.
        missingId: {
            id = R.id.caption_addition;
            AppCompatTextView captionAddition = ViewBindings.findChildViewById(rootView, id);
            if (captionAddition == null) {
                break missingId;
            }

            id = R.id.caption_addition_small;
            AppCompatTextView captionAdditionSmall = ViewBindings.findChildViewById(rootView, id);
            if (captionAdditionSmall == null) {
                break missingId;
            }

            id = R.id.caption_bottom;
            AppCompatTextView captionBottom = ViewBindings.findChildViewById(rootView, id);
            if (captionBottom == null) {
                break missingId;
            }

            id = R.id.caption_extra;
            AppCompatTextView captionExtra = ViewBindings.findChildViewById(rootView, id);
            if (captionExtra == null) {
                break missingId;
            }

            id = R.id.caption_main;
            AppCompatTextView captionMain = ViewBindings.findChildViewById(rootView, id);
            if (captionMain == null) {
                break missingId;
            }

            id = R.id.frame_bottom;
            FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
            if (frameBottom == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // A root of any other class than CardWidgetTally raises ClassCastException at this
            // cast.
            return new CardWidgetTallyBinding((CardWidgetTally) rootView, captionAddition,
                    captionAdditionSmall, captionBottom, captionExtra, captionMain, frameBottom,
                    icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, not as a layout error, so callers catching
        // NullPointerException will also catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
