/*
 * Gives typed access to the views of the demographics survey layout: a ConstraintLayout root with
 * two text views and a FleetWebView. The inflate methods inflate that layout and then call bind.
 * bind checks emptyErrorMessage, skipButton and webClient in turn, throws on the first one that is
 * absent, and otherwise returns an immutable binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.webview.FleetWebView;

public final class DemographicsSurveyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyErrorMessage;

    @NonNull
    public final TextView skipButton;

    @NonNull
    public final FleetWebView webClient;

    /**
     * Called only by bind, with views already checked to be non-null.
     */
    private DemographicsSurveyBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView emptyErrorMessage, @NonNull TextView skipButton,
            @NonNull FleetWebView webClient) {
        this.rootView = rootView;
        this.emptyErrorMessage = emptyErrorMessage;
        this.skipButton = skipButton;
        this.webClient = webClient;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemographicsSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the result is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemographicsSurveyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the layout root as the returned View, and the parent
        // only shapes its layout params.
        View root = inflater.inflate(R.layout.demographics_survey, parent, false);
        if (attachToParent) {
            // Requires a non-null parent if attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemographicsSurveyBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // The id of each search is recorded first, so a break tells the error path which view was
        // missing. For example, if only webClient is absent, both text views are found and then
        // discarded.
        missingId: {
            id = R.id.emptyErrorMessage;
            TextView emptyErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyErrorMessage == null) {
                break missingId;
            }

            id = R.id.skipButton;
            TextView skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.webClient;
            FleetWebView webClient = ViewBindings.findChildViewById(rootView, id);
            if (webClient == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new DemographicsSurveyBinding((ConstraintLayout) rootView, emptyErrorMessage,
                    skipButton, webClient);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as NullPointerException with the resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
