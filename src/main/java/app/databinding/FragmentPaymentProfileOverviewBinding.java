/*
 * Binds the payment profile overview layout's root and three child views to typed fields. inflate
 * builds the layout and hands the root to bind. bind finds the children by id in order and returns
 * an instance holding them, or throws naming the first id not found. getRoot returns the root for
 * a caller to display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.businesscomponents.payment.profiles.PaymentProfileOverview;

public final class FragmentPaymentProfileOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaymentProfileOverview paymentProfileOverview;

  @NonNull
  public final ImageView paymentProfileOverviewButtonBack;

  @NonNull
  public final ConstraintLayout paymentProfileOverviewToolbar;

  private FragmentPaymentProfileOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaymentProfileOverview paymentProfileOverview,
      @NonNull ImageView paymentProfileOverviewButtonBack,
      @NonNull ConstraintLayout paymentProfileOverviewToolbar) {
    this.rootView = rootView;
    this.paymentProfileOverview = paymentProfileOverview;
    this.paymentProfileOverviewButtonBack = paymentProfileOverviewButtonBack;
    this.paymentProfileOverviewToolbar = paymentProfileOverviewToolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfileOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false, so the root comes back detached
    // and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfileOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed because inflate with true would return parent rather than the new root. The
    // inflater uses parent only for layout params, and addView below attaches the root, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_payment_profile_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfileOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out past the return to the exception, with id still
    // set to the view that was missing.
    missingId: {
      id = R.id.paymentProfileOverview;
      PaymentProfileOverview paymentProfileOverview = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverview == null) {
        break missingId;
      }

      id = R.id.paymentProfileOverviewButtonBack;
      ImageView paymentProfileOverviewButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewButtonBack == null) {
        break missingId;
      }

      id = R.id.paymentProfileOverviewToolbar;
      ConstraintLayout paymentProfileOverviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileOverviewToolbar == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout.
      return new FragmentPaymentProfileOverviewBinding((ConstraintLayout) rootView,
          paymentProfileOverview, paymentProfileOverviewButtonBack, paymentProfileOverviewToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. For example, if only the toolbar
    // lookup fails, the first two succeed, id was last set to paymentProfileOverviewToolbar, and
    // that name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
