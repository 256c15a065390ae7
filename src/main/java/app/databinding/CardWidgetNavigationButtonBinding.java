/*
 * Inflates the card_widget_navigation_button layout, or wraps an existing view of it, and binds
 * its CardWidgetNavigationButton root, the caption text and the left and right icons. A caller
 * either builds the layout through inflate or, when a view of this layout already exists, passes
 * it to bind directly; both routes check all three children.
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
import app.cardview.CardWidgetNavigationButton;
import app.util.ui.CustomTextView;

public final class CardWidgetNavigationButtonBinding implements ViewBinding {
  @NonNull
  private final CardWidgetNavigationButton rootView;

  @NonNull
  public final CustomTextView caption;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  private CardWidgetNavigationButtonBinding(@NonNull CardWidgetNavigationButton rootView,
      @NonNull CustomTextView caption, @NonNull ImageView iconLeft, @NonNull ImageView iconRight) {
    this.rootView = rootView;
    this.caption = caption;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
  }

  @Override
  @NonNull
  public CardWidgetNavigationButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetNavigationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetNavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides whether addView runs; the inflater itself never attaches, so the
    // returned root is this layout's own root whether or not it ends up inside parent.
    View root = inflater.inflate(R.layout.card_widget_navigation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetNavigationButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three children are checked in the order caption, icon_left, icon_right; the first one
      // not found stops the block with id still pointing at it.
      id = R.id.caption;
      CustomTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      return new CardWidgetNavigationButtonBinding((CardWidgetNavigationButton) rootView, caption,
          iconLeft, iconRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
