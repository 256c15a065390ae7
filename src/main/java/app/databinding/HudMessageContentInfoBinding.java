/*
 * Binds a card-shaped message layout whose CardView root also serves as hudBackground, along with
 * a caption, an image and a message. bind reads the background from the root, then searches for
 * the three children and throws with the name of the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.util.ui.CustomTextView;

public final class HudMessageContentInfoBinding implements ViewBinding {
  /**
   * This field and hudBackground reference the same CardView, so a change made through one shows
   * through the other.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView hudBackground;

  @NonNull
  public final CustomTextView hudCaption;

  @NonNull
  public final ImageView hudImage;

  @NonNull
  public final CustomTextView hudMessage;

  private HudMessageContentInfoBinding(@NonNull CardView rootView,
      @NonNull CardView hudBackground, @NonNull CustomTextView hudCaption,
      @NonNull ImageView hudImage, @NonNull CustomTextView hudMessage) {
    this.rootView = rootView;
    this.hudBackground = hudBackground;
    this.hudCaption = hudCaption;
    this.hudImage = hudImage;
    this.hudMessage = hudMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HudMessageContentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HudMessageContentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.hud_message_content_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HudMessageContentInfoBinding bind(@NonNull View rootView) {
    // The root card itself serves as the background view.
    CardView hudBackground = (CardView) rootView;

    // The cast above runs before any lookup, so a root that is not a CardView throws
    // ClassCastException even when every child exists; the lookups below search only beneath the
    // root, which is why the background is taken from the root itself.
    int id;
    missingId: {
      id = R.id.hud_caption;
      // The type check happens at assignment, so a plain TextView with this id would throw
      // ClassCastException rather than break out.
      CustomTextView hudCaption = ViewBindings.findChildViewById(rootView, id);
      if (hudCaption == null) {
        break missingId;
      }

      id = R.id.hud_image;
      ImageView hudImage = ViewBindings.findChildViewById(rootView, id);
      if (hudImage == null) {
        break missingId;
      }

      id = R.id.hud_message;
      CustomTextView hudMessage = ViewBindings.findChildViewById(rootView, id);
      if (hudMessage == null) {
        break missingId;
      }

      // The root is cast again here, so the first two arguments are the same object.
      return new HudMessageContentInfoBinding((CardView) rootView, hudBackground, hudCaption,
          hudImage, hudMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
