/*
 * Gives typed access to a ConstraintLayout screen that holds a FleetLoadingView and a
 * VehicleStatusReportSummary. inflate creates the layout and defers to bind, which requires both
 * children to be found before it builds the binding. A missing child aborts with a
 * NullPointerException that names its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportSummary;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

public final class FragmentVehicleStatusReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FleetLoadingView loadingView;

  @NonNull
  public final VehicleStatusReportSummary vehicleStatusReportSummary;

  /**
   * Reached only from bind, once both children have been found.
   */
  private FragmentVehicleStatusReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull FleetLoadingView loadingView,
      @NonNull VehicleStatusReportSummary vehicleStatusReportSummary) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.vehicleStatusReportSummary = vehicleStatusReportSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleStatusReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleStatusReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the root itself while still letting a given parent supply layout
    // params.
    View root = inflater.inflate(R.layout.fragment_vehicle_status_report, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleStatusReportBinding bind(@NonNull View rootView) {
    int id;
    // loadingView is checked before vehicleStatusReportSummary, so if both are absent the error
    // names loadingView.
    missingId: {
      id = R.id.loadingView;
      FleetLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.vehicleStatusReportSummary;
      VehicleStatusReportSummary vehicleStatusReportSummary = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusReportSummary == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentVehicleStatusReportBinding((ConstraintLayout) rootView, loadingView,
          vehicleStatusReportSummary);
    }
    // getResourceName turns the failing id into a readable name, and it throws
    // Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
