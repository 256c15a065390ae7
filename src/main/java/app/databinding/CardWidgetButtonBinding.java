/*
 * Binds the widget button layout, whose root is a CardWidgetButton, to its caption, icon, an inset
 * view beside the icon, the icon's container and a toolbar background. inflate builds
 * R.layout.card_widget_button and hands it to bind. bind checks all five children in order and
 * throws a NullPointerException naming the first absent one; only when all are found does the
 * private constructor run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetButton;

public final class CardWidgetButtonBinding implements ViewBinding {
  @NonNull
  private final CardWidgetButton rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView icon;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View iconCenteringInsetLeft;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final LinearLayout widgetButtonToolbarBackground;

  /**
   * Reached only from bind, so each argument has already passed its null check.
   */
  private CardWidgetButtonBinding(@NonNull CardWidgetButton rootView, @NonNull TextView caption,
      @NonNull ImageView icon, @NonNull View iconCenteringInsetLeft,
      @NonNull FrameLayout iconContainer,
      @NonNull LinearLayout widgetButtonToolbarBackground) {
    this.rootView = rootView;
    this.caption = caption;
    this.icon = icon;
    this.iconCenteringInsetLeft = iconCenteringInsetLeft;
    this.iconContainer = iconContainer;
    this.widgetButtonToolbarBackground = widgetButtonToolbarBackground;
  }

  @Override
  @NonNull
  public CardWidgetButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives layout parameters; attaching happens through addView and only when
   * attachToParent is true.
   */
  @NonNull
  public static CardWidgetButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go caption, icon, inset, container, toolbar background, and id holds whichever is
    // current. For example, a missing icon_container yields a message naming icon_container.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_centering_inset_left;
      View iconCenteringInsetLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconCenteringInsetLeft == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.widget_button_toolbar_background;
      LinearLayout widgetButtonToolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonToolbarBackground == null) {
        break missingId;
      }

      // Needs rootView to be a CardWidgetButton; this cast is the only type check on the root.
      return new CardWidgetButtonBinding((CardWidgetButton) rootView, caption, icon,
          iconCenteringInsetLeft, iconContainer, widgetButtonToolbarBackground);
    }
    // Reached only by a break; turns the held numeric id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
