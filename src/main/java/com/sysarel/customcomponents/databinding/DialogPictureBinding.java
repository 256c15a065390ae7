package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binding for the dialog_picture layout: a picture over one FleetButton.
 */
public final class DialogPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FleetButton dialogPictureButton;

  @NonNull
  public final ImageView dialogPictureImage;

  private DialogPictureBinding(@NonNull LinearLayout rootView,
      @NonNull FleetButton dialogPictureButton, @NonNull ImageView dialogPictureImage) {
    this.rootView = rootView;
    this.dialogPictureButton = dialogPictureButton;
    this.dialogPictureImage = dialogPictureImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the layout params; attaching is done by hand.
    View root = inflater.inflate(R.layout.dialog_picture, parent, false);
    // With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPictureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // A FleetButton is found by id like any other view; its type is checked only by the generic
      // return.
      id = R.id.dialogPictureButton;
      FleetButton dialogPictureButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPictureButton == null) {
        break missingId;
      }

      id = R.id.dialogPictureImage;
      ImageView dialogPictureImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogPictureImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException.
      return new DialogPictureBinding((LinearLayout) rootView, dialogPictureButton,
          dialogPictureImage);
    }
    // Reached only when a lookup returned null; id still holds that view's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
