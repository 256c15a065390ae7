/*
 * Binds the payment methods overview layout's root and five child views to typed fields, so
 * callers reach them without repeated lookups. A caller either calls inflate, which builds the
 * layout and passes the new root to bind, or calls bind on a root it already holds. bind looks up
 * each child by id in turn and throws on the first one it does not find. On success the instance
 * holds those references, and getRoot returns the ConstraintLayout root for as long as the caller
 * keeps the binding.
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

import com.sysarel.businesscomponents.payment.methods.PaymentMethodsOverview;

public final class FragmentPaymentProfileMethodOverviewBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentMethodsButtonAction;

  @NonNull
  public final TextView paymentMethodsTitle;

  @NonNull
  public final ImageView paymentProfileMethodOverviewButtonBack;

  @NonNull
  public final ConstraintLayout paymentProfileMethodOverviewToolbar;

  @NonNull
  public final PaymentMethodsOverview paymentProfileMethodsOverview;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FragmentPaymentProfileMethodOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentMethodsButtonAction, @NonNull TextView paymentMethodsTitle,
      @NonNull ImageView paymentProfileMethodOverviewButtonBack,
      @NonNull ConstraintLayout paymentProfileMethodOverviewToolbar,
      @NonNull PaymentMethodsOverview paymentProfileMethodsOverview) {
    this.rootView = rootView;
    this.paymentMethodsButtonAction = paymentMethodsButtonAction;
    this.paymentMethodsTitle = paymentMethodsTitle;
    this.paymentProfileMethodOverviewButtonBack = paymentProfileMethodOverviewButtonBack;
    this.paymentProfileMethodOverviewToolbar = paymentProfileMethodOverviewToolbar;
    this.paymentProfileMethodsOverview = paymentProfileMethodsOverview;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfileMethodOverviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root comes back detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfileMethodOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return parent instead of the new root that bind needs,
    // so attaching is left to addView below. parent still supplies layout params, and when
    // attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.fragment_payment_profile_method_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfileMethodOverviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view not found.
    int id;
    missingId: {
      id = R.id.paymentMethodsButtonAction;
      TextView paymentMethodsButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsButtonAction == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTitle;
      TextView paymentMethodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsTitle == null) {
        break missingId;
      }

      id = R.id.paymentProfileMethodOverviewButtonBack;
      ImageView paymentProfileMethodOverviewButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileMethodOverviewButtonBack == null) {
        break missingId;
      }

      id = R.id.paymentProfileMethodOverviewToolbar;
      ConstraintLayout paymentProfileMethodOverviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileMethodOverviewToolbar == null) {
        break missingId;
      }

      id = R.id.paymentProfileMethodsOverview;
      PaymentMethodsOverview paymentProfileMethodsOverview = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileMethodsOverview == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentPaymentProfileMethodOverviewBinding((ConstraintLayout) rootView,
          paymentMethodsButtonAction, paymentMethodsTitle, paymentProfileMethodOverviewButtonBack,
          paymentProfileMethodOverviewToolbar, paymentProfileMethodsOverview);
    }
    // getResourceName turns the failing int id into its full resource name, so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
