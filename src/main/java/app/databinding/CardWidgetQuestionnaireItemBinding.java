/*
 * Inflates the card_widget_questionnaire_item layout, or wraps an existing view of it, and binds
 * its CardWidgetQuestionnaireItem root to a question caption, a FrameLayout and a
 * FleetSwitchButton. All three children are required: bind returns a binding only after finding
 * each of them and otherwise throws a NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetQuestionnaireItem;
import app.util.ui.CustomTextView;

import com.sysarel.customcomponents.switchbutton.FleetSwitchButton;

public final class CardWidgetQuestionnaireItemBinding implements ViewBinding {
  @NonNull
  private final CardWidgetQuestionnaireItem rootView;

  @NonNull
  public final CustomTextView captionQuestion;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final FleetSwitchButton inputAnswer;

  private CardWidgetQuestionnaireItemBinding(@NonNull CardWidgetQuestionnaireItem rootView,
      @NonNull CustomTextView captionQuestion, @NonNull FrameLayout frameLayout2,
      @NonNull FleetSwitchButton inputAnswer) {
    this.rootView = rootView;
    this.captionQuestion = captionQuestion;
    this.frameLayout2 = frameLayout2;
    this.inputAnswer = inputAnswer;
  }

  @Override
  @NonNull
  public CardWidgetQuestionnaireItem getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and with no layout params from a container;
    // the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_questionnaire_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetQuestionnaireItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caption_question;
      CustomTextView captionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (captionQuestion == null) {
        break missingId;
      }

      // id is reassigned before every lookup; for example, if caption_question and frameLayout2
      // are found but input_answer is not, the break leaves id at R.id.input_answer for the
      // message below.
      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.input_answer;
      FleetSwitchButton inputAnswer = ViewBindings.findChildViewById(rootView, id);
      if (inputAnswer == null) {
        break missingId;
      }

      return new CardWidgetQuestionnaireItemBinding((CardWidgetQuestionnaireItem) rootView,
          captionQuestion, frameLayout2, inputAnswer);
    }
    // The message is the fixed prefix followed by the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
