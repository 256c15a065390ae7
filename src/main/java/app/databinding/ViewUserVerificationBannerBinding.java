/*
 * Binds the user verification banner layout, rooted at the app's UserVerificationBannerView, to
 * its description text, background container and image. Both inflate overloads inflate the layout
 * detached, optionally attach it, and hand it to bind. bind looks up the three children in order
 * and builds the binding only when every one is present; otherwise it throws naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.util.ui.CustomTextView;
import app.view.UserVerificationBannerView;

public final class ViewUserVerificationBannerBinding implements ViewBinding {
    @NonNull
    private final UserVerificationBannerView rootView;

    @NonNull
    public final CustomTextView description;

    @NonNull
    public final RelativeLayout userVerificationBannerToolbarBackground;

    @NonNull
    public final ImageView verificationBannerImage;

    private ViewUserVerificationBannerBinding(@NonNull UserVerificationBannerView rootView,
            @NonNull CustomTextView description,
            @NonNull RelativeLayout userVerificationBannerToolbarBackground,
            @NonNull ImageView verificationBannerImage) {
        this.rootView = rootView;
        this.description = description;
        this.userVerificationBannerToolbarBackground = userVerificationBannerToolbarBackground;
        this.verificationBannerImage = verificationBannerImage;
    }

    @Override
    @NonNull
    public UserVerificationBannerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewUserVerificationBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached banner with no parent layout params; the caller must add getRoot() to a
        // hierarchy before it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewUserVerificationBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the banner root rather than the parent, so bind
        // always gets the UserVerificationBannerView.
        View root = inflater.inflate(R.layout.view_user_verification_banner, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewUserVerificationBannerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The order of these checks decides which id is reported when several views are
            // missing: description first and the image last.
            id = R.id.description;
            CustomTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.user_verification_banner_toolbar_background;
            RelativeLayout userVerificationBannerToolbarBackground = ViewBindings.findChildViewById(rootView, id);
            if (userVerificationBannerToolbarBackground == null) {
                break missingId;
            }

            id = R.id.verification_banner_image;
            ImageView verificationBannerImage = ViewBindings.findChildViewById(rootView, id);
            if (verificationBannerImage == null) {
                break missingId;
            }

            // The root must be a UserVerificationBannerView; inflating a layout with a different
            // root type would fail at this cast.
            return new ViewUserVerificationBannerBinding((UserVerificationBannerView) rootView,
                    description, userVerificationBannerToolbarBackground, verificationBannerImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
