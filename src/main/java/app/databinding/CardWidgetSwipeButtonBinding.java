/*
 * Gives typed access to the views of the swipe button card layout. Both inflate methods build the
 * tree from that layout and pass its root to bind, which looks up the five required children,
 * casts the root to CardWidgetSwipeButton and stores them all in a new immutable binding. A caller
 * that already has an inflated tree can call bind directly, and the result is the same.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetSwipeButton;
import app.util.ui.CustomTextView;

public final class CardWidgetSwipeButtonBinding implements ViewBinding {
    @NonNull
    private final CardWidgetSwipeButton rootView;

    @NonNull
    public final CustomTextView disabledCaption;

    @NonNull
    public final CustomTextView enabledCaption;

    @NonNull
    public final FrameLayout swipeButtonToolbarBackground;

    @NonNull
    public final RelativeLayout thumb;

    @NonNull
    public final ImageView thumbIcon;

    /**
     * Private, so instances come only from bind, which has already rejected every null child.
     */
    private CardWidgetSwipeButtonBinding(@NonNull CardWidgetSwipeButton rootView,
            @NonNull CustomTextView disabledCaption, @NonNull CustomTextView enabledCaption,
            @NonNull FrameLayout swipeButtonToolbarBackground, @NonNull RelativeLayout thumb,
            @NonNull ImageView thumbIcon) {
        this.rootView = rootView;
        this.disabledCaption = disabledCaption;
        this.enabledCaption = enabledCaption;
        this.swipeButtonToolbarBackground = swipeButtonToolbarBackground;
        this.thumb = thumb;
        this.thumbIcon = thumbIcon;
    }

    @Override
    @NonNull
    public CardWidgetSwipeButton getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWidgetSwipeButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWidgetSwipeButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand below. A parent, when
        // given, still supplies the layout params for the root.
        View root = inflater.inflate(R.layout.card_widget_swipe_button, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true fails here, because addView is
            // called on the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardWidgetSwipeButtonBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Each step writes its id before searching, so a break leaves id pointing at the exact
        // view that was missing. For example, if both enabled_caption and thumb are absent,
        // enabled_caption is reported because it is checked first.
        missingId: {
            id = R.id.disabled_caption;
            CustomTextView disabledCaption = ViewBindings.findChildViewById(rootView, id);
            if (disabledCaption == null) {
                break missingId;
            }

            id = R.id.enabled_caption;
            CustomTextView enabledCaption = ViewBindings.findChildViewById(rootView, id);
            if (enabledCaption == null) {
                break missingId;
            }

            id = R.id.swipe_button_toolbar_background;
            FrameLayout swipeButtonToolbarBackground = ViewBindings.findChildViewById(rootView, id);
            if (swipeButtonToolbarBackground == null) {
                break missingId;
            }

            id = R.id.thumb;
            RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            id = R.id.thumb_icon;
            ImageView thumbIcon = ViewBindings.findChildViewById(rootView, id);
            if (thumbIcon == null) {
                break missingId;
            }

            // Even when all five children are found, this cast throws ClassCastException if the
            // layout root is not a CardWidgetSwipeButton.
            return new CardWidgetSwipeButtonBinding((CardWidgetSwipeButton) rootView,
                    disabledCaption, enabledCaption, swipeButtonToolbarBackground, thumb,
                    thumbIcon);
        }
        // Converts the numeric id from the failed step into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
