/*
 * Holds the root and three views of camera_image_summary_item. inflate builds the layout without
 * attaching it, adds it to parent on request, and hands the root to bind. bind looks up the
 * thumbnail, the title and the action icon by id, in that order, and fails with the id of the
 * first one it cannot find.
 */
package com.sysarel.businesscomponents.databinding;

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

import com.sysarel.businesscomponents.R;

/**
 * Binds camera_image_summary_item, one image slot of the status report: its thumbnail, title and the take or retake icon.
 */
public final class CameraImageSummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageListItemThumbnail;

  @NonNull
  public final TextView imageListItemTitle;

  @NonNull
  public final ImageView imageListItemActionButton;

  private CameraImageSummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageListItemThumbnail,
      @NonNull TextView imageListItemTitle,
      @NonNull ImageView imageListItemActionButton) {
    this.rootView = rootView;
    this.imageListItemThumbnail = imageListItemThumbnail;
    this.imageListItemTitle = imageListItemTitle;
    this.imageListItemActionButton = imageListItemActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraImageSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraImageSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.camera_image_summary_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraImageSummaryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break from this labelled block skips the return and reaches the throw, with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.imageListItemThumbnail;
      ImageView imageListItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageListItemThumbnail == null) {
        break missingId;
      }

      id = R.id.imageListItemTitle;
      TextView imageListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageListItemTitle == null) {
        break missingId;
      }

      id = R.id.imageListItemActionButton;
      ImageView imageListItemActionButton = ViewBindings.findChildViewById(rootView, id);
      if (imageListItemActionButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new CameraImageSummaryItemBinding((ConstraintLayout) rootView, imageListItemThumbnail, imageListItemTitle, imageListItemActionButton);
    }
    // getResourceName gives the full name of the id, so the message names the package and entry of
    // the view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
