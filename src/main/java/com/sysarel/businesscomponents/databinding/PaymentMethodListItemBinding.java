/*
 * Binds one row of the payment method list: a method icon, a name text, a right-side action icon
 * and a divider view, all under a ConstraintLayout. inflate builds
 * R.layout.payment_method_list_item and passes the root to bind. bind resolves the four children
 * in a fixed order and throws with the first missing id.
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

public final class PaymentMethodListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionTileIconRight;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final TextView paymentMethodName;

  /**
   * Typed as a plain View. Only its id has to exist for bind to succeed.
   */
  @NonNull
  public final View viewDivider;

  private PaymentMethodListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionTileIconRight, @NonNull ImageView paymentMethodIcon,
      @NonNull TextView paymentMethodName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.actionTileIconRight = actionTileIconRight;
    this.paymentMethodIcon = paymentMethodIcon;
    this.paymentMethodName = paymentMethodName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is neither attached nor given parent layout params. Inside a
    // RecyclerView, the three-argument overload lets the list supply those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params. A non-null parent is needed when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The order is actionTileIconRight, paymentMethodIcon, paymentMethodName, viewDivider. For
    // example, a row missing both the name and the divider reports paymentMethodName.
    missingId: {
      id = R.id.actionTileIconRight;
      ImageView actionTileIconRight = ViewBindings.findChildViewById(rootView, id);
      if (actionTileIconRight == null) {
        break missingId;
      }

      id = R.id.paymentMethodIcon;
      ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodName;
      TextView paymentMethodName = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodName == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups succeed.
      return new PaymentMethodListItemBinding((ConstraintLayout) rootView, actionTileIconRight,
          paymentMethodIcon, paymentMethodName, viewDivider);
    }
    // The message names the failing id by its resource name rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
