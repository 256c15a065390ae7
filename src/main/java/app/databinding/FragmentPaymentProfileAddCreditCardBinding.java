/*
 * Maps the fragment_payment_profile_add_credit_card layout to typed fields: a back image, the
 * CreateCreditCard component, a toolbar layout and the toolbar's text, all under a
 * ConstraintLayout root. inflate loads the layout and passes its root to bind. bind checks the
 * four ids in a fixed order and throws, naming the first id it cannot find.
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

import com.sysarel.businesscomponents.payment.card.CreateCreditCard;

/**
 * Instances are built only inside bind, after all four lookups have succeeded.
 */
public final class FragmentPaymentProfileAddCreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCreditCardButtonBack;

  @NonNull
  public final CreateCreditCard addCreditCardComponent;

  @NonNull
  public final ConstraintLayout addCreditCardToolbar;

  @NonNull
  public final TextView paymentProfileAddCreditCardTextToolbar;

  private FragmentPaymentProfileAddCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addCreditCardButtonBack,
      @NonNull CreateCreditCard addCreditCardComponent,
      @NonNull ConstraintLayout addCreditCardToolbar,
      @NonNull TextView paymentProfileAddCreditCardTextToolbar) {
    this.rootView = rootView;
    this.addCreditCardButtonBack = addCreditCardButtonBack;
    this.addCreditCardComponent = addCreditCardComponent;
    this.addCreditCardToolbar = addCreditCardToolbar;
    this.paymentProfileAddCreditCardTextToolbar = paymentProfileAddCreditCardTextToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProfileAddCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is inflated with no container, so it gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProfileAddCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params for the root. Keeping attachToRoot false
    // makes inflate return the layout root for bind, and addView then adds it when attachToParent
    // is set, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_payment_profile_add_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProfileAddCreditCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.addCreditCardButtonBack;
      ImageView addCreditCardButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardButtonBack == null) {
        break missingId;
      }

      id = R.id.addCreditCardComponent;
      // The lookup is typed as CreateCreditCard; a view under this id with another type would fail
      // when the result is assigned.
      CreateCreditCard addCreditCardComponent = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardComponent == null) {
        break missingId;
      }

      id = R.id.addCreditCardToolbar;
      ConstraintLayout addCreditCardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardToolbar == null) {
        break missingId;
      }

      id = R.id.paymentProfileAddCreditCardTextToolbar;
      TextView paymentProfileAddCreditCardTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileAddCreditCardTextToolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout must use that type as its root
      // element.
      return new FragmentPaymentProfileAddCreditCardBinding((ConstraintLayout) rootView,
          addCreditCardButtonBack, addCreditCardComponent, addCreditCardToolbar,
          paymentProfileAddCreditCardTextToolbar);
    }
    // For example, if the back button and component are present but addCreditCardToolbar is not,
    // the message carries that toolbar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
