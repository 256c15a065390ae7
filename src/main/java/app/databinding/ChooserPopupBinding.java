/*
 * Gives typed access to the chooser popup layout: a LinearLayout root holding three text views,
 * identified by the ids chooserPopupCamera, chooserPopupCancel and chooserPopupGallery. The
 * inflate overloads inflate that layout and pass it to bind. bind verifies the three views in a
 * fixed order and stores them, together with the root, in an immutable binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ChooserPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chooserPopupCamera;

    @NonNull
    public final TextView chooserPopupCancel;

    @NonNull
    public final TextView chooserPopupGallery;

    /**
     * Private, so every instance has passed the null checks in bind first.
     */
    private ChooserPopupBinding(@NonNull LinearLayout rootView,
            @NonNull TextView chooserPopupCamera, @NonNull TextView chooserPopupCancel,
            @NonNull TextView chooserPopupGallery) {
        this.rootView = rootView;
        this.chooserPopupCamera = chooserPopupCamera;
        this.chooserPopupCancel = chooserPopupCancel;
        this.chooserPopupGallery = chooserPopupGallery;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooserPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the popup tree without a parent, so it is neither attached nor given container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooserPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false in this call. The flag is honoured by the explicit addView below.
        View root = inflater.inflate(R.layout.chooser_popup, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent cannot be null or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooserPopupBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Checks run camera, cancel, gallery. If both chooserPopupCancel and chooserPopupGallery
        // are absent, the error names chooserPopupCancel.
        missingId: {
            id = R.id.chooserPopupCamera;
            TextView chooserPopupCamera = ViewBindings.findChildViewById(rootView, id);
            if (chooserPopupCamera == null) {
                break missingId;
            }

            id = R.id.chooserPopupCancel;
            TextView chooserPopupCancel = ViewBindings.findChildViewById(rootView, id);
            if (chooserPopupCancel == null) {
                break missingId;
            }

            id = R.id.chooserPopupGallery;
            TextView chooserPopupGallery = ViewBindings.findChildViewById(rootView, id);
            if (chooserPopupGallery == null) {
                break missingId;
            }

            // Casting to LinearLayout throws ClassCastException if the layout root is a different
            // view class.
            return new ChooserPopupBinding((LinearLayout) rootView, chooserPopupCamera,
                    chooserPopupCancel, chooserPopupGallery);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view by its resource name, as a NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
