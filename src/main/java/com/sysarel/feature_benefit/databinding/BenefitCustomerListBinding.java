package com.sysarel.feature_benefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.feature_benefit.R;

/**
 * Binding for benefit_customer_list: BenefitCustomerListView (merged into it): title, unlocks/credits line and the customer's benefits
 */
public final class BenefitCustomerListBinding implements ViewBinding {
  /**
   * For this merge layout, this is the parent the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView benefitCustomerDescriptionText;

  @NonNull
  public final RecyclerView benefitCustomerRecyclerList;

  @NonNull
  public final TextView benefitCustomerTitleText;

  /**
   * Built only by bind, once the title, description and list have all been found.
   */
  private BenefitCustomerListBinding(@NonNull View rootView, @NonNull TextView benefitCustomerDescriptionText, @NonNull RecyclerView benefitCustomerRecyclerList, @NonNull TextView benefitCustomerTitleText) {
    this.rootView = rootView;
    this.benefitCustomerDescriptionText = benefitCustomerDescriptionText;
    this.benefitCustomerRecyclerList = benefitCustomerRecyclerList;
    this.benefitCustomerTitleText = benefitCustomerTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The merged views are added straight to parent, so parent is the root handed to bind.
    inflater.inflate(R.layout.benefit_customer_list, parent);
    return bind(parent);
  }

  @NonNull
  public static BenefitCustomerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookup order decides which absent id the exception names.
      id = R.id.benefitCustomerDescriptionText;
      TextView benefitCustomerDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (benefitCustomerDescriptionText == null) {
        break missingId;
      }

      id = R.id.benefitCustomerRecyclerList;
      RecyclerView benefitCustomerRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (benefitCustomerRecyclerList == null) {
        break missingId;
      }

      id = R.id.benefitCustomerTitleText;
      TextView benefitCustomerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (benefitCustomerTitleText == null) {
        break missingId;
      }

      // getRoot returns the parent, since the merged layout has no root of its own.
      return new BenefitCustomerListBinding(rootView, benefitCustomerDescriptionText, benefitCustomerRecyclerList, benefitCustomerTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When called from inflate, the merged views are already in parent when this throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
