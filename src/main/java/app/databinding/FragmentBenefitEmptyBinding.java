/*
 * Gives typed access to the views of the benefit empty-state layout: the emptyView component, the
 * toolbar, its title text and a close button. inflate creates the view tree, and bind resolves
 * each required child by id. A layout missing any of those children is rejected before an instance
 * exists, so every public field is non-null once construction succeeds.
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

public final class FragmentBenefitEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FleetEmptyErrorView emptyView;

  @NonNull
  public final ConstraintLayout overviewToolbar;

  @NonNull
  public final ImageView subscriptionEmptyCloseButton;

  @NonNull
  public final TextView subscriptionOverviewTextToolbar;

  private FragmentBenefitEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FleetEmptyErrorView emptyView, @NonNull ConstraintLayout overviewToolbar,
      @NonNull ImageView subscriptionEmptyCloseButton,
      @NonNull TextView subscriptionOverviewTextToolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.overviewToolbar = overviewToolbar;
    this.subscriptionEmptyCloseButton = subscriptionEmptyCloseButton;
    this.subscriptionOverviewTextToolbar = subscriptionOverviewTextToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params, because attaching is done separately by addView;
    // attachToParent set to true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.fragment_benefit_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitEmptyBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is emptyView, toolbar, close button, title text. Every lookup is scoped to
    // rootView, so the toolbar ids shared with the other benefit layouts cannot match a view
    // outside this tree.
    missingId: {
      id = R.id.emptyView;
      FleetEmptyErrorView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.overviewToolbar;
      ConstraintLayout overviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (overviewToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptionEmptyCloseButton;
      ImageView subscriptionEmptyCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEmptyCloseButton == null) {
        break missingId;
      }

      id = R.id.subscriptionOverviewTextToolbar;
      TextView subscriptionOverviewTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOverviewTextToolbar == null) {
        break missingId;
      }

      return new FragmentBenefitEmptyBinding((ConstraintLayout) rootView, emptyView,
          overviewToolbar, subscriptionEmptyCloseButton, subscriptionOverviewTextToolbar);
    }
    // On a break, id holds the first missing view, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
