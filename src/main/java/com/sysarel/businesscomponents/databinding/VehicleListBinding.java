/*
 * Wraps the vehicle list views that inflate puts straight into a caller's container, so the caller
 * reaches the swipe layout and its list through two fields. Here the root is the given parent
 * itself, of any View type. bind only needs both views to be found somewhere under it.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

/**
 * Binds vehicle_list, added straight into the vehicle list view: the list inside its pull-to-refresh layout.
 */
public final class VehicleListBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view was given to bind, rather than a view of the
   * layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SwipeRefreshLayout listVehicleSwipe;

  @NonNull
  public final RecyclerView listVehicle;

  private VehicleListBinding(@NonNull View rootView,
      @NonNull SwipeRefreshLayout listVehicleSwipe,
      @NonNull RecyclerView listVehicle) {
    this.rootView = rootView;
    this.listVehicleSwipe = listVehicleSwipe;
    this.listVehicle = listVehicle;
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
  public static VehicleListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent fails here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so both views already sit under parent when
    // bind searches it.
    inflater.inflate(R.layout.vehicle_list, parent);
    return bind(parent);
  }

  @NonNull
  public static VehicleListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // listVehicleSwipe is checked first, so when both views are missing, its id is the one named
    // in the exception.
    missingId: {
      id = R.id.listVehicleSwipe;
      SwipeRefreshLayout listVehicleSwipe = ViewBindings.findChildViewById(rootView, id);
      if (listVehicleSwipe == null) {
        break missingId;
      }

      id = R.id.listVehicle;
      RecyclerView listVehicle = ViewBindings.findChildViewById(rootView, id);
      if (listVehicle == null) {
        break missingId;
      }

      return new VehicleListBinding(rootView, listVehicleSwipe, listVehicle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
