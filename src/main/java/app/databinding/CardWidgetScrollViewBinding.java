/*
 * Inflates the card_widget_scroll_view layout, or wraps an existing view of it, and binds its
 * CardWidgetScrollView root to seven children: top and bottom border frames with their icons, a
 * content container, a scroll bar view and a NestedScrollView. bind looks these up one by one in
 * the order of its fields and throws as soon as one is missing, so a returned binding always holds
 * all seven. Both inflate overloads funnel into bind, so the checks are the same whichever entry
 * point is used.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetScrollView;

public final class CardWidgetScrollViewBinding implements ViewBinding {
  @NonNull
  private final CardWidgetScrollView rootView;

  @NonNull
  public final FrameLayout borderBottom;

  @NonNull
  public final ImageView borderBottomIcon;

  @NonNull
  public final FrameLayout borderTop;

  @NonNull
  public final ImageView borderTopIcon;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View scrollBar;

  @NonNull
  public final NestedScrollView scrollView;

  private CardWidgetScrollViewBinding(@NonNull CardWidgetScrollView rootView,
      @NonNull FrameLayout borderBottom, @NonNull ImageView borderBottomIcon,
      @NonNull FrameLayout borderTop, @NonNull ImageView borderTopIcon,
      @NonNull LinearLayout contentContainer, @NonNull View scrollBar,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.borderBottom = borderBottom;
    this.borderBottomIcon = borderBottomIcon;
    this.borderTop = borderTop;
    this.borderTopIcon = borderTopIcon;
    this.contentContainer = contentContainer;
    this.scrollBar = scrollBar;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CardWidgetScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true; addView below then
    // attaches it, and bind receives the layout root either way.
    View root = inflater.inflate(R.layout.card_widget_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetScrollViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id, looks up, and breaks on null; if, say, the first four are found and
      // content_container is missing, the remaining three lookups are skipped and the message
      // names content_container.
      id = R.id.border_bottom;
      FrameLayout borderBottom = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom == null) {
        break missingId;
      }

      id = R.id.border_bottom_icon;
      ImageView borderBottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (borderBottomIcon == null) {
        break missingId;
      }

      id = R.id.border_top;
      FrameLayout borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.border_top_icon;
      ImageView borderTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (borderTopIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.scroll_bar;
      View scrollBar = ViewBindings.findChildViewById(rootView, id);
      if (scrollBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order;
      // borderBottom and borderTop share the FrameLayout type, so swapping them here would still
      // compile but bind each to the other's field.
      return new CardWidgetScrollViewBinding((CardWidgetScrollView) rootView, borderBottom,
          borderBottomIcon, borderTop, borderTopIcon, contentContainer, scrollBar, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
