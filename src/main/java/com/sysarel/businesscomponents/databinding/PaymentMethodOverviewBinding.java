/*
 * Adds the views of payment_method_overview into a parent, which becomes the root, and binds eight
 * views by id. These are the list switcher and its list, the add row with its icon and text, the
 * save footer with its button, and the loading view. bind looks them up in that order and stops at
 * the first one missing, throwing a NullPointerException with that id's resource name.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

/**
 * Binds payment_method_overview, added straight into the overview: the list of payment methods in its switcher, the add row, the save footer and the loading veil.
 */
public final class PaymentMethodOverviewBinding implements ViewBinding {
  /**
   * The view given to bind; through inflate this is the parent, not a layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewSwitcher paymentMethodsOverviewListSwitcher;

  @NonNull
  public final RecyclerView paymentMethodsOverviewList;

  /**
   * The add row, its icon and its text are three separate lookups, so each needs its own id in the
   * layout.
   */
  @NonNull
  public final LinearLayout paymentMethodsOverviewButtonAdd;

  @NonNull
  public final ImageView paymentMethodsOverviewIconAdd;

  @NonNull
  public final TextView paymentMethodsOverviewTextAdd;

  @NonNull
  public final LinearLayout paymentMethodsOverviewButtonSaveFooter;

  @NonNull
  public final FleetButton paymentMethodsOverviewButtonSave;

  @NonNull
  public final FleetLoadingView loadingView;

  private PaymentMethodOverviewBinding(@NonNull View rootView,
      @NonNull ViewSwitcher paymentMethodsOverviewListSwitcher,
      @NonNull RecyclerView paymentMethodsOverviewList,
      @NonNull LinearLayout paymentMethodsOverviewButtonAdd,
      @NonNull ImageView paymentMethodsOverviewIconAdd,
      @NonNull TextView paymentMethodsOverviewTextAdd,
      @NonNull LinearLayout paymentMethodsOverviewButtonSaveFooter,
      @NonNull FleetButton paymentMethodsOverviewButtonSave,
      @NonNull FleetLoadingView loadingView) {
    this.rootView = rootView;
    this.paymentMethodsOverviewListSwitcher = paymentMethodsOverviewListSwitcher;
    this.paymentMethodsOverviewList = paymentMethodsOverviewList;
    this.paymentMethodsOverviewButtonAdd = paymentMethodsOverviewButtonAdd;
    this.paymentMethodsOverviewIconAdd = paymentMethodsOverviewIconAdd;
    this.paymentMethodsOverviewTextAdd = paymentMethodsOverviewTextAdd;
    this.paymentMethodsOverviewButtonSaveFooter = paymentMethodsOverviewButtonSaveFooter;
    this.paymentMethodsOverviewButtonSave = paymentMethodsOverviewButtonSave;
    this.loadingView = loadingView;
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
  public static PaymentMethodOverviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced at run time, so a null parent is rejected here with
    // the message parent, before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the inflater attaches the views to parent and returns parent, so the
    // return value carries nothing new.
    inflater.inflate(R.layout.payment_method_overview, parent);
    // Binding against parent means every lookup searches all of parent's descendants, including
    // views the caller added earlier.
    return bind(parent);
  }

  @NonNull
  public static PaymentMethodOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves the id that failed. For a layout
    // lacking only loadingView, seven lookups succeed and the message names loadingView.
    missingId: {
      id = R.id.paymentMethodsOverviewListSwitcher;
      ViewSwitcher paymentMethodsOverviewListSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewListSwitcher == null) {
        break missingId;
      }

      // The list is found by its id anywhere under the root, so sitting inside the switcher does
      // not change the lookup.
      id = R.id.paymentMethodsOverviewList;
      RecyclerView paymentMethodsOverviewList = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewList == null) {
        break missingId;
      }

      id = R.id.paymentMethodsOverviewButtonAdd;
      LinearLayout paymentMethodsOverviewButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewButtonAdd == null) {
        break missingId;
      }

      id = R.id.paymentMethodsOverviewIconAdd;
      ImageView paymentMethodsOverviewIconAdd = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewIconAdd == null) {
        break missingId;
      }

      id = R.id.paymentMethodsOverviewTextAdd;
      TextView paymentMethodsOverviewTextAdd = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewTextAdd == null) {
        break missingId;
      }

      id = R.id.paymentMethodsOverviewButtonSaveFooter;
      LinearLayout paymentMethodsOverviewButtonSaveFooter = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewButtonSaveFooter == null) {
        break missingId;
      }

      // The save button is looked up after its footer, so a missing footer stops the lookups
      // before this one.
      id = R.id.paymentMethodsOverviewButtonSave;
      FleetButton paymentMethodsOverviewButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsOverviewButtonSave == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FleetLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any view type passed to bind works here.
      return new PaymentMethodOverviewBinding(rootView, paymentMethodsOverviewListSwitcher, paymentMethodsOverviewList, paymentMethodsOverviewButtonAdd, paymentMethodsOverviewIconAdd, paymentMethodsOverviewTextAdd, paymentMethodsOverviewButtonSaveFooter, paymentMethodsOverviewButtonSave, loadingView);
    }
    // getResourceName gives the package, type and entry of the id, and the exception carries that
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
