package com.sysarel.feature_benefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.feature_benefit.R;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binding for benefit_cancelled_view: BenefitCancelledView (merged into it): cancellation notice, subscribe again or cancel
 */
public final class BenefitCancelledViewBinding implements ViewBinding {
  /**
   * For this merge layout, this is the parent the views were inflated into, not a view of the
   * layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FleetButton buttonCancelMembership;

  @NonNull
  public final FleetButton buttonSubscribe;

  @NonNull
  public final TextView membershipCancelledExpiration;

  @NonNull
  public final TextView membershipCancelledSubtitle;

  @NonNull
  public final TextView membershipCancelledTitle;

  /**
   * Built only by bind, once all five views have been found.
   */
  private BenefitCancelledViewBinding(@NonNull View rootView, @NonNull FleetButton buttonCancelMembership, @NonNull FleetButton buttonSubscribe, @NonNull TextView membershipCancelledExpiration, @NonNull TextView membershipCancelledSubtitle, @NonNull TextView membershipCancelledTitle) {
    this.rootView = rootView;
    this.buttonCancelMembership = buttonCancelMembership;
    this.buttonSubscribe = buttonSubscribe;
    this.membershipCancelledExpiration = membershipCancelledExpiration;
    this.membershipCancelledSubtitle = membershipCancelledSubtitle;
    this.membershipCancelledTitle = membershipCancelledTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitCancelledViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The merged views join parent directly, so parent itself is the root handed to bind.
    inflater.inflate(R.layout.benefit_cancelled_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BenefitCancelledViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookup order decides which absent id the exception names.
      id = R.id.buttonCancelMembership;
      FleetButton buttonCancelMembership = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelMembership == null) {
        break missingId;
      }

      id = R.id.buttonSubscribe;
      FleetButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.membershipCancelledExpiration;
      TextView membershipCancelledExpiration = ViewBindings.findChildViewById(rootView, id);
      if (membershipCancelledExpiration == null) {
        break missingId;
      }

      id = R.id.membershipCancelledSubtitle;
      TextView membershipCancelledSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipCancelledSubtitle == null) {
        break missingId;
      }

      id = R.id.membershipCancelledTitle;
      TextView membershipCancelledTitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipCancelledTitle == null) {
        break missingId;
      }

      // getRoot returns the parent, since a merge layout has no root of its own.
      return new BenefitCancelledViewBinding(rootView, buttonCancelMembership, buttonSubscribe, membershipCancelledExpiration, membershipCancelledSubtitle, membershipCancelledTitle);
    }
    // By the time this throws, inflate has already added the merged views to the parent, and they
    // stay there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
