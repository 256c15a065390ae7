/*
 * Inflates the card_widget_split_view layout, or wraps an existing view of it, as a binding that
 * only exposes its CardWidgetSplitView root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;
import app.cardview.CardWidgetSplitView;

public final class CardWidgetSplitViewBinding implements ViewBinding {
  @NonNull
  private final CardWidgetSplitView rootView;

  private CardWidgetSplitViewBinding(@NonNull CardWidgetSplitView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardWidgetSplitView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetSplitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetSplitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the CardWidgetSplitView itself and not parent, which
    // the cast in bind depends on.
    View root = inflater.inflate(R.layout.card_widget_split_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetSplitViewBinding bind(@NonNull View rootView) {
    // No children are required, so bind checks only that a root was given before casting it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CardWidgetSplitViewBinding((CardWidgetSplitView) rootView);
  }
}
