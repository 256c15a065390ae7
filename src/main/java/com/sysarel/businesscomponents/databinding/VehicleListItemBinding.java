/*
 * Wraps one inflated vehicle row so a caller can fill its picture, texts and energy icon through
 * final fields, without looking views up each time it shows a vehicle. Both inflate overloads end
 * in bind. bind finds the eight views under the root in a fixed order and returns a complete
 * binding, or throws naming the first one missing. The root must be a ConstraintLayout.
 */
package com.sysarel.businesscomponents.databinding;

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

import com.sysarel.businesscomponents.R;

/**
 * Binds vehicle_list_item, one nearby vehicle: picture, name, type, licence plate, energy, address and distance.
 */
public final class VehicleListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; when inflated without attaching, the caller adds this view to a parent
   * itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgVehicle;

  @NonNull
  public final TextView txtVehicleName;

  @NonNull
  public final TextView txtVehicleType;

  @NonNull
  public final TextView txtVehicleLicense;

  @NonNull
  public final ImageView imgIconFuel;

  @NonNull
  public final TextView txtFuelLevel;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtDistance;

  /**
   * Private; only bind calls it, after all eight lookups returned non-null views.
   */
  private VehicleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgVehicle,
      @NonNull TextView txtVehicleName,
      @NonNull TextView txtVehicleType,
      @NonNull TextView txtVehicleLicense,
      @NonNull ImageView imgIconFuel,
      @NonNull TextView txtFuelLevel,
      @NonNull TextView txtAddress,
      @NonNull TextView txtDistance) {
    this.rootView = rootView;
    this.imgVehicle = imgVehicle;
    this.txtVehicleName = txtVehicleName;
    this.txtVehicleType = txtVehicleType;
    this.txtVehicleLicense = txtVehicleLicense;
    this.imgIconFuel = imgIconFuel;
    this.txtFuelLevel = txtFuelLevel;
    this.txtAddress = txtAddress;
    this.txtDistance = txtDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false); without a parent the root's layout parameters
   * from the layout file are not applied.
   */
  @NonNull
  public static VehicleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent false, the parent only supplies layout parameters, and the
   * caller decides when the row is added.
   */
  @NonNull
  public static VehicleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.vehicle_list_item, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order matters only for the error. With txtAddress and txtDistance both missing, id still
    // holds txtAddress when the block is left, so the message names txtAddress.
    missingId: {
      id = R.id.imgVehicle;
      // The result type is inferred from the variable, so a view with this id but of another class
      // throws ClassCastException here instead of returning null.
      ImageView imgVehicle = ViewBindings.findChildViewById(rootView, id);
      if (imgVehicle == null) {
        break missingId;
      }

      id = R.id.txtVehicleName;
      TextView txtVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleName == null) {
        break missingId;
      }

      id = R.id.txtVehicleType;
      TextView txtVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleType == null) {
        break missingId;
      }

      id = R.id.txtVehicleLicense;
      TextView txtVehicleLicense = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleLicense == null) {
        break missingId;
      }

      id = R.id.imgIconFuel;
      ImageView imgIconFuel = ViewBindings.findChildViewById(rootView, id);
      if (imgIconFuel == null) {
        break missingId;
      }

      id = R.id.txtFuelLevel;
      TextView txtFuelLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtFuelLevel == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      // Only reached when all eight views were found; rootView must be a ConstraintLayout or this
      // cast throws.
      return new VehicleListItemBinding((ConstraintLayout) rootView, imgVehicle, txtVehicleName, txtVehicleType, txtVehicleLicense, imgIconFuel, txtFuelLevel, txtAddress, txtDistance);
    }
    // Turns the numeric id into its resource name for the message, e.g. "<package>:id/txtAddress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
