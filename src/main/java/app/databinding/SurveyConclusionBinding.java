/*
 * Gives typed access to the survey conclusion screen: its done button, three images and info text
 * inside a ConstraintLayout root. The inflate overloads inflate the layout detached, optionally
 * add it to a parent, and then delegate to bind. bind checks the five children in field order and
 * either returns a fully populated instance or throws naming the first absent id, so no field is
 * ever left null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

public final class SurveyConclusionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FleetButton btnDone;

    @NonNull
    public final ImageView imgBubble;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ImageView imgScooter;

    @NonNull
    public final TextView txtInfo;

    private SurveyConclusionBinding(@NonNull ConstraintLayout rootView,
            @NonNull FleetButton btnDone, @NonNull ImageView imgBubble, @NonNull ImageView imgLogo,
            @NonNull ImageView imgScooter, @NonNull TextView txtInfo) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.imgBubble = imgBubble;
        this.imgLogo = imgLogo;
        this.imgScooter = imgScooter;
        this.txtInfo = txtInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SurveyConclusionBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached tree; nothing is shown until the caller adds getRoot() to a visible
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SurveyConclusionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned root as the inflated ConstraintLayout even when
        // a parent is passed, so bind receives the layout's own root.
        View root = inflater.inflate(R.layout.survey_conclusion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SurveyConclusionBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in this order, so if both btnDone and txtInfo were missing, the
            // exception would name btnDone.
            id = R.id.btnDone;
            FleetButton btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.imgBubble;
            ImageView imgBubble = ViewBindings.findChildViewById(rootView, id);
            if (imgBubble == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.imgScooter;
            ImageView imgScooter = ViewBindings.findChildViewById(rootView, id);
            if (imgScooter == null) {
                break missingId;
            }

            id = R.id.txtInfo;
            TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtInfo == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null views; the root must be a
            // ConstraintLayout or the cast throws.
            return new SurveyConclusionBinding((ConstraintLayout) rootView, btnDone, imgBubble,
                    imgLogo, imgScooter, txtInfo);
        }
        // id still holds the value from the lookup that failed, so the message reports that view's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
