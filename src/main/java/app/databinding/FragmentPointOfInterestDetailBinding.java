/*
 * Binds the point of interest detail layout's ConstraintLayout root and six child views to typed
 * fields: a back button card, an open map image, and several text and image views. inflate builds
 * the layout and hands its root to bind. bind finds each child by id in turn and throws with the
 * resource name of the first one missing. Otherwise it returns an instance whose getRoot yields
 * the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentPointOfInterestDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pointOfInterestDetailAddress;

  /**
   * Typed as CardView, so bind only accepts a layout where this id is a CardView or a subclass;
   * any other type fails with ClassCastException when assigned.
   */
  @NonNull
  public final CardView pointOfInterestDetailButtonBack;

  @NonNull
  public final TextView pointOfInterestDetailDescription;

  @NonNull
  public final ImageView pointOfInterestDetailImage;

  @NonNull
  public final AppCompatImageView pointOfInterestDetailOpenMap;

  @NonNull
  public final TextView pointOfInterestDetailTitle;

  /**
   * Private; bind creates instances only after all six lookups have returned non-null views.
   */
  private FragmentPointOfInterestDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointOfInterestDetailAddress,
      @NonNull CardView pointOfInterestDetailButtonBack,
      @NonNull TextView pointOfInterestDetailDescription,
      @NonNull ImageView pointOfInterestDetailImage,
      @NonNull AppCompatImageView pointOfInterestDetailOpenMap,
      @NonNull TextView pointOfInterestDetailTitle) {
    this.rootView = rootView;
    this.pointOfInterestDetailAddress = pointOfInterestDetailAddress;
    this.pointOfInterestDetailButtonBack = pointOfInterestDetailButtonBack;
    this.pointOfInterestDetailDescription = pointOfInterestDetailDescription;
    this.pointOfInterestDetailImage = pointOfInterestDetailImage;
    this.pointOfInterestDetailOpenMap = pointOfInterestDetailOpenMap;
    this.pointOfInterestDetailTitle = pointOfInterestDetailTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointOfInterestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointOfInterestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflate with true would return parent rather
    // than the new root that bind needs; addView then attaches it.
    View root = inflater.inflate(R.layout.fragment_point_of_interest_detail, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointOfInterestDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return below and falls through to the exception, with id
    // naming the view not found.
    missingId: {
      id = R.id.pointOfInterestDetailAddress;
      TextView pointOfInterestDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (pointOfInterestDetailAddress == null) {
        break missingId;
      }

      id = R.id.pointOfInterestDetailButtonBack;
      CardView pointOfInterestDetailButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (pointOfInterestDetailButtonBack == null) {
        break missingId;
      }

      id = R.id.pointOfInterestDetailDescription;
      TextView pointOfInterestDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (pointOfInterestDetailDescription == null) {
        break missingId;
      }

      id = R.id.pointOfInterestDetailImage;
      ImageView pointOfInterestDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (pointOfInterestDetailImage == null) {
        break missingId;
      }

      id = R.id.pointOfInterestDetailOpenMap;
      AppCompatImageView pointOfInterestDetailOpenMap = ViewBindings.findChildViewById(rootView, id);
      if (pointOfInterestDetailOpenMap == null) {
        break missingId;
      }

      id = R.id.pointOfInterestDetailTitle;
      TextView pointOfInterestDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointOfInterestDetailTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to hold.
      return new FragmentPointOfInterestDetailBinding((ConstraintLayout) rootView,
          pointOfInterestDetailAddress, pointOfInterestDetailButtonBack,
          pointOfInterestDetailDescription, pointOfInterestDetailImage,
          pointOfInterestDetailOpenMap, pointOfInterestDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If, say, pointOfInterestDetailImage is absent, the first three lookups succeed, the fourth
    // breaks out, and the message names that id's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
