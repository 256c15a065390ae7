/*
 * Inflates the card_widget_settings_button layout, or wraps an existing view of it, and binds its
 * CardWidgetSettingsButton root to an edit caption and edit icon plus a caption label and a
 * preview label. bind requires all four children and reports the first one missing by resource
 * name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetSettingsButton;
import app.util.ui.CustomTextView;

public final class CardWidgetSettingsButtonBinding implements ViewBinding {
  @NonNull
  private final CardWidgetSettingsButton rootView;

  @NonNull
  public final CustomTextView buttonEditCaption;

  @NonNull
  public final ImageView buttonEditIcon;

  @NonNull
  public final CustomTextView labelCaption;

  @NonNull
  public final CustomTextView labelPreview;

  /**
   * Three of the four children share the CustomTextView type, so the parameter order here is what
   * keeps buttonEditCaption, labelCaption and labelPreview from being mixed up.
   */
  private CardWidgetSettingsButtonBinding(@NonNull CardWidgetSettingsButton rootView,
      @NonNull CustomTextView buttonEditCaption, @NonNull ImageView buttonEditIcon,
      @NonNull CustomTextView labelCaption, @NonNull CustomTextView labelPreview) {
    this.rootView = rootView;
    this.buttonEditCaption = buttonEditCaption;
    this.buttonEditIcon = buttonEditIcon;
    this.labelCaption = labelCaption;
    this.labelPreview = labelPreview;
  }

  @Override
  @NonNull
  public CardWidgetSettingsButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetSettingsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetSettingsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_settings_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetSettingsButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order button_edit_caption, button_edit_icon, label_caption, label_preview;
      // a missing label_caption, for instance, stops the block before label_preview is ever
      // searched.
      id = R.id.button_edit_caption;
      CustomTextView buttonEditCaption = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditCaption == null) {
        break missingId;
      }

      id = R.id.button_edit_icon;
      ImageView buttonEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditIcon == null) {
        break missingId;
      }

      id = R.id.label_caption;
      CustomTextView labelCaption = ViewBindings.findChildViewById(rootView, id);
      if (labelCaption == null) {
        break missingId;
      }

      id = R.id.label_preview;
      CustomTextView labelPreview = ViewBindings.findChildViewById(rootView, id);
      if (labelPreview == null) {
        break missingId;
      }

      return new CardWidgetSettingsButtonBinding((CardWidgetSettingsButton) rootView,
          buttonEditCaption, buttonEditIcon, labelCaption, labelPreview);
    }
    // Reached only through a break, so id here is always the ID whose lookup returned null, never
    // a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
