/*
 * Holds typed references to the views of the benefit_bottom_sheet layout, whose root is a
 * LinearLayout. Either inflate overload creates the layout and hands its root to bind. bind looks
 * up each required child by id and builds the binding only when every one is present. If a view is
 * missing, bind throws a NullPointerException that names the first absent id, so the layout and
 * this class must use the same ids.
 */
package com.sysarel.feature_benefit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.feature_benefit.R;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.panel.ActionTile;

/**
 * Binding for benefit_bottom_sheet: BenefitBottomSheet: buying a benefit, with the payment profile or a prompt to complete one
 */
public final class BenefitBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, so the root keeps its LinearLayout type for callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView benefitActiveWarningIcon;

  @NonNull
  public final TextView benefitActiveWarningInfo;

  /**
   * Refers to the same LinearLayout object as rootView, so a change made through either field
   * affects one view.
   */
  @NonNull
  public final LinearLayout benefitBottomSheetRoot;

  @NonNull
  public final FleetButton benefitButtonCancel;

  @NonNull
  public final FleetButton benefitButtonConfirm;

  @NonNull
  public final TextView benefitCompletePaymentProfileInfoText;

  @NonNull
  public final TextView benefitCompletePaymentProfileTitleText;

  /**
   * A components-library type looked up like the plain widgets; if the layout's view with this id
   * is not an ActionTile, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ActionTile benefitPaymentProfileDetail;

  @NonNull
  public final TextView benefitPaymentProfileTitle;

  @NonNull
  public final TextView benefitTitleText;

  /**
   * Private: instances come only from bind, after every lookup has returned a non-null view, so
   * every field can be used without a null check.
   */
  private BenefitBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView benefitActiveWarningIcon, @NonNull TextView benefitActiveWarningInfo, @NonNull LinearLayout benefitBottomSheetRoot, @NonNull FleetButton benefitButtonCancel, @NonNull FleetButton benefitButtonConfirm, @NonNull TextView benefitCompletePaymentProfileInfoText, @NonNull TextView benefitCompletePaymentProfileTitleText, @NonNull ActionTile benefitPaymentProfileDetail, @NonNull TextView benefitPaymentProfileTitle, @NonNull TextView benefitTitleText) {
    this.rootView = rootView;
    this.benefitActiveWarningIcon = benefitActiveWarningIcon;
    this.benefitActiveWarningInfo = benefitActiveWarningInfo;
    this.benefitBottomSheetRoot = benefitBottomSheetRoot;
    this.benefitButtonCancel = benefitButtonCancel;
    this.benefitButtonConfirm = benefitButtonConfirm;
    this.benefitCompletePaymentProfileInfoText = benefitCompletePaymentProfileInfoText;
    this.benefitCompletePaymentProfileTitleText = benefitCompletePaymentProfileTitleText;
    this.benefitPaymentProfileDetail = benefitPaymentProfileDetail;
    this.benefitPaymentProfileTitle = benefitPaymentProfileTitle;
    this.benefitTitleText = benefitTitleText;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until the root is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies LayoutParams;
    // attaching, if asked for, happens in the addView call below.
    View root = inflater.inflate(R.layout.benefit_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a root inflated elsewhere; that root must be a LinearLayout, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static BenefitBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Example: if benefitActiveWarningIcon is found but benefitActiveWarningInfo is not, id
      // holds R.id.benefitActiveWarningInfo at the break, and that name goes into the exception
      // message.
      id = R.id.benefitActiveWarningIcon;
      ImageView benefitActiveWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (benefitActiveWarningIcon == null) {
        break missingId;
      }

      id = R.id.benefitActiveWarningInfo;
      TextView benefitActiveWarningInfo = ViewBindings.findChildViewById(rootView, id);
      if (benefitActiveWarningInfo == null) {
        break missingId;
      }

      // The root itself has this id, so it is taken directly rather than found.
      LinearLayout benefitBottomSheetRoot = (LinearLayout) rootView;

      id = R.id.benefitButtonCancel;
      FleetButton benefitButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (benefitButtonCancel == null) {
        break missingId;
      }

      id = R.id.benefitButtonConfirm;
      FleetButton benefitButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (benefitButtonConfirm == null) {
        break missingId;
      }

      id = R.id.benefitCompletePaymentProfileInfoText;
      TextView benefitCompletePaymentProfileInfoText = ViewBindings.findChildViewById(rootView, id);
      if (benefitCompletePaymentProfileInfoText == null) {
        break missingId;
      }

      id = R.id.benefitCompletePaymentProfileTitleText;
      TextView benefitCompletePaymentProfileTitleText = ViewBindings.findChildViewById(rootView, id);
      if (benefitCompletePaymentProfileTitleText == null) {
        break missingId;
      }

      id = R.id.benefitPaymentProfileDetail;
      ActionTile benefitPaymentProfileDetail = ViewBindings.findChildViewById(rootView, id);
      if (benefitPaymentProfileDetail == null) {
        break missingId;
      }

      id = R.id.benefitPaymentProfileTitle;
      TextView benefitPaymentProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitPaymentProfileTitle == null) {
        break missingId;
      }

      id = R.id.benefitTitleText;
      TextView benefitTitleText = ViewBindings.findChildViewById(rootView, id);
      if (benefitTitleText == null) {
        break missingId;
      }

      // Reached only when all nine child lookups succeeded; the root is cast here because the
      // rootView field keeps the LinearLayout type.
      return new BenefitBottomSheetBinding((LinearLayout) rootView, benefitActiveWarningIcon, benefitActiveWarningInfo, benefitBottomSheetRoot, benefitButtonCancel, benefitButtonConfirm, benefitCompletePaymentProfileInfoText, benefitCompletePaymentProfileTitleText, benefitPaymentProfileDetail, benefitPaymentProfileTitle, benefitTitleText);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable name of
    // the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a binding with every view or
    // no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
