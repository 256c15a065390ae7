/*
 * Inflates the card_widget_space layout, or wraps an existing view of it, as a binding to its
 * CardWidgetSpace root alone; it holds no child references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;
import app.cardview.CardWidgetSpace;

public final class CardWidgetSpaceBinding implements ViewBinding {
  @NonNull
  private final CardWidgetSpace rootView;

  private CardWidgetSpaceBinding(@NonNull CardWidgetSpace rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardWidgetSpace getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetSpaceBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only validation; a null root throws
    // a NullPointerException with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class fails the cast with ClassCastException.
    return new CardWidgetSpaceBinding((CardWidgetSpace) rootView);
  }
}
