/*
 * Binds the payment method type selection layout's ConstraintLayout root and nine child views to
 * typed fields, including a loading view, a method list, a payment button, and toolbar and footer
 * parts. inflate creates the layout and passes its root to bind. bind looks up the children by id
 * one after another, stops at the first that is absent, and throws with its resource name. A
 * successful bind yields an instance whose fields and getRoot give direct access to those views
 * without further lookups.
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

import com.sysarel.businesscomponents.payment.PaymentButton;
import com.sysarel.businesscomponents.payment.methods.PaymentMethodListView;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

public final class FragmentPaymentProfilePaymentMethodTypeSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FleetLoadingView loadingView;

  @NonNull
  public final PaymentMethodListView paymentMethodTypeSelection;

  @NonNull
  public final ImageView paymentMethodTypeSelectionButtonBack;

  @NonNull
  public final TextView paymentMethodTypeSelectionDividerText;

  @NonNull
  public final ImageView paymentMethodTypeSelectionFooterIcon;

  @NonNull
  public final TextView paymentMethodTypeSelectionFooterText;

  @NonNull
  public final PaymentButton paymentMethodTypeSelectionPaymentButton;

  @NonNull
  public final TextView paymentMethodTypeSelectionTextToolbar;

  @NonNull
  public final ConstraintLayout paymentMethodTypeSelectionToolbar;

  private FragmentPaymentProfilePaymentMethodTypeSelectionBinding(
      @NonNull ConstraintLayout rootView, @NonNull FleetLoadingView loadingView,
      @NonNull PaymentMethodListView paymentMethodTypeSelection,
      @NonNull ImageView paymentMethodTypeSelectionButtonBack,
      @NonNull TextView paymentMethodTypeSelectionDividerText,
      @NonNull ImageView paymentMethodTypeSelectionFooterIcon,
      @NonNull TextView paymentMethodTypeSelectionFooterText,
      @NonNull PaymentButton paymentMethodTypeSelectionPaymentButton,
      @NonNull TextView paymentMethodTypeSelectionTextToolbar,
      @NonNull ConstraintLayout paymentMethodTypeSelectionToolbar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.paymentMethodTypeSelection = paymentMethodTypeSelection;
    this.paymentMethodTypeSelectionButtonBack = paymentMethodTypeSelectionButtonBack;
    this.paymentMethodTypeSelectionDividerText = paymentMethodTypeSelectionDividerText;
    this.paymentMethodTypeSelectionFooterIcon = paymentMethodTypeSelectionFooterIcon;
    this.paymentMethodTypeSelectionFooterText = paymentMethodTypeSelectionFooterText;
    this.paymentMethodTypeSelectionPaymentButton = paymentMethodTypeSelectionPaymentButton;
    this.paymentMethodTypeSelectionTextToolbar = paymentMethodTypeSelectionTextToolbar;
    this.paymentMethodTypeSelectionToolbar = paymentMethodTypeSelectionToolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfilePaymentMethodTypeSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfilePaymentMethodTypeSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return parent instead of the new root, so attaching is
    // done by addView below. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_payment_profile_payment_method_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfilePaymentMethodTypeSelectionBinding bind(@NonNull View rootView) {
    // Set before each lookup, so if the block is left early it holds the id whose view was not
    // found.
    int id;
    // Lookups run in field order. For example, if only the footer icon is missing, the first four
    // succeed, the fifth breaks out, and the message names paymentMethodTypeSelectionFooterIcon.
    missingId: {
      id = R.id.loadingView;
      FleetLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Each remaining lookup follows the same pattern: set id, find the child under rootView, and
      // break on null.
      id = R.id.paymentMethodTypeSelection;
      PaymentMethodListView paymentMethodTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelection == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionButtonBack;
      ImageView paymentMethodTypeSelectionButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionButtonBack == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionDividerText;
      TextView paymentMethodTypeSelectionDividerText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionDividerText == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionFooterIcon;
      ImageView paymentMethodTypeSelectionFooterIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionFooterIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionFooterText;
      TextView paymentMethodTypeSelectionFooterText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionFooterText == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionPaymentButton;
      PaymentButton paymentMethodTypeSelectionPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionPaymentButton == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionTextToolbar;
      TextView paymentMethodTypeSelectionTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionTextToolbar == null) {
        break missingId;
      }

      id = R.id.paymentMethodTypeSelectionToolbar;
      ConstraintLayout paymentMethodTypeSelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTypeSelectionToolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; a root of another type fails the cast
      // with ClassCastException.
      return new FragmentPaymentProfilePaymentMethodTypeSelectionBinding((ConstraintLayout) rootView,
          loadingView, paymentMethodTypeSelection, paymentMethodTypeSelectionButtonBack,
          paymentMethodTypeSelectionDividerText, paymentMethodTypeSelectionFooterIcon,
          paymentMethodTypeSelectionFooterText, paymentMethodTypeSelectionPaymentButton,
          paymentMethodTypeSelectionTextToolbar, paymentMethodTypeSelectionToolbar);
    }
    // Converts the int id to its resource name so the error message is readable; a missing view is
    // reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
