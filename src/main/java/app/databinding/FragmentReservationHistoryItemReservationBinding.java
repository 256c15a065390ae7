/*
 * Wraps the reservation history item layout so callers reach its two containers, expansion icon
 * and eight text labels through typed fields instead of repeated lookups. Callers either inflate
 * the layout, with optional attachment to a parent, or pass an existing view to bind. Both paths
 * end in bind, which finds each required child in a fixed order and then builds the instance. A
 * binding is only produced when all eleven children exist, so its non-null fields can be used
 * without checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * The fields are final and set once by the private constructor, so bind is the only way to obtain
 * an instance, and every field references a view inside the tree returned by getRoot.
 */
public final class FragmentReservationHistoryItemReservationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerCollapsed;

  @NonNull
  public final ConstraintLayout containerExpanded;

  @NonNull
  public final ImageView iconExpansion;

  @NonNull
  public final TextView labelAddressEnd;

  @NonNull
  public final TextView labelAddressStart;

  @NonNull
  public final TextView labelCost;

  @NonNull
  public final TextView labelDate;

  @NonNull
  public final TextView labelDistance;

  @NonNull
  public final TextView labelDuration;

  @NonNull
  public final TextView labelTime;

  @NonNull
  public final TextView labelVehicle;

  /**
   * Only bind calls this, and only after every argument has been checked to be non-null.
   */
  private FragmentReservationHistoryItemReservationBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerCollapsed, @NonNull ConstraintLayout containerExpanded,
      @NonNull ImageView iconExpansion, @NonNull TextView labelAddressEnd,
      @NonNull TextView labelAddressStart, @NonNull TextView labelCost, @NonNull TextView labelDate,
      @NonNull TextView labelDistance, @NonNull TextView labelDuration, @NonNull TextView labelTime,
      @NonNull TextView labelVehicle) {
    this.rootView = rootView;
    this.containerCollapsed = containerCollapsed;
    this.containerExpanded = containerExpanded;
    this.iconExpansion = iconExpansion;
    this.labelAddressEnd = labelAddressEnd;
    this.labelAddressStart = labelAddressStart;
    this.labelCost = labelCost;
    this.labelDate = labelDate;
    this.labelDistance = labelDistance;
    this.labelDuration = labelDuration;
    this.labelTime = labelTime;
    this.labelVehicle = labelVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReservationHistoryItemReservationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReservationHistoryItemReservationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, so the parent still supplies layout params for the
    // root, and the inflater returns the root itself rather than the parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_reservation_history_item_reservation, parent, false);
    // attachToParent set to true requires a non-null parent, because addView on a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReservationHistoryItemReservationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id names the first
    // child that was not found, and the lookups after it are never tried.
    missingId: {
      id = R.id.container_collapsed;
      ConstraintLayout containerCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (containerCollapsed == null) {
        break missingId;
      }

      id = R.id.container_expanded;
      ConstraintLayout containerExpanded = ViewBindings.findChildViewById(rootView, id);
      if (containerExpanded == null) {
        break missingId;
      }

      id = R.id.icon_expansion;
      ImageView iconExpansion = ViewBindings.findChildViewById(rootView, id);
      if (iconExpansion == null) {
        break missingId;
      }

      id = R.id.label_address_end;
      TextView labelAddressEnd = ViewBindings.findChildViewById(rootView, id);
      if (labelAddressEnd == null) {
        break missingId;
      }

      id = R.id.label_address_start;
      TextView labelAddressStart = ViewBindings.findChildViewById(rootView, id);
      if (labelAddressStart == null) {
        break missingId;
      }

      id = R.id.label_cost;
      TextView labelCost = ViewBindings.findChildViewById(rootView, id);
      if (labelCost == null) {
        break missingId;
      }

      id = R.id.label_date;
      TextView labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }

      id = R.id.label_distance;
      TextView labelDistance = ViewBindings.findChildViewById(rootView, id);
      if (labelDistance == null) {
        break missingId;
      }

      id = R.id.label_duration;
      TextView labelDuration = ViewBindings.findChildViewById(rootView, id);
      if (labelDuration == null) {
        break missingId;
      }

      id = R.id.label_time;
      TextView labelTime = ViewBindings.findChildViewById(rootView, id);
      if (labelTime == null) {
        break missingId;
      }

      id = R.id.label_vehicle;
      TextView labelVehicle = ViewBindings.findChildViewById(rootView, id);
      if (labelVehicle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of any other type throws ClassCastException here
      // even when all eleven children are present.
      return new FragmentReservationHistoryItemReservationBinding((LinearLayout) rootView,
          containerCollapsed, containerExpanded, iconExpansion, labelAddressEnd, labelAddressStart,
          labelCost, labelDate, labelDistance, labelDuration, labelTime, labelVehicle);
    }
    // Example: if label_cost is absent, the six earlier lookups succeed, id still holds
    // R.id.label_cost, and the message ends with a name of the form package:id/label_cost.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
