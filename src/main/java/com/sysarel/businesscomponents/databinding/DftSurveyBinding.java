/*
 * Adds the views of dft_survey into a parent, which then serves as root, and binds the multiple
 * choice, the privacy text and the continue button by id. bind checks them in that order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.MultipleChoice;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binds dft_survey, added straight into the survey view: the question with its answers, the privacy link and the continue button.
 */
public final class DftSurveyBinding implements ViewBinding {
  /**
   * Whatever view bind received; inflate passes the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MultipleChoice surveyMultipleChoice;

  @NonNull
  public final TextView surveyMultipleChoiceButtonPrivacy;

  @NonNull
  public final FleetButton surceyMultipleChoiceButtonContinue;

  private DftSurveyBinding(@NonNull View rootView,
      @NonNull MultipleChoice surveyMultipleChoice,
      @NonNull TextView surveyMultipleChoiceButtonPrivacy,
      @NonNull FleetButton surceyMultipleChoiceButtonContinue) {
    this.rootView = rootView;
    this.surveyMultipleChoice = surveyMultipleChoice;
    this.surveyMultipleChoiceButtonPrivacy = surveyMultipleChoiceButtonPrivacy;
    this.surceyMultipleChoiceButtonContinue = surceyMultipleChoiceButtonContinue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added straight into [parent], which becomes the root.
   */
  @NonNull
  public static DftSurveyBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message parent, since the annotation does not stop
    // it at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent, so they join any children parent already has.
    inflater.inflate(R.layout.dft_survey, parent);
    return bind(parent);
  }

  @NonNull
  public static DftSurveyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labelled block: each failed lookup breaks out past the return, leaving id set for the
    // message below.
    missingId: {
      id = R.id.surveyMultipleChoice;
      MultipleChoice surveyMultipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (surveyMultipleChoice == null) {
        break missingId;
      }

      id = R.id.surveyMultipleChoiceButtonPrivacy;
      TextView surveyMultipleChoiceButtonPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (surveyMultipleChoiceButtonPrivacy == null) {
        break missingId;
      }

      // A layout whose continue button has another id fails here, after both earlier views were
      // found.
      id = R.id.surceyMultipleChoiceButtonContinue;
      FleetButton surceyMultipleChoiceButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (surceyMultipleChoiceButtonContinue == null) {
        break missingId;
      }

      // The binding keeps parent as its root without a cast.
      return new DftSurveyBinding(rootView, surveyMultipleChoice, surveyMultipleChoiceButtonPrivacy, surceyMultipleChoiceButtonContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
