/*
 * Holds typed references to the fifteen views of the payment profile detail layout, a layout that
 * has no root of its own and is merged into a caller's container. inflate adds the layout's views
 * to the given parent and then hands that parent to bind. bind looks each view up by id beneath
 * the parent and builds the binding only when all of them are found. The first id that cannot be
 * found ends the lookup and is named in a NullPointerException, so a binding that is returned has
 * every field set.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.edittext.FleetEditText;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;
import com.sysarel.customcomponents.panel.ActionTile;

/**
 * Binds payment_profile_detail_view, added straight into the profile detail: the profile name, the address, the payment method (or the prompt to add one), the default switch, the delete button and the loading veil.
 */
public final class PaymentProfileDetailViewBinding implements ViewBinding {
  /**
   * The container the views were merged into, or whatever view was passed to bind, rather than a
   * view from the layout itself; getRoot hands back this object.
   */
  @NonNull
  private final View rootView;

  /**
   * Every public field is final and is set only by the private constructor, so each one keeps
   * pointing at the view that bind found, even if the container's children change later.
   */
  @NonNull
  public final FleetEditText edtProfileName;

  @NonNull
  public final FleetButton btnSavePaymentMethod;

  @NonNull
  public final TextView txtAddressDetails;

  @NonNull
  public final ImageView imgAddressEditIcon;

  @NonNull
  public final ActionTile actionTilePaymentMethodDetail;

  @NonNull
  public final ImageView imgPaymentMethodEditIcon;

  @NonNull
  public final TextView txtCompletePaymentMethodLabel;

  @NonNull
  public final TextView txtCompletePaymentMethodInfo;

  @NonNull
  public final TextView txtPaymentMethodAddLabel;

  @NonNull
  public final ImageView imgPaymentMethodAddIcon;

  @NonNull
  public final TextView txtDefaultProfileLabel;

  @NonNull
  public final TextView txtDefaultProfileInfo;

  @NonNull
  public final SwitchCompat swtDefaultProfile;

  @NonNull
  public final FleetButton btnDeletePaymentMethod;

  @NonNull
  public final FleetLoadingView loadingView;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked are
   * non-null.
   */
  private PaymentProfileDetailViewBinding(@NonNull View rootView,
      @NonNull FleetEditText edtProfileName,
      @NonNull FleetButton btnSavePaymentMethod,
      @NonNull TextView txtAddressDetails,
      @NonNull ImageView imgAddressEditIcon,
      @NonNull ActionTile actionTilePaymentMethodDetail,
      @NonNull ImageView imgPaymentMethodEditIcon,
      @NonNull TextView txtCompletePaymentMethodLabel,
      @NonNull TextView txtCompletePaymentMethodInfo,
      @NonNull TextView txtPaymentMethodAddLabel,
      @NonNull ImageView imgPaymentMethodAddIcon,
      @NonNull TextView txtDefaultProfileLabel,
      @NonNull TextView txtDefaultProfileInfo,
      @NonNull SwitchCompat swtDefaultProfile,
      @NonNull FleetButton btnDeletePaymentMethod,
      @NonNull FleetLoadingView loadingView) {
    this.rootView = rootView;
    this.edtProfileName = edtProfileName;
    this.btnSavePaymentMethod = btnSavePaymentMethod;
    this.txtAddressDetails = txtAddressDetails;
    this.imgAddressEditIcon = imgAddressEditIcon;
    this.actionTilePaymentMethodDetail = actionTilePaymentMethodDetail;
    this.imgPaymentMethodEditIcon = imgPaymentMethodEditIcon;
    this.txtCompletePaymentMethodLabel = txtCompletePaymentMethodLabel;
    this.txtCompletePaymentMethodInfo = txtCompletePaymentMethodInfo;
    this.txtPaymentMethodAddLabel = txtPaymentMethodAddLabel;
    this.imgPaymentMethodAddIcon = imgPaymentMethodAddIcon;
    this.txtDefaultProfileLabel = txtDefaultProfileLabel;
    this.txtDefaultProfileInfo = txtDefaultProfileInfo;
    this.swtDefaultProfile = swtDefaultProfile;
    this.btnDeletePaymentMethod = btnDeletePaymentMethod;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container, typed only as View, because the layout brings no root view with it.
    return rootView;
  }

  /**
   * The layout's views are added straight into [parent], which becomes the root.
   */
  @NonNull
  public static PaymentProfileDetailViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails with the message "parent" before anything is
    // inflated; without a parent, the layout's views would have nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches when its root is non-null, so the layout's views become
    // the parent's last children and the return value, which is the parent itself, is not needed.
    inflater.inflate(R.layout.payment_profile_detail_view, parent);
    // bind searches the parent's children in order, so a view with the same id that already sat in
    // the parent before this inflate would be found and bound ahead of the new one.
    return bind(parent);
  }

  @NonNull
  public static PaymentProfileDetailViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field order, and that order only decides which id is named when more
      // than one view is missing. For example, if both swtDefaultProfile and loadingView are
      // absent, the block is left at the swtDefaultProfile check, so that is the id reported.
      id = R.id.edtProfileName;
      // findChildViewById searches beneath rootView but not rootView itself, and its result is
      // cast to the local's type. A view with the right id but another class therefore fails here
      // with a ClassCastException, not with the missing-view exception.
      FleetEditText edtProfileName = ViewBindings.findChildViewById(rootView, id);
      if (edtProfileName == null) {
        break missingId;
      }

      id = R.id.btnSavePaymentMethod;
      FleetButton btnSavePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePaymentMethod == null) {
        break missingId;
      }

      id = R.id.txtAddressDetails;
      TextView txtAddressDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtAddressDetails == null) {
        break missingId;
      }

      id = R.id.imgAddressEditIcon;
      ImageView imgAddressEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAddressEditIcon == null) {
        break missingId;
      }

      id = R.id.actionTilePaymentMethodDetail;
      ActionTile actionTilePaymentMethodDetail = ViewBindings.findChildViewById(rootView, id);
      if (actionTilePaymentMethodDetail == null) {
        break missingId;
      }

      id = R.id.imgPaymentMethodEditIcon;
      ImageView imgPaymentMethodEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPaymentMethodEditIcon == null) {
        break missingId;
      }

      id = R.id.txtCompletePaymentMethodLabel;
      TextView txtCompletePaymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletePaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.txtCompletePaymentMethodInfo;
      TextView txtCompletePaymentMethodInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletePaymentMethodInfo == null) {
        break missingId;
      }

      id = R.id.txtPaymentMethodAddLabel;
      TextView txtPaymentMethodAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentMethodAddLabel == null) {
        break missingId;
      }

      id = R.id.imgPaymentMethodAddIcon;
      ImageView imgPaymentMethodAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPaymentMethodAddIcon == null) {
        break missingId;
      }

      id = R.id.txtDefaultProfileLabel;
      TextView txtDefaultProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDefaultProfileLabel == null) {
        break missingId;
      }

      id = R.id.txtDefaultProfileInfo;
      TextView txtDefaultProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtDefaultProfileInfo == null) {
        break missingId;
      }

      id = R.id.swtDefaultProfile;
      SwitchCompat swtDefaultProfile = ViewBindings.findChildViewById(rootView, id);
      if (swtDefaultProfile == null) {
        break missingId;
      }

      id = R.id.btnDeletePaymentMethod;
      FleetButton btnDeletePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePaymentMethod == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FleetLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new PaymentProfileDetailViewBinding(rootView, edtProfileName, btnSavePaymentMethod, txtAddressDetails, imgAddressEditIcon, actionTilePaymentMethodDetail, imgPaymentMethodEditIcon, txtCompletePaymentMethodLabel, txtCompletePaymentMethodInfo, txtPaymentMethodAddLabel, imgPaymentMethodAddIcon, txtDefaultProfileLabel, txtDefaultProfileInfo, swtDefaultProfile, btnDeletePaymentMethod, loadingView);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so the message
    // ends in something like id/loadingView instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
