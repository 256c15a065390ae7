package com.sysarel.feature_benefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.feature_benefit.R;

/**
 * Binding for benefit_overview_list_item: one row of BenefitOverviewListView: a benefit on offer with its price line
 */
public final class BenefitOverviewListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView benefitInfo;

  /**
   * The same view as getRoot(), kept under its own id.
   */
  @NonNull
  public final LinearLayout benefitItemRoot;

  @NonNull
  public final TextView benefitPricing;

  @NonNull
  public final TextView benefitSubtitle;

  @NonNull
  public final TextView benefitTitle;

  private BenefitOverviewListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView benefitInfo, @NonNull LinearLayout benefitItemRoot, @NonNull TextView benefitPricing, @NonNull TextView benefitSubtitle, @NonNull TextView benefitTitle) {
    this.rootView = rootView;
    this.benefitInfo = benefitInfo;
    this.benefitItemRoot = benefitItemRoot;
    this.benefitPricing = benefitPricing;
    this.benefitSubtitle = benefitSubtitle;
    this.benefitTitle = benefitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitOverviewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the item's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitOverviewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the returned view is the item's own root, not parent;
    // addView then attaches it when asked. attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.benefit_overview_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the item's LinearLayout; any other view fails the cast with
   * ClassCastException once benefitInfo is found.
   */
  @NonNull
  public static BenefitOverviewListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      id = R.id.benefitInfo;
      TextView benefitInfo = ViewBindings.findChildViewById(rootView, id);
      if (benefitInfo == null) {
        break missingId;
      }

      // The root itself has this id, so it is taken directly rather than found.
      LinearLayout benefitItemRoot = (LinearLayout) rootView;

      id = R.id.benefitPricing;
      TextView benefitPricing = ViewBindings.findChildViewById(rootView, id);
      if (benefitPricing == null) {
        break missingId;
      }

      id = R.id.benefitSubtitle;
      TextView benefitSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitSubtitle == null) {
        break missingId;
      }

      id = R.id.benefitTitle;
      TextView benefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle == null) {
        break missingId;
      }

      // rootView and benefitItemRoot are the same LinearLayout here.
      return new BenefitOverviewListItemBinding((LinearLayout) rootView, benefitInfo, benefitItemRoot, benefitPricing, benefitSubtitle, benefitTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
