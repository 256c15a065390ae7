/*
 * Maps the fragment_payment_profile_add_debit_card layout to typed fields: a toolbar, a back
 * image, the CreateDirectDebit component and the toolbar text, under a ConstraintLayout root.
 * inflate loads the layout and passes its root to bind. bind checks each id in a fixed order and
 * throws at the first one it cannot find, so the returned binding never holds a null field.
 */
package app.databinding;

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

import app.R;

import com.sysarel.businesscomponents.payment.card.CreateDirectDebit;

public final class FragmentPaymentProfileAddDebitCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is bound from R.id.addCreditCardToolbar inside the debit card layout, so code using
   * this binding reads the toolbar through that name.
   */
  @NonNull
  public final ConstraintLayout addCreditCardToolbar;

  @NonNull
  public final ImageView addDebitCardButtonBack;

  @NonNull
  public final CreateDirectDebit addDebitCardComponent;

  @NonNull
  public final TextView paymentProfileAddDebitCardTextToolbar;

  private FragmentPaymentProfileAddDebitCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addCreditCardToolbar, @NonNull ImageView addDebitCardButtonBack,
      @NonNull CreateDirectDebit addDebitCardComponent,
      @NonNull TextView paymentProfileAddDebitCardTextToolbar) {
    this.rootView = rootView;
    this.addCreditCardToolbar = addCreditCardToolbar;
    this.addDebitCardButtonBack = addDebitCardButtonBack;
    this.addDebitCardComponent = addDebitCardComponent;
    this.paymentProfileAddDebitCardTextToolbar = paymentProfileAddDebitCardTextToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfileAddDebitCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view is left without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfileAddDebitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root, which bind expects.
    // Attaching happens separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_payment_profile_add_debit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfileAddDebitCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // This id is checked first, so a layout without the toolbar fails before any other view is
      // examined.
      id = R.id.addCreditCardToolbar;
      ConstraintLayout addCreditCardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardToolbar == null) {
        break missingId;
      }

      id = R.id.addDebitCardButtonBack;
      ImageView addDebitCardButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (addDebitCardButtonBack == null) {
        break missingId;
      }

      id = R.id.addDebitCardComponent;
      CreateDirectDebit addDebitCardComponent = ViewBindings.findChildViewById(rootView, id);
      if (addDebitCardComponent == null) {
        break missingId;
      }

      id = R.id.paymentProfileAddDebitCardTextToolbar;
      TextView paymentProfileAddDebitCardTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileAddDebitCardTextToolbar == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast raises ClassCastException.
      return new FragmentPaymentProfileAddDebitCardBinding((ConstraintLayout) rootView,
          addCreditCardToolbar, addDebitCardButtonBack, addDebitCardComponent,
          paymentProfileAddDebitCardTextToolbar);
    }
    // id names the check that failed. For example, if only paymentProfileAddDebitCardTextToolbar
    // is absent, the message names it, since the three lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
