/*
 * Binds the attachment list item layout, a ConstraintLayout holding a close icon, an image and a
 * text label, to typed fields. inflate creates R.layout.attachment_list_item and passes it to
 * bind. bind finds the three children by id and throws a NullPointerException naming the first one
 * that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class AttachmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentIconClose;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final TextView attachmentText;

  /**
   * Private, so bind is the only way to obtain an instance, and every field is therefore non-null.
   */
  private AttachmentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentIconClose, @NonNull ImageView attachmentImage,
      @NonNull TextView attachmentText) {
    this.rootView = rootView;
    this.attachmentIconClose = attachmentIconClose;
    this.attachmentImage = attachmentImage;
    this.attachmentText = attachmentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent gives the inflated view the parent's layout parameters, while attaching is done
   * separately and only when attachToParent is true.
   */
  @NonNull
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attachment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order close icon, image, text; id tracks the current one, so a break
    // reports exactly the missing view.
    missingId: {
      id = R.id.attachment_icon_close;
      ImageView attachmentIconClose = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIconClose == null) {
        break missingId;
      }

      id = R.id.attachment_image;
      ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.attachment_text;
      TextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout.
      return new AttachmentListItemBinding((ConstraintLayout) rootView, attachmentIconClose,
          attachmentImage, attachmentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
