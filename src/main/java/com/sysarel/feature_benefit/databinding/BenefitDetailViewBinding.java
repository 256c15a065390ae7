/*
 * Gives typed access to the children of the benefit_detail_view layout, whose views are added
 * directly into a caller's ViewGroup instead of under a root of their own. inflate adds the
 * layout's views to the given parent and then passes that parent to bind, so the binding's root is
 * the host container, not a view from the layout. bind looks up all 21 child views by id in a
 * fixed order and builds the binding only when every one is found. The first missing id ends the
 * search with a NullPointerException that names it.
 */
package com.sysarel.feature_benefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.feature_benefit.R;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binding for benefit_detail_view: BenefitDetailView (merged into it): a plan or pass with its conditions, status panel and buttons
 */
public final class BenefitDetailViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the views were merged into or handed to
   * bind, not a view declared in the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Every field is NonNull because bind creates the binding only after each lookup has found its
   * view.
   */
  @NonNull
  public final FleetButton buttonCancelSubscription;

  @NonNull
  public final FleetButton buttonSubscribe;

  /**
   * The layout's view with this id must be an ImageView or a subclass; otherwise the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView subscriptionDescriptionPlanDiscount;

  @NonNull
  public final TextView subscriptionDescriptionPlanUnlocks;

  @NonNull
  public final TextView subscriptionDetailsConditionActivationDate;

  @NonNull
  public final TextView subscriptionDetailsConditionExpiration;

  @NonNull
  public final TextView subscriptionDetailsConditionRenewal;

  @NonNull
  public final TextView subscriptionDetailsConditionRenewalDate;

  @NonNull
  public final TextView subscriptionDetailsConditionUnlocks;

  @NonNull
  public final TextView subscriptionDetailsDescription;

  /**
   * Lookups search every depth below the root, so a view nested inside this panel can be bound
   * just like a direct child.
   */
  @NonNull
  public final LinearLayout subscriptionDetailsInfoPanel;

  @NonNull
  public final TextView subscriptionDetailsPlanActivation;

  @NonNull
  public final TextView subscriptionDetailsPlanCredits;

  @NonNull
  public final TextView subscriptionDetailsPlanRenewal;

  @NonNull
  public final TextView subscriptionDetailsPlanTitle;

  @NonNull
  public final TextView subscriptionDetailsPricing;

  @NonNull
  public final TextView subscriptionDetailsTax;

  @NonNull
  public final TextView subscriptionDetailsTitle;

  @NonNull
  public final TextView subscriptionInfoTextDescription;

  @NonNull
  public final TextView subscriptionInfoTextTitle;

  /**
   * Private and reached only from bind; the arguments follow the same order as the fields and the
   * lookups.
   */
  private BenefitDetailViewBinding(@NonNull View rootView, @NonNull FleetButton buttonCancelSubscription, @NonNull FleetButton buttonSubscribe, @NonNull ImageView checkIcon, @NonNull TextView subscriptionDescriptionPlanDiscount, @NonNull TextView subscriptionDescriptionPlanUnlocks, @NonNull TextView subscriptionDetailsConditionActivationDate, @NonNull TextView subscriptionDetailsConditionExpiration, @NonNull TextView subscriptionDetailsConditionRenewal, @NonNull TextView subscriptionDetailsConditionRenewalDate, @NonNull TextView subscriptionDetailsConditionUnlocks, @NonNull TextView subscriptionDetailsDescription, @NonNull LinearLayout subscriptionDetailsInfoPanel, @NonNull TextView subscriptionDetailsPlanActivation, @NonNull TextView subscriptionDetailsPlanCredits, @NonNull TextView subscriptionDetailsPlanRenewal, @NonNull TextView subscriptionDetailsPlanTitle, @NonNull TextView subscriptionDetailsPricing, @NonNull TextView subscriptionDetailsTax, @NonNull TextView subscriptionDetailsTitle, @NonNull TextView subscriptionInfoTextDescription, @NonNull TextView subscriptionInfoTextTitle) {
    this.rootView = rootView;
    this.buttonCancelSubscription = buttonCancelSubscription;
    this.buttonSubscribe = buttonSubscribe;
    this.checkIcon = checkIcon;
    this.subscriptionDescriptionPlanDiscount = subscriptionDescriptionPlanDiscount;
    this.subscriptionDescriptionPlanUnlocks = subscriptionDescriptionPlanUnlocks;
    this.subscriptionDetailsConditionActivationDate = subscriptionDetailsConditionActivationDate;
    this.subscriptionDetailsConditionExpiration = subscriptionDetailsConditionExpiration;
    this.subscriptionDetailsConditionRenewal = subscriptionDetailsConditionRenewal;
    this.subscriptionDetailsConditionRenewalDate = subscriptionDetailsConditionRenewalDate;
    this.subscriptionDetailsConditionUnlocks = subscriptionDetailsConditionUnlocks;
    this.subscriptionDetailsDescription = subscriptionDetailsDescription;
    this.subscriptionDetailsInfoPanel = subscriptionDetailsInfoPanel;
    this.subscriptionDetailsPlanActivation = subscriptionDetailsPlanActivation;
    this.subscriptionDetailsPlanCredits = subscriptionDetailsPlanCredits;
    this.subscriptionDetailsPlanRenewal = subscriptionDetailsPlanRenewal;
    this.subscriptionDetailsPlanTitle = subscriptionDetailsPlanTitle;
    this.subscriptionDetailsPricing = subscriptionDetailsPricing;
    this.subscriptionDetailsTax = subscriptionDetailsTax;
    this.subscriptionDetailsTitle = subscriptionDetailsTitle;
    this.subscriptionInfoTextDescription = subscriptionInfoTextDescription;
    this.subscriptionInfoTextTitle = subscriptionInfoTextTitle;
  }

  /**
   * Returns the parent passed to inflate, or whatever view was handed to bind.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attach flag, because the merged views always
   * become children of parent.
   */
  @NonNull
  public static BenefitDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      // Reached only when a Java caller passes null despite the annotation; for Kotlin callers the
      // non-null parameter type already rejects null at compile time.
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, which a merge layout requires; its
    // return value is ignored because it is parent itself.
    inflater.inflate(R.layout.benefit_detail_view, parent);
    // bind searches all of parent, so the first view in traversal order with a given id is taken;
    // this includes any view that was already in parent before the merge.
    return bind(parent);
  }

  /**
   * Inflates nothing; it can bind any container that already holds these views, such as a view
   * that merged the layout into itself.
   */
  @NonNull
  public static BenefitDetailViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Example: if checkIcon were absent, both buttons would be found first, then id would hold
      // R.id.checkIcon at the break, and the exception message would name that id.
      id = R.id.buttonCancelSubscription;
      FleetButton buttonCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelSubscription == null) {
        break missingId;
      }

      id = R.id.buttonSubscribe;
      FleetButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.subscriptionDescriptionPlanDiscount;
      TextView subscriptionDescriptionPlanDiscount = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescriptionPlanDiscount == null) {
        break missingId;
      }

      id = R.id.subscriptionDescriptionPlanUnlocks;
      TextView subscriptionDescriptionPlanUnlocks = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescriptionPlanUnlocks == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsConditionActivationDate;
      TextView subscriptionDetailsConditionActivationDate = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsConditionActivationDate == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsConditionExpiration;
      TextView subscriptionDetailsConditionExpiration = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsConditionExpiration == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsConditionRenewal;
      TextView subscriptionDetailsConditionRenewal = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsConditionRenewal == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsConditionRenewalDate;
      TextView subscriptionDetailsConditionRenewalDate = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsConditionRenewalDate == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsConditionUnlocks;
      TextView subscriptionDetailsConditionUnlocks = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsConditionUnlocks == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsDescription;
      TextView subscriptionDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsDescription == null) {
        break missingId;
      }

      // The XML view with this id must be a LinearLayout or a subclass; any other ViewGroup makes
      // this assignment throw ClassCastException.
      id = R.id.subscriptionDetailsInfoPanel;
      LinearLayout subscriptionDetailsInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsInfoPanel == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsPlanActivation;
      TextView subscriptionDetailsPlanActivation = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsPlanActivation == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsPlanCredits;
      TextView subscriptionDetailsPlanCredits = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsPlanCredits == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsPlanRenewal;
      TextView subscriptionDetailsPlanRenewal = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsPlanRenewal == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsPlanTitle;
      TextView subscriptionDetailsPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsPlanTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsPricing;
      TextView subscriptionDetailsPricing = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsPricing == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsTax;
      TextView subscriptionDetailsTax = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsTax == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsTitle;
      TextView subscriptionDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionInfoTextDescription;
      TextView subscriptionInfoTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfoTextDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionInfoTextTitle;
      TextView subscriptionInfoTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfoTextTitle == null) {
        break missingId;
      }

      // Reached only after all 21 lookups have found a view; rootView is passed unchanged and
      // becomes the binding's root.
      return new BenefitDetailViewBinding(rootView, buttonCancelSubscription, buttonSubscribe, checkIcon, subscriptionDescriptionPlanDiscount, subscriptionDescriptionPlanUnlocks, subscriptionDetailsConditionActivationDate, subscriptionDetailsConditionExpiration, subscriptionDetailsConditionRenewal, subscriptionDetailsConditionRenewalDate, subscriptionDetailsConditionUnlocks, subscriptionDetailsDescription, subscriptionDetailsInfoPanel, subscriptionDetailsPlanActivation, subscriptionDetailsPlanCredits, subscriptionDetailsPlanRenewal, subscriptionDetailsPlanTitle, subscriptionDetailsPricing, subscriptionDetailsTax, subscriptionDetailsTitle, subscriptionInfoTextDescription, subscriptionInfoTextTitle);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into a readable
    // name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a binding with every view
    // filled in or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
