/*
 * Binds the hardware action list layout: a drag handle view, a caption text and a RecyclerView
 * under a ConstraintLayout root. inflate builds R.layout.hardware_action_list and passes the root
 * to bind. bind resolves the three children in order and throws on the first one that is absent.
 * bind only stores the RecyclerView; it sets no adapter or layout manager on it.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

public final class HardwareActionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get no widget-specific methods. bind needs only its id to be
   * present in the tree.
   */
  @NonNull
  public final View hardwareActionBottomSheetDragHandle;

  @NonNull
  public final TextView hardwareActionCaption;

  @NonNull
  public final RecyclerView hardwareActionList;

  private HardwareActionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View hardwareActionBottomSheetDragHandle,
      @NonNull TextView hardwareActionCaption, @NonNull RecyclerView hardwareActionList) {
    this.rootView = rootView;
    this.hardwareActionBottomSheetDragHandle = hardwareActionBottomSheetDragHandle;
    this.hardwareActionCaption = hardwareActionCaption;
    this.hardwareActionList = hardwareActionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardwareActionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardwareActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The attach below requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.hardware_action_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardwareActionListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id tracks the lookup in progress, and a break carries it to the message. The order is drag
    // handle, caption, then list.
    missingId: {
      id = R.id.hardwareActionBottomSheetDragHandle;
      View hardwareActionBottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (hardwareActionBottomSheetDragHandle == null) {
        break missingId;
      }

      id = R.id.hardwareActionCaption;
      TextView hardwareActionCaption = ViewBindings.findChildViewById(rootView, id);
      if (hardwareActionCaption == null) {
        break missingId;
      }

      id = R.id.hardwareActionList;
      RecyclerView hardwareActionList = ViewBindings.findChildViewById(rootView, id);
      if (hardwareActionList == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, the cast throws ClassCastException, and only after
      // all three children were found.
      return new HardwareActionListBinding((ConstraintLayout) rootView,
          hardwareActionBottomSheetDragHandle, hardwareActionCaption, hardwareActionList);
    }
    // Builds the error text from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
