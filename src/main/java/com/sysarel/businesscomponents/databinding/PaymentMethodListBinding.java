/*
 * Binds the payment method list layout, whose content is inflated straight into a parent supplied
 * by the caller rather than under its own root. inflate adds the layout's views to parent and then
 * binds parent itself, so getRoot returns that parent. bind finds the RecyclerView and the title
 * text by id beneath whatever root it is given.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

public final class PaymentMethodListBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because the root is the caller's parent and bind
   * does no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView paymentMethodRecyclerList;

  @NonNull
  public final TextView paymentMethodsTitleText;

  private PaymentMethodListBinding(@NonNull View rootView,
      @NonNull RecyclerView paymentMethodRecyclerList,
      @NonNull TextView paymentMethodsTitleText) {
    this.rootView = rootView;
    this.paymentMethodRecyclerList = paymentMethodRecyclerList;
    this.paymentMethodsTitleText = paymentMethodsTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload. parent is required because the layout's content is added to
   * it.
   */
  @NonNull
  public static PaymentMethodListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.payment_method_list, parent);
    // Binding parent means the lookups search the parent's own tree, not a separate root.
    return bind(parent);
  }

  @NonNull
  public static PaymentMethodListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Checks run in the order list, then title, and id holds whichever lookup failed.
    missingId: {
      id = R.id.paymentMethodRecyclerList;
      RecyclerView paymentMethodRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRecyclerList == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTitleText;
      TextView paymentMethodsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsTitleText == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as root.
      return new PaymentMethodListBinding(rootView, paymentMethodRecyclerList,
          paymentMethodsTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
