/*
 * Gives typed access to the views of the benefit detail layout. inflate loads the layout, adds it
 * to a parent only when asked, and passes the root to bind. bind finds the toolbar, back button,
 * detail view and title text by id, and throws as soon as one is absent. The constructor is
 * private, so instances come only from inflate or bind, and callers then read the public fields or
 * getRoot.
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

import com.sysarel.feature_benefit.detail.BenefitDetailView;

public final class FragmentBenefitDetailBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns. bind casts the given view to
   * ConstraintLayout only after every child lookup has succeeded, so a root of another type fails
   * with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout overviewToolbar;

  @NonNull
  public final ImageView subscriptionDetailButtonBack;

  @NonNull
  public final BenefitDetailView subscriptionDetailView;

  @NonNull
  public final TextView subscriptionOverviewTextToolbar;

  private FragmentBenefitDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout overviewToolbar, @NonNull ImageView subscriptionDetailButtonBack,
      @NonNull BenefitDetailView subscriptionDetailView,
      @NonNull TextView subscriptionOverviewTextToolbar) {
    this.rootView = rootView;
    this.overviewToolbar = overviewToolbar;
    this.subscriptionDetailButtonBack = subscriptionDetailButtonBack;
    this.subscriptionDetailView = subscriptionDetailView;
    this.subscriptionOverviewTextToolbar = subscriptionOverviewTextToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is fixed at false, so parent only supplies layout
    // params here. Attaching happens below through addView, which means attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_benefit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup. When a break leaves this block, id therefore still
    // names the view that was missing. Views are checked in the order toolbar, back button, detail
    // view, title text, and only the first missing one is reported.
    missingId: {
      id = R.id.overviewToolbar;
      ConstraintLayout overviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (overviewToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailButtonBack;
      ImageView subscriptionDetailButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailButtonBack == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailView;
      BenefitDetailView subscriptionDetailView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailView == null) {
        break missingId;
      }

      id = R.id.subscriptionOverviewTextToolbar;
      TextView subscriptionOverviewTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOverviewTextToolbar == null) {
        break missingId;
      }

      return new FragmentBenefitDetailBinding((ConstraintLayout) rootView, overviewToolbar,
          subscriptionDetailButtonBack, subscriptionDetailView, subscriptionOverviewTextToolbar);
    }
    // getResourceName turns the int id into a package:type/entry string, so the message ends in a
    // name such as id/subscriptionDetailView rather than a bare number. The failure is raised as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
