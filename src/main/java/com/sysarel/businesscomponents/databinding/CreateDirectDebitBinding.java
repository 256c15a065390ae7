/*
 * Adds the views of create_direct_debit into a parent, which stays the root. It binds five views
 * by id: the field container, the account holder and IBAN fields, the add button and the loading
 * view. Lookups run in that order and stop at the first missing id, whose resource name goes into
 * a NullPointerException.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.edittext.FleetEditText;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

/**
 * Binds create_direct_debit, added straight into the direct debit view: account holder and IBAN fields in their container, the add button and the loading veil.
 */
public final class CreateDirectDebitBinding implements ViewBinding {
  /**
   * Set from bind; when the binding is built through inflate, it is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout directDebitEditTextContainer;

  @NonNull
  public final FleetEditText directDebitAccountHolder;

  @NonNull
  public final FleetEditText directDebitIBAN;

  @NonNull
  public final FleetButton addDirectDebitButton;

  @NonNull
  public final FleetLoadingView directDebitLoadingView;

  private CreateDirectDebitBinding(@NonNull View rootView,
      @NonNull LinearLayout directDebitEditTextContainer,
      @NonNull FleetEditText directDebitAccountHolder,
      @NonNull FleetEditText directDebitIBAN,
      @NonNull FleetButton addDirectDebitButton,
      @NonNull FleetLoadingView directDebitLoadingView) {
    this.rootView = rootView;
    this.directDebitEditTextContainer = directDebitEditTextContainer;
    this.directDebitAccountHolder = directDebitAccountHolder;
    this.directDebitIBAN = directDebitIBAN;
    this.addDirectDebitButton = addDirectDebitButton;
    this.directDebitLoadingView = directDebitLoadingView;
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
  public static CreateDirectDebitBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked here because the non-null annotation is not enforced at run time; the message is
    // just parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the views become children of the caller's
    // view, not of a new root.
    inflater.inflate(R.layout.create_direct_debit, parent);
    return bind(parent);
  }

  @NonNull
  public static CreateDirectDebitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.directDebitEditTextContainer;
      LinearLayout directDebitEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (directDebitEditTextContainer == null) {
        break missingId;
      }

      // Lookups search the whole tree under the root, so the fields are found whether or not they
      // sit inside the container.
      id = R.id.directDebitAccountHolder;
      FleetEditText directDebitAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (directDebitAccountHolder == null) {
        break missingId;
      }

      id = R.id.directDebitIBAN;
      FleetEditText directDebitIBAN = ViewBindings.findChildViewById(rootView, id);
      if (directDebitIBAN == null) {
        break missingId;
      }

      id = R.id.addDirectDebitButton;
      FleetButton addDirectDebitButton = ViewBindings.findChildViewById(rootView, id);
      if (addDirectDebitButton == null) {
        break missingId;
      }

      // This is the last lookup: if the four earlier views exist but this one does not, the
      // message names directDebitLoadingView.
      id = R.id.directDebitLoadingView;
      FleetLoadingView directDebitLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (directDebitLoadingView == null) {
        break missingId;
      }

      // No cast is made on the root, so the parent can be any view.
      return new CreateDirectDebitBinding(rootView, directDebitEditTextContainer, directDebitAccountHolder, directDebitIBAN, addDirectDebitButton, directDebitLoadingView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
