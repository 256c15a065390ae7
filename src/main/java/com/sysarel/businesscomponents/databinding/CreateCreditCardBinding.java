/*
 * Adds the views of create_credit_card into a parent, keeps the parent as root, then binds the
 * card fields, the add button and the loading view by id, in that order. The first id missing from
 * the tree under the root ends the lookups with an exception that names it.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.view.CardMultilineWidget;
import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

/**
 * Binds create_credit_card, added straight into the card view: the card fields, the add button and the loading veil.
 */
public final class CreateCreditCardBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate it is the parent the views were added to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardMultilineWidget creditCardMultiline;

  @NonNull
  public final FleetButton addCreditCardButton;

  @NonNull
  public final FleetLoadingView creditCardLoadingView;

  private CreateCreditCardBinding(@NonNull View rootView,
      @NonNull CardMultilineWidget creditCardMultiline,
      @NonNull FleetButton addCreditCardButton,
      @NonNull FleetLoadingView creditCardLoadingView) {
    this.rootView = rootView;
    this.creditCardMultiline = creditCardMultiline;
    this.addCreditCardButton = addCreditCardButton;
    this.creditCardLoadingView = creditCardLoadingView;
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
  public static CreateCreditCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here, before inflating, with the message parent, since the non-null
    // annotation alone does not stop it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to a non-null root; calling inflate again on the same parent
    // adds a second copy of the views.
    inflater.inflate(R.layout.create_credit_card, parent);
    return bind(parent);
  }

  @NonNull
  public static CreateCreditCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves the id of the failing lookup for the message.
    missingId: {
      id = R.id.creditCardMultiline;
      CardMultilineWidget creditCardMultiline = ViewBindings.findChildViewById(rootView, id);
      if (creditCardMultiline == null) {
        break missingId;
      }

      id = R.id.addCreditCardButton;
      FleetButton addCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardButton == null) {
        break missingId;
      }

      id = R.id.creditCardLoadingView;
      FleetLoadingView creditCardLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLoadingView == null) {
        break missingId;
      }

      return new CreateCreditCardBinding(rootView, creditCardMultiline, addCreditCardButton, creditCardLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
