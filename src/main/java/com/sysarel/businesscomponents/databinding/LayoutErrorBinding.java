/*
 * Binds the error layout: a Guideline, a reload icon and an error message text inside a
 * ConstraintLayout. inflate builds R.layout.layout_error and hands it to bind. bind resolves the
 * three children and throws with the name of the first one missing.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is bound like any other child. Removing it from the layout makes bind fail, even
   * though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icReload;

  @NonNull
  public final TextView loadErrorMessage;

  private LayoutErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView icReload, @NonNull TextView loadErrorMessage) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.icReload = icReload;
    this.loadErrorMessage = loadErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The checks run in the order guideline, ic_reload, loadErrorMessage, and id keeps the last
    // value tried. For example, a layout missing both ic_reload and loadErrorMessage reports only
    // ic_reload.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The lookup uses the underscored id as written, even though the field is named icReload.
      id = R.id.ic_reload;
      ImageView icReload = ViewBindings.findChildViewById(rootView, id);
      if (icReload == null) {
        break missingId;
      }

      id = R.id.loadErrorMessage;
      TextView loadErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadErrorMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, after all three lookups
      // succeed.
      return new LayoutErrorBinding((ConstraintLayout) rootView, guideline, icReload,
          loadErrorMessage);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
