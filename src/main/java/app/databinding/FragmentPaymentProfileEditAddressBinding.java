/*
 * Maps the fragment_payment_profile_edit_address layout to typed fields: the SaveAddress form, a
 * back image and the toolbar, under a ConstraintLayout root. inflate loads the layout and passes
 * its root to bind. bind finds the three ids in order and returns the binding, or throws with the
 * resource name of the first id it cannot find.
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

import com.sysarel.businesscomponents.form.SaveAddress;

public final class FragmentPaymentProfileEditAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SaveAddress paymentProfileEditAddress;

  @NonNull
  public final ImageView paymentProfileEditAddressButtonBack;

  @NonNull
  public final ConstraintLayout paymentProfileEditAddressToolbar;

  private FragmentPaymentProfileEditAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull SaveAddress paymentProfileEditAddress,
      @NonNull ImageView paymentProfileEditAddressButtonBack,
      @NonNull ConstraintLayout paymentProfileEditAddressToolbar) {
    this.rootView = rootView;
    this.paymentProfileEditAddress = paymentProfileEditAddress;
    this.paymentProfileEditAddressButtonBack = paymentProfileEditAddressButtonBack;
    this.paymentProfileEditAddressToolbar = paymentProfileEditAddressToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfileEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a container and so gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfileEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root, not the parent. The manual
    // addView below attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_profile_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfileEditAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.paymentProfileEditAddress;
      // This lookup is typed as SaveAddress, so the view under this id must be of that type.
      SaveAddress paymentProfileEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileEditAddress == null) {
        break missingId;
      }

      id = R.id.paymentProfileEditAddressButtonBack;
      ImageView paymentProfileEditAddressButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileEditAddressButtonBack == null) {
        break missingId;
      }

      id = R.id.paymentProfileEditAddressToolbar;
      ConstraintLayout paymentProfileEditAddressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileEditAddressToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentPaymentProfileEditAddressBinding((ConstraintLayout) rootView,
          paymentProfileEditAddress, paymentProfileEditAddressButtonBack,
          paymentProfileEditAddressToolbar);
    }
    // For example, if the form and back image are found but paymentProfileEditAddressToolbar is
    // not, the message names that toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
