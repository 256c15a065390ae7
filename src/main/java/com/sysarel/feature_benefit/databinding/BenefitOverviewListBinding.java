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
 * Binding for benefit_overview_list: BenefitOverviewListView (merged into it): title, description and the list of benefits on offer
 */
public final class BenefitOverviewListBinding implements ViewBinding {
  /**
   * This is the parent given to inflate or bind, not a view declared in this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView benefitDescriptionText;

  @NonNull
  public final RecyclerView benefitOverviewRecyclerList;

  @NonNull
  public final TextView benefitOverviewTitleText;

  private BenefitOverviewListBinding(@NonNull View rootView, @NonNull TextView benefitDescriptionText, @NonNull RecyclerView benefitOverviewRecyclerList, @NonNull TextView benefitOverviewTitleText) {
    this.rootView = rootView;
    this.benefitDescriptionText = benefitDescriptionText;
    this.benefitOverviewRecyclerList = benefitOverviewRecyclerList;
    this.benefitOverviewTitleText = benefitOverviewTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitOverviewListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating attaches the layout's views straight to parent, so bind looks them up under
    // parent, which also becomes the binding's root.
    inflater.inflate(R.layout.benefit_overview_list, parent);
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the first of the three views not found under rootView; the
   * lookup order decides which one is reported.
   */
  @NonNull
  public static BenefitOverviewListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      id = R.id.benefitDescriptionText;
      TextView benefitDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (benefitDescriptionText == null) {
        break missingId;
      }

      id = R.id.benefitOverviewRecyclerList;
      RecyclerView benefitOverviewRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (benefitOverviewRecyclerList == null) {
        break missingId;
      }

      id = R.id.benefitOverviewTitleText;
      TextView benefitOverviewTitleText = ViewBindings.findChildViewById(rootView, id);
      if (benefitOverviewTitleText == null) {
        break missingId;
      }

      return new BenefitOverviewListBinding(rootView, benefitDescriptionText, benefitOverviewRecyclerList, benefitOverviewTitleText);
    }
    // Only reached through a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
