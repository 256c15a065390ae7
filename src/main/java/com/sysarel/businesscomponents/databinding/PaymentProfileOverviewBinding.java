/*
 * Gives typed access to the five views of the payment profile overview layout, which is merged
 * into the caller's container rather than having its own root. inflate puts the layout's views
 * into the given parent and passes that parent to bind. bind finds each view by id beneath the
 * parent, in field order, and throws a NullPointerException naming the first id it cannot find.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;
import com.sysarel.customcomponents.panel.ActionTile;

/**
 * Binds payment_profile_overview, added straight into the overview: the list of payment profiles in its switcher, a separator, the add tile and the loading veil.
 */
public final class PaymentProfileOverviewBinding implements ViewBinding {
  /**
   * The caller's container, which getRoot returns; the layout itself brings no root view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewSwitcher paymentProfileOverviewListSwitcher;

  @NonNull
  public final RecyclerView paymentProfileOverviewList;

  /**
   * Declared only as View, so a view of any class carrying this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View paymentProfileOverviewSeparator;

  @NonNull
  public final ActionTile paymentProfileOverviewButtonAdd;

  @NonNull
  public final FleetLoadingView paymentProfileOverviewLoadingView;

  private PaymentProfileOverviewBinding(@NonNull View rootView,
      @NonNull ViewSwitcher paymentProfileOverviewListSwitcher,
      @NonNull RecyclerView paymentProfileOverviewList,
      @NonNull View paymentProfileOverviewSeparator,
      @NonNull ActionTile paymentProfileOverviewButtonAdd,
      @NonNull FleetLoadingView paymentProfileOverviewLoadingView) {
    this.rootView = rootView;
    this.paymentProfileOverviewListSwitcher = paymentProfileOverviewListSwitcher;
    this.paymentProfileOverviewList = paymentProfileOverviewList;
    this.paymentProfileOverviewSeparator = paymentProfileOverviewSeparator;
    this.paymentProfileOverviewButtonAdd = paymentProfileOverviewButtonAdd;
    this.paymentProfileOverviewLoadingView = paymentProfileOverviewLoadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added straight into [parent], which becomes the root.
   */
  @NonNull
  public static PaymentProfileOverviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate call attaches, so the layout's views become the parent's
    // children.
    inflater.inflate(R.layout.payment_profile_overview, parent);
    // The parent itself is passed as the root, so bind searches everything the parent holds,
    // including any children it had before this call.
    return bind(parent);
  }

  @NonNull
  public static PaymentProfileOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.paymentProfileOverviewListSwitcher;
      ViewSwitcher paymentProfileOverviewListSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewListSwitcher == null) {
        break missingId;
      }

      // The list is looked up on its own beneath the root, not through the switcher, so bind does
      // not depend on how the two are nested.
      id = R.id.paymentProfileOverviewList;
      RecyclerView paymentProfileOverviewList = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewList == null) {
        break missingId;
      }

      id = R.id.paymentProfileOverviewSeparator;
      View paymentProfileOverviewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewSeparator == null) {
        break missingId;
      }

      // If only the add tile is missing, the three checks before it pass and the block is left
      // here, so the message names paymentProfileOverviewButtonAdd.
      id = R.id.paymentProfileOverviewButtonAdd;
      ActionTile paymentProfileOverviewButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewButtonAdd == null) {
        break missingId;
      }

      id = R.id.paymentProfileOverviewLoadingView;
      FleetLoadingView paymentProfileOverviewLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewLoadingView == null) {
        break missingId;
      }

      return new PaymentProfileOverviewBinding(rootView, paymentProfileOverviewListSwitcher, paymentProfileOverviewList, paymentProfileOverviewSeparator, paymentProfileOverviewButtonAdd, paymentProfileOverviewLoadingView);
    }
    // The id still holds the value from the check that failed, so this resolves the name of
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
