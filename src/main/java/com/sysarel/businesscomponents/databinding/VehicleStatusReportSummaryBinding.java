/*
 * Wraps the vehicle status report summary views that inflate puts straight into a caller's
 * container. The caller gets the image list, the text field and the two buttons through final
 * fields. The container itself is the root and need not be a ConstraintLayout, because the
 * layout's own ConstraintLayout is looked up by id like the other four views. bind checks all five
 * in a fixed order and throws naming the first one missing.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.edittext.FleetEditText;

/**
 * Binds vehicle_status_report_summary, added straight into the summary view: the image slots, the description and the submit and cancel buttons.
 */
public final class VehicleStatusReportSummaryBinding implements ViewBinding {
  /**
   * The view passed to bind, which is the parent when created through inflate; getRoot returns
   * this view, not vehicleStatusReportRoot.
   */
  @NonNull
  private final View rootView;

  /**
   * The layout's own top container, found by id and distinct from rootView, which is the caller's
   * container.
   */
  @NonNull
  public final ConstraintLayout vehicleStatusReportRoot;

  @NonNull
  public final RecyclerView vehicleStatusReportList;

  @NonNull
  public final FleetEditText vehicleStatusReportEditText;

  @NonNull
  public final FleetButton vehicleStatusReportButtonSubmit;

  @NonNull
  public final FleetButton vehicleStatusReportButtonCancel;

  private VehicleStatusReportSummaryBinding(@NonNull View rootView,
      @NonNull ConstraintLayout vehicleStatusReportRoot,
      @NonNull RecyclerView vehicleStatusReportList,
      @NonNull FleetEditText vehicleStatusReportEditText,
      @NonNull FleetButton vehicleStatusReportButtonSubmit,
      @NonNull FleetButton vehicleStatusReportButtonCancel) {
    this.rootView = rootView;
    this.vehicleStatusReportRoot = vehicleStatusReportRoot;
    this.vehicleStatusReportList = vehicleStatusReportList;
    this.vehicleStatusReportEditText = vehicleStatusReportEditText;
    this.vehicleStatusReportButtonSubmit = vehicleStatusReportButtonSubmit;
    this.vehicleStatusReportButtonCancel = vehicleStatusReportButtonCancel;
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
  public static VehicleStatusReportSummaryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked even though the parameter is annotated, so a null parent fails with the message
    // "parent" before any inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so all five views exist under it by the time
    // bind searches.
    inflater.inflate(R.layout.vehicle_status_report_summary, parent);
    return bind(parent);
  }

  @NonNull
  public static VehicleStatusReportSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // vehicleStatusReportRoot is looked up first, so if it is missing, it is reported ahead of any
    // of the other four.
    missingId: {
      id = R.id.vehicleStatusReportRoot;
      ConstraintLayout vehicleStatusReportRoot = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusReportRoot == null) {
        break missingId;
      }

      id = R.id.vehicleStatusReportList;
      RecyclerView vehicleStatusReportList = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusReportList == null) {
        break missingId;
      }

      id = R.id.vehicleStatusReportEditText;
      // A view with this id but of another class than FleetEditText makes the assignment throw
      // ClassCastException rather than break out.
      FleetEditText vehicleStatusReportEditText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusReportEditText == null) {
        break missingId;
      }

      id = R.id.vehicleStatusReportButtonSubmit;
      FleetButton vehicleStatusReportButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusReportButtonSubmit == null) {
        break missingId;
      }

      id = R.id.vehicleStatusReportButtonCancel;
      FleetButton vehicleStatusReportButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusReportButtonCancel == null) {
        break missingId;
      }

      // No cast here: rootView stays a plain View, unlike the bindings whose root is the layout's
      // own ConstraintLayout.
      return new VehicleStatusReportSummaryBinding(rootView, vehicleStatusReportRoot, vehicleStatusReportList, vehicleStatusReportEditText, vehicleStatusReportButtonSubmit, vehicleStatusReportButtonCancel);
    }
    // Gives the full resource name for the message, e.g. "<package>:id/vehicleStatusReportList"
    // when the list was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
