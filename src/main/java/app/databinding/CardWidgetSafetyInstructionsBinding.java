/*
 * Inflates the card_widget_safety_instructions layout, or wraps an existing view of it, and binds
 * its CardWidgetSafetyInstructions root to the single ImageView under the imageView ID. With one
 * required child, bind either finds it and returns or throws a NullPointerException naming
 * imageView.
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
import app.cardview.CardWidgetSafetyInstructions;

public final class CardWidgetSafetyInstructionsBinding implements ViewBinding {
  @NonNull
  private final CardWidgetSafetyInstructions rootView;

  @NonNull
  public final ImageView imageView;

  private CardWidgetSafetyInstructionsBinding(@NonNull CardWidgetSafetyInstructions rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardWidgetSafetyInstructions getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetSafetyInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetSafetyInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_safety_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetSafetyInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      // findChildViewById returns null rather than throwing when no view has this ID, which is
      // what routes control to the error path through the break.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardWidgetSafetyInstructions; any other root class
      // fails here with ClassCastException.
      return new CardWidgetSafetyInstructionsBinding((CardWidgetSafetyInstructions) rootView,
          imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
