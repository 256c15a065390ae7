/*
 * Gives typed access to the survey intro layout, whose root is a ConstraintLayout holding two text
 * views and a button. inflate creates the layout detached, adds it to the parent if asked, and
 * passes the layout's own root to bind. bind finds the three children by id and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binds survey_intro, the invitation to the demographic survey: the privacy link, the button to the survey and the skip text.
 */
public final class SurveyIntroBinding implements ViewBinding {
  /**
   * The layout's own root, which getRoot returns typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtAction;

  @NonNull
  public final FleetButton btnGoToSurvey;

  @NonNull
  public final TextView skipButton;

  private SurveyIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtAction,
      @NonNull FleetButton btnGoToSurvey,
      @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.txtAction = txtAction;
    this.btnGoToSurvey = btnGoToSurvey;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.survey_intro, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyIntroBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Searches the root's children only, so a view matching one of these ids would not be found
      // if it were the root itself.
      id = R.id.txtAction;
      TextView txtAction = ViewBindings.findChildViewById(rootView, id);
      if (txtAction == null) {
        break missingId;
      }

      id = R.id.btnGoToSurvey;
      FleetButton btnGoToSurvey = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSurvey == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast runs after all three lookups, so a root of another class that has every child
      // present fails here with a ClassCastException, not with the missing-view exception.
      return new SurveyIntroBinding((ConstraintLayout) rootView, txtAction, btnGoToSurvey, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
