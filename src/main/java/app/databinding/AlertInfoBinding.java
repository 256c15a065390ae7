/*
 * Gives typed access to the views of the info alert layout: a title and message text, an image
 * inside a wrapper, primary and secondary action buttons, a questionnaire container and a toolbar
 * background view. inflate creates R.layout.alert_info and hands the result to bind. bind resolves
 * every child by id in a fixed order and builds the binding only when all of them exist; otherwise
 * it throws a NullPointerException naming the first missing id. The LinearLayout root is available
 * both from getRoot() and as alertInfoRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.util.ui.CustomTextView;
import app.view.WidgetButton;

public final class AlertInfoBinding implements ViewBinding {
  /**
   * The layout's top view; getRoot() returns it, and alertInfoRoot refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidgetButton alertInfoButtonPrimaryAction;

  @NonNull
  public final WidgetButton alertInfoButtonSecondaryAction;

  @NonNull
  public final ImageView alertInfoImage;

  @NonNull
  public final FrameLayout alertInfoImageWrapper;

  @NonNull
  public final CustomTextView alertInfoMessage;

  @NonNull
  public final LinearLayout alertInfoRoot;

  @NonNull
  public final CustomTextView alertInfoTitle;

  @NonNull
  public final LinearLayout alertQuestionnaire;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View infoAlertToolbarBackground;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private AlertInfoBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetButton alertInfoButtonPrimaryAction,
      @NonNull WidgetButton alertInfoButtonSecondaryAction, @NonNull ImageView alertInfoImage,
      @NonNull FrameLayout alertInfoImageWrapper, @NonNull CustomTextView alertInfoMessage,
      @NonNull LinearLayout alertInfoRoot, @NonNull CustomTextView alertInfoTitle,
      @NonNull LinearLayout alertQuestionnaire, @NonNull View infoAlertToolbarBackground) {
    this.rootView = rootView;
    this.alertInfoButtonPrimaryAction = alertInfoButtonPrimaryAction;
    this.alertInfoButtonSecondaryAction = alertInfoButtonSecondaryAction;
    this.alertInfoImage = alertInfoImage;
    this.alertInfoImageWrapper = alertInfoImageWrapper;
    this.alertInfoMessage = alertInfoMessage;
    this.alertInfoRoot = alertInfoRoot;
    this.alertInfoTitle = alertInfoTitle;
    this.alertQuestionnaire = alertQuestionnaire;
    this.infoAlertToolbarBackground = infoAlertToolbarBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent for layout parameters but without attaching, then adds the view
   * itself only when attachToParent is true; the one-argument overload passes a null parent and
   * false.
   */
  @NonNull
  public static AlertInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so after a break it still holds the id that failed. With
    // alert_info_title missing, the thrown message names alert_info_title, and later ids such as
    // alert_questionnaire are never searched.
    missingId: {
      id = R.id.alert_info_button_primary_action;
      WidgetButton alertInfoButtonPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (alertInfoButtonPrimaryAction == null) {
        break missingId;
      }

      id = R.id.alert_info_button_secondary_action;
      WidgetButton alertInfoButtonSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (alertInfoButtonSecondaryAction == null) {
        break missingId;
      }

      id = R.id.alert_info_image;
      ImageView alertInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (alertInfoImage == null) {
        break missingId;
      }

      id = R.id.alert_info_image_wrapper;
      FrameLayout alertInfoImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (alertInfoImageWrapper == null) {
        break missingId;
      }

      id = R.id.alert_info_message;
      CustomTextView alertInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertInfoMessage == null) {
        break missingId;
      }

      // No lookup happens here: the root itself becomes alertInfoRoot, so id keeps its previous
      // value, and rootView must be a LinearLayout for the cast to pass.
      LinearLayout alertInfoRoot = (LinearLayout) rootView;

      id = R.id.alert_info_title;
      CustomTextView alertInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertInfoTitle == null) {
        break missingId;
      }

      id = R.id.alert_questionnaire;
      LinearLayout alertQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (alertQuestionnaire == null) {
        break missingId;
      }

      id = R.id.info_alert_toolbar_background;
      View infoAlertToolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoAlertToolbarBackground == null) {
        break missingId;
      }

      return new AlertInfoBinding((LinearLayout) rootView, alertInfoButtonPrimaryAction,
          alertInfoButtonSecondaryAction, alertInfoImage, alertInfoImageWrapper, alertInfoMessage,
          alertInfoRoot, alertInfoTitle, alertQuestionnaire, infoAlertToolbarBackground);
    }
    // Reached only by a break; converts the stored numeric id into a resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
