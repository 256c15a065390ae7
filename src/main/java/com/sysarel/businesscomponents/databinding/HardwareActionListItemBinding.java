/*
 * Wraps the hardware action list item layout, whose LoadingListItem root is the only view bound;
 * no child views are looked up. inflate builds R.layout.hardware_action_list_item, and bind only
 * checks and casts the root.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.loadingview.LoadingListItem;

public final class HardwareActionListItemBinding implements ViewBinding {
  @NonNull
  private final LoadingListItem rootView;

  private HardwareActionListItemBinding(@NonNull LoadingListItem rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LoadingListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static HardwareActionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardwareActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.hardware_action_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardwareActionListItemBinding bind(@NonNull View rootView) {
    // The cast below would accept null, so this check stops a binding from ever holding a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new HardwareActionListItemBinding((LoadingListItem) rootView);
  }
}
