/*
 * Maps the fragment_payment_profile_details layout to typed fields: the PaymentProfileDetail
 * component, a back image, the toolbar text and the toolbar layout, under a ConstraintLayout root.
 * inflate loads the layout and passes its root to bind. bind looks up the four ids in a fixed
 * order. It returns a binding only if all four are present, and otherwise throws with the name of
 * the first absent id.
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

import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDetail;

/**
 * Only bind creates instances, so every public field refers to a view found under the root that
 * getRoot returns.
 */
public final class FragmentPaymentProfileDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaymentProfileDetail paymentProfileDetails;

  @NonNull
  public final ImageView paymentProfileDetailsButtonBack;

  @NonNull
  public final TextView paymentProfileDetailsTextToolbar;

  @NonNull
  public final ConstraintLayout paymentProfileDetailsToolbar;

  private FragmentPaymentProfileDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaymentProfileDetail paymentProfileDetails,
      @NonNull ImageView paymentProfileDetailsButtonBack,
      @NonNull TextView paymentProfileDetailsTextToolbar,
      @NonNull ConstraintLayout paymentProfileDetailsToolbar) {
    this.rootView = rootView;
    this.paymentProfileDetails = paymentProfileDetails;
    this.paymentProfileDetailsButtonBack = paymentProfileDetailsButtonBack;
    this.paymentProfileDetailsTextToolbar = paymentProfileDetailsTextToolbar;
    this.paymentProfileDetailsToolbar = paymentProfileDetailsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container; the three-argument
    // overload is the way to get them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachToRoot stays false so the returned view is the
    // layout root; with attachToParent true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_payment_profile_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfileDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.paymentProfileDetails;
      // The lookup is typed as PaymentProfileDetail, so the view under this id must be of that
      // type.
      PaymentProfileDetail paymentProfileDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileDetails == null) {
        break missingId;
      }

      id = R.id.paymentProfileDetailsButtonBack;
      ImageView paymentProfileDetailsButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileDetailsButtonBack == null) {
        break missingId;
      }

      id = R.id.paymentProfileDetailsTextToolbar;
      TextView paymentProfileDetailsTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileDetailsTextToolbar == null) {
        break missingId;
      }

      id = R.id.paymentProfileDetailsToolbar;
      ConstraintLayout paymentProfileDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileDetailsToolbar == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout.
      return new FragmentPaymentProfileDetailsBinding((ConstraintLayout) rootView,
          paymentProfileDetails, paymentProfileDetailsButtonBack, paymentProfileDetailsTextToolbar,
          paymentProfileDetailsToolbar);
    }
    // For example, a layout lacking paymentProfileDetailsButtonBack reports that name, because
    // paymentProfileDetails was found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
