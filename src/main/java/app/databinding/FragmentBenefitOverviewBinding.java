/*
 * Gives typed access to the views of the benefit overview screen: a customer list view and a
 * membership list view, a separator, and the toolbar with its back button and title text. inflate
 * loads the layout and bind resolves all six children by id. bind stops at the first one it cannot
 * find and reports it by resource name, so a binding exists only for a complete layout. After
 * that, callers work with the two list fields and the toolbar controls directly.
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

import com.sysarel.feature_benefit.customeroverview.BenefitCustomerListView;
import com.sysarel.feature_benefit.overview.BenefitOverviewListView;

public final class FragmentBenefitOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BenefitCustomerListView customerOverviewList;

  @NonNull
  public final BenefitOverviewListView membershipOverviewList;

  @NonNull
  public final ConstraintLayout overviewToolbar;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView subscriptionOverviewButtonBack;

  @NonNull
  public final TextView subscriptionOverviewTextToolbar;

  private FragmentBenefitOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BenefitCustomerListView customerOverviewList,
      @NonNull BenefitOverviewListView membershipOverviewList,
      @NonNull ConstraintLayout overviewToolbar, @NonNull View separator,
      @NonNull ImageView subscriptionOverviewButtonBack,
      @NonNull TextView subscriptionOverviewTextToolbar) {
    this.rootView = rootView;
    this.customerOverviewList = customerOverviewList;
    this.membershipOverviewList = membershipOverviewList;
    this.overviewToolbar = overviewToolbar;
    this.separator = separator;
    this.subscriptionOverviewButtonBack = subscriptionOverviewButtonBack;
    this.subscriptionOverviewTextToolbar = subscriptionOverviewTextToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the caller places getRoot into its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only contributes layout params.
    // Attaching happens after the full tree exists, through addView, and that requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_benefit_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is customerOverviewList, membershipOverviewList, overviewToolbar, separator,
    // back button, title text. For example, if both the separator and the back button are absent,
    // the break happens at the fourth step and only separator is reported.
    missingId: {
      id = R.id.customerOverviewList;
      BenefitCustomerListView customerOverviewList = ViewBindings.findChildViewById(rootView, id);
      if (customerOverviewList == null) {
        break missingId;
      }

      id = R.id.membershipOverviewList;
      BenefitOverviewListView membershipOverviewList = ViewBindings.findChildViewById(rootView, id);
      if (membershipOverviewList == null) {
        break missingId;
      }

      id = R.id.overviewToolbar;
      ConstraintLayout overviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (overviewToolbar == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.subscriptionOverviewButtonBack;
      ImageView subscriptionOverviewButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOverviewButtonBack == null) {
        break missingId;
      }

      id = R.id.subscriptionOverviewTextToolbar;
      TextView subscriptionOverviewTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOverviewTextToolbar == null) {
        break missingId;
      }

      // The root cast is the last check. A layout whose top view is not a ConstraintLayout passes
      // all lookups but then fails with ClassCastException.
      return new FragmentBenefitOverviewBinding((ConstraintLayout) rootView, customerOverviewList,
          membershipOverviewList, overviewToolbar, separator, subscriptionOverviewButtonBack,
          subscriptionOverviewTextToolbar);
    }
    // Converts the id left from the failed step into its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
