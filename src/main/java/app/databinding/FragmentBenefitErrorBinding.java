/*
 * Gives typed access to the views of the benefit error layout: errorView, the toolbar, its title
 * and a close button. These follow the same pattern as the empty-state layout. inflate builds the
 * tree and delegates to bind, which requires all four children and the ConstraintLayout root
 * before it constructs the binding. The private constructor only stores references, so holding an
 * instance means every lookup succeeded.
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

import com.sysarel.customcomponents.emptyerror.FleetEmptyErrorView;

public final class FragmentBenefitErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FleetEmptyErrorView errorView;

  @NonNull
  public final ConstraintLayout overviewToolbar;

  @NonNull
  public final ImageView subscriptionErrorCloseButton;

  @NonNull
  public final TextView subscriptionOverviewTextToolbar;

  private FragmentBenefitErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FleetEmptyErrorView errorView, @NonNull ConstraintLayout overviewToolbar,
      @NonNull ImageView subscriptionErrorCloseButton,
      @NonNull TextView subscriptionOverviewTextToolbar) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.overviewToolbar = overviewToolbar;
    this.subscriptionErrorCloseButton = subscriptionErrorCloseButton;
    this.subscriptionOverviewTextToolbar = subscriptionOverviewTextToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; when attachToParent is true the root is
    // added with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_benefit_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitErrorBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in the order errorView, toolbar, close button, title text. Because id is
    // reassigned before each findChildViewById call, breaking out leaves it pointing at the view
    // that was not found.
    missingId: {
      id = R.id.errorView;
      FleetEmptyErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.overviewToolbar;
      ConstraintLayout overviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (overviewToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptionErrorCloseButton;
      ImageView subscriptionErrorCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionErrorCloseButton == null) {
        break missingId;
      }

      id = R.id.subscriptionOverviewTextToolbar;
      TextView subscriptionOverviewTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOverviewTextToolbar == null) {
        break missingId;
      }

      return new FragmentBenefitErrorBinding((ConstraintLayout) rootView, errorView, overviewToolbar,
          subscriptionErrorCloseButton, subscriptionOverviewTextToolbar);
    }
    // Builds a message such as "Missing required view with ID: " followed by the
    // package:id/errorView name when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
