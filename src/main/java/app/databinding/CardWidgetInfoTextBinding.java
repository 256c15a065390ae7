/*
 * Inflates the card_widget_info_text layout, or wraps an existing view of it, and holds its
 * CardWidgetInfoText root together with the CustomTextView found under the text ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetInfoText;
import app.util.ui.CustomTextView;

public final class CardWidgetInfoTextBinding implements ViewBinding {
  @NonNull
  private final CardWidgetInfoText rootView;

  @NonNull
  public final CustomTextView text;

  private CardWidgetInfoTextBinding(@NonNull CardWidgetInfoText rootView,
      @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public CardWidgetInfoText getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetInfoTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetInfoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_info_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetInfoTextBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the exception below; id is
    // set before each lookup, so it still names the view that was missing.
    missingId: {
      id = R.id.text;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of any other class throws ClassCastException
      // here.
      return new CardWidgetInfoTextBinding((CardWidgetInfoText) rootView, text);
    }
    // getResourceName turns the numeric ID into its textual resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
