/*
 * Gives typed access to the views of the benefit success screen: an animation view, a confirm
 * button, a message text, and the toolbar with its title and close button. inflate creates the
 * view tree and bind resolves all six children by id in a fixed order. The first child that cannot
 * be found stops binding with a named error. The constructor is private, so callers reach these
 * views only through a binding returned by inflate or bind.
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

import com.airbnb.lottie.LottieAnimationView;
import com.sysarel.customcomponents.button.FleetButton;

public final class FragmentBenefitSuccessfulBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FleetButton confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ConstraintLayout overviewToolbar;

  @NonNull
  public final TextView subscriptionOverviewTextToolbar;

  @NonNull
  public final ImageView subscriptionSuccessfulCloseButton;

  private FragmentBenefitSuccessfulBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull FleetButton confirmButton,
      @NonNull TextView messageText, @NonNull ConstraintLayout overviewToolbar,
      @NonNull TextView subscriptionOverviewTextToolbar,
      @NonNull ImageView subscriptionSuccessfulCloseButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.overviewToolbar = overviewToolbar;
    this.subscriptionOverviewTextToolbar = subscriptionOverviewTextToolbar;
    this.subscriptionSuccessfulCloseButton = subscriptionSuccessfulCloseButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned root is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only, since the inflater is told not to attach. The later
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_benefit_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitSuccessfulBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order animationView, confirmButton, messageText, overviewToolbar, title
    // text, close button. Each step writes id first, so a break exits with id set to the view that
    // was missing.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      FleetButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.overviewToolbar;
      ConstraintLayout overviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (overviewToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptionOverviewTextToolbar;
      TextView subscriptionOverviewTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOverviewTextToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptionSuccessfulCloseButton;
      ImageView subscriptionSuccessfulCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSuccessfulCloseButton == null) {
        break missingId;
      }

      // Reaching this point means all six lookups returned non-null. The remaining check is the
      // cast of rootView to ConstraintLayout.
      return new FragmentBenefitSuccessfulBinding((ConstraintLayout) rootView, animationView,
          confirmButton, messageText, overviewToolbar, subscriptionOverviewTextToolbar,
          subscriptionSuccessfulCloseButton);
    }
    // Names the first missing view in the NullPointerException message, for example one ending in
    // id/confirmButton when the second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
