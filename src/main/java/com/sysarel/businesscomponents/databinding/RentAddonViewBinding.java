/*
 * Wraps a layout whose root is itself an OptionView, so the binding holds that single view twice,
 * as the root and as the named field. inflate creates the view detached and adds it to the parent
 * only when asked. bind does no id lookups, only a cast.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.optionview.OptionView;

/**
 * Binds rent_addon_view, one add-on type of the rent add-on list: its root is the option view.
 */
public final class RentAddonViewBinding implements ViewBinding {
  @NonNull
  private final OptionView rootView;

  @NonNull
  public final OptionView rentAddOnOptionView;

  private RentAddonViewBinding(@NonNull OptionView rootView,
      @NonNull OptionView rentAddOnOptionView) {
    this.rootView = rootView;
    this.rentAddOnOptionView = rentAddOnOptionView;
  }

  @Override
  @NonNull
  public OptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static RentAddonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentAddonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.rent_addon_view, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentAddonViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class fails here with a ClassCastException; both fields end up referring
    // to this one view.
    OptionView rentAddOnOptionView = (OptionView) rootView;
    return new RentAddonViewBinding((OptionView) rootView, rentAddOnOptionView);
  }
}
