/*
 * Binds the post_ride_survey layout, a ConstraintLayout root with an empty-state error message, a
 * DftSurvey component and a skip button. inflate builds the tree and passes it to bind. bind looks
 * up the three children in order, stopping at the first absent one with a NullPointerException
 * that carries its resource name. Success yields a binding whose three fields and root are all
 * set.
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

import com.sysarel.businesscomponents.survey.DftSurvey;

@SuppressWarnings("unused")
public final class PostRideSurveyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyErrorMessage;

    @NonNull
    public final DftSurvey postRideQuestionnaireComponent;

    @NonNull
    public final TextView skipButton;

    private PostRideSurveyBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull TextView emptyErrorMessage,
                                  @NonNull DftSurvey postRideQuestionnaireComponent,
                                  @NonNull TextView skipButton) {
        this.rootView = rootView;
        this.emptyErrorMessage = emptyErrorMessage;
        this.postRideQuestionnaireComponent = postRideQuestionnaireComponent;
        this.skipButton = skipButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PostRideSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PostRideSurveyBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.post_ride_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PostRideSurveyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // These ids use camelCase names, matching the field names directly.
            id = R.id.emptyErrorMessage;
            TextView emptyErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyErrorMessage == null) {
                break missingId;
            }

            id = R.id.postRideQuestionnaireComponent;
            // The survey component's concrete type comes from the layout; the assignment relies on
            // the found view being a DftSurvey, otherwise a ClassCastException is raised rather
            // than the missing-view error.
            DftSurvey postRideQuestionnaireComponent = ViewBindings.findChildViewById(rootView, id);
            if (postRideQuestionnaireComponent == null) {
                break missingId;
            }

            id = R.id.skipButton;
            TextView skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; the cast runs only after all three children
            // were found.
            return new PostRideSurveyBinding((ConstraintLayout) rootView, emptyErrorMessage,
                    postRideQuestionnaireComponent, skipButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
