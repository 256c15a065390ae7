/*
 * Gives typed access to the promotion detail layout's views: a main container, a close image, four
 * text views and four ConstraintLayout Group helpers. inflate merges the layout into the given
 * parent and hands that parent to bind. bind looks up all ten views by id beneath the parent and
 * throws a NullPointerException naming the first one that is absent. Setting a Group's visibility
 * applies it to every view the Group references, so one field can show or hide several views
 * together.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

/**
 * Binds promotion_detail_view, added straight into the promotion view: the code and, each in its group, the plan's fee, bonus credits and discount.
 */
public final class PromotionDetailViewBinding implements ViewBinding {
  /**
   * The container passed to inflate or bind, not a view from the layout; getRoot returns it.
   */
  @NonNull
  private final View rootView;

  /**
   * Found by id among the root's descendants like the other views, so it is a child of the root
   * and not the root itself.
   */
  @NonNull
  public final ConstraintLayout promotionMainView;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final TextView promotionCodeView;

  @NonNull
  public final TextView nonRecurringFeeView;

  @NonNull
  public final TextView bonusCreditsView;

  @NonNull
  public final TextView customerDiscountView;

  /**
   * Groups are ConstraintLayout helpers rather than content. They are found by id like any child
   * view but act on the views they reference, which the layout defines and this code does not.
   */
  @NonNull
  public final Group nonRecurringFeeGroup;

  @NonNull
  public final Group bonusCreditsGroup;

  @NonNull
  public final Group customerDiscountGroup;

  /**
   * Looked up and required in the same way as the three row groups; which views it covers is
   * decided by the layout.
   */
  @NonNull
  public final Group optionalGroup;

  private PromotionDetailViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout promotionMainView,
      @NonNull ImageView buttonClose,
      @NonNull TextView promotionCodeView,
      @NonNull TextView nonRecurringFeeView,
      @NonNull TextView bonusCreditsView,
      @NonNull TextView customerDiscountView,
      @NonNull Group nonRecurringFeeGroup,
      @NonNull Group bonusCreditsGroup,
      @NonNull Group customerDiscountGroup,
      @NonNull Group optionalGroup) {
    this.rootView = rootView;
    this.promotionMainView = promotionMainView;
    this.buttonClose = buttonClose;
    this.promotionCodeView = promotionCodeView;
    this.nonRecurringFeeView = nonRecurringFeeView;
    this.bonusCreditsView = bonusCreditsView;
    this.customerDiscountView = customerDiscountView;
    this.nonRecurringFeeGroup = nonRecurringFeeGroup;
    this.bonusCreditsGroup = bonusCreditsGroup;
    this.customerDiscountGroup = customerDiscountGroup;
    this.optionalGroup = optionalGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added straight into [parent], which becomes the root.
   */
  @NonNull
  public static PromotionDetailViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches because a parent is given, so the layout's views become the parent's children.
    inflater.inflate(R.layout.promotion_detail_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PromotionDetailViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order. Text views are checked before their groups, so if
      // nonRecurringFeeView and nonRecurringFeeGroup are both missing, the view's id is the one
      // reported.
      id = R.id.promotionMainView;
      ConstraintLayout promotionMainView = ViewBindings.findChildViewById(rootView, id);
      if (promotionMainView == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.promotionCodeView;
      TextView promotionCodeView = ViewBindings.findChildViewById(rootView, id);
      if (promotionCodeView == null) {
        break missingId;
      }

      id = R.id.nonRecurringFeeView;
      TextView nonRecurringFeeView = ViewBindings.findChildViewById(rootView, id);
      if (nonRecurringFeeView == null) {
        break missingId;
      }

      id = R.id.bonusCreditsView;
      TextView bonusCreditsView = ViewBindings.findChildViewById(rootView, id);
      if (bonusCreditsView == null) {
        break missingId;
      }

      id = R.id.customerDiscountView;
      TextView customerDiscountView = ViewBindings.findChildViewById(rootView, id);
      if (customerDiscountView == null) {
        break missingId;
      }

      id = R.id.nonRecurringFeeGroup;
      // A view with this id that is not a Group fails at this line with a ClassCastException,
      // since the generic lookup casts to the local's type.
      Group nonRecurringFeeGroup = ViewBindings.findChildViewById(rootView, id);
      if (nonRecurringFeeGroup == null) {
        break missingId;
      }

      id = R.id.bonusCreditsGroup;
      Group bonusCreditsGroup = ViewBindings.findChildViewById(rootView, id);
      if (bonusCreditsGroup == null) {
        break missingId;
      }

      id = R.id.customerDiscountGroup;
      Group customerDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (customerDiscountGroup == null) {
        break missingId;
      }

      id = R.id.optionalGroup;
      Group optionalGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionalGroup == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new PromotionDetailViewBinding(rootView, promotionMainView, buttonClose, promotionCodeView, nonRecurringFeeView, bonusCreditsView, customerDiscountView, nonRecurringFeeGroup, bonusCreditsGroup, customerDiscountGroup, optionalGroup);
    }
    // Resolves the id left by the failed check into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
