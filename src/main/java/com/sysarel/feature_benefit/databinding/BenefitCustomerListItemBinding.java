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
import com.sysarel.customcomponents.FleetTag;

/**
 * Binding for benefit_customer_list_item: one row of BenefitCustomerListView: a held benefit with its state tag
 */
public final class BenefitCustomerListItemBinding implements ViewBinding {
  /**
   * The row's LinearLayout, also exposed as benefitCustomerItemRoot because it carries that id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView benefitCustomerInfo;

  @NonNull
  public final LinearLayout benefitCustomerItemRoot;

  @NonNull
  public final TextView benefitCustomerSubtitle;

  @NonNull
  public final TextView benefitCustomerTitle;

  @NonNull
  public final FleetTag benefitStatusTag;

  /**
   * Built only by bind, once every view in the row has been found.
   */
  private BenefitCustomerListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView benefitCustomerInfo, @NonNull LinearLayout benefitCustomerItemRoot, @NonNull TextView benefitCustomerSubtitle, @NonNull TextView benefitCustomerTitle, @NonNull FleetTag benefitStatusTag) {
    this.rootView = rootView;
    this.benefitCustomerInfo = benefitCustomerInfo;
    this.benefitCustomerItemRoot = benefitCustomerItemRoot;
    this.benefitCustomerSubtitle = benefitCustomerSubtitle;
    this.benefitCustomerTitle = benefitCustomerTitle;
    this.benefitStatusTag = benefitStatusTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitCustomerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped; a list row normally needs its
    // parent passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitCustomerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params; attaching is left to the caller or done
    // below.
    View root = inflater.inflate(R.layout.benefit_customer_list_item, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitCustomerListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookup order decides which absent id the exception names.
      id = R.id.benefitCustomerInfo;
      TextView benefitCustomerInfo = ViewBindings.findChildViewById(rootView, id);
      if (benefitCustomerInfo == null) {
        break missingId;
      }

      // The root itself has this id, so it is taken directly rather than found.
      LinearLayout benefitCustomerItemRoot = (LinearLayout) rootView;

      id = R.id.benefitCustomerSubtitle;
      TextView benefitCustomerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitCustomerSubtitle == null) {
        break missingId;
      }

      id = R.id.benefitCustomerTitle;
      TextView benefitCustomerTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitCustomerTitle == null) {
        break missingId;
      }

      id = R.id.benefitStatusTag;
      FleetTag benefitStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (benefitStatusTag == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView for getRoot and once as
      // benefitCustomerItemRoot.
      return new BenefitCustomerListItemBinding((LinearLayout) rootView, benefitCustomerInfo, benefitCustomerItemRoot, benefitCustomerSubtitle, benefitCustomerTitle, benefitStatusTag);
    }
    // id still holds the view that was not found, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
