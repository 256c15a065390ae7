/*
 * Gathers the views of the fragment_reservation_conclusion layout into one object: a close button,
 * four label texts, three RelativeLayout containers, and the distance, price and subtitle texts.
 * inflate creates the tree and calls bind. bind checks eleven ids in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Otherwise, the private constructor
 * stores each view in a public final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

/**
 * Only bind creates instances, since the constructor is private, and the fields never change after
 * construction.
 */
@SuppressWarnings("all")
public final class FragmentReservationConclusionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null once an instance exists, because bind throws before
   * construction when any lookup fails.
   */
  @NonNull
  public final FleetButton buttonClose;

  @NonNull
  public final TextView labelCost;

  @NonNull
  public final TextView labelDistance;

  @NonNull
  public final TextView labelDuration;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView reservationConclusionDistance;

  @NonNull
  public final RelativeLayout reservationConclusionDistanceContainer;

  @NonNull
  public final RelativeLayout reservationConclusionDurationContainer;

  @NonNull
  public final TextView reservationConclusionPrice;

  @NonNull
  public final RelativeLayout reservationConclusionPriceContainer;

  @NonNull
  public final TextView reservationConclusionSubTitle;

  /**
   * Seven of the view parameters are TextView and are matched by position only. This order must
   * match the call in bind, or text ends up in the wrong field without any compile error.
   */
  private FragmentReservationConclusionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FleetButton buttonClose, @NonNull TextView labelCost,
      @NonNull TextView labelDistance, @NonNull TextView labelDuration, @NonNull TextView labelTitle,
      @NonNull TextView reservationConclusionDistance,
      @NonNull RelativeLayout reservationConclusionDistanceContainer,
      @NonNull RelativeLayout reservationConclusionDurationContainer,
      @NonNull TextView reservationConclusionPrice,
      @NonNull RelativeLayout reservationConclusionPriceContainer,
      @NonNull TextView reservationConclusionSubTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.labelCost = labelCost;
    this.labelDistance = labelDistance;
    this.labelDuration = labelDuration;
    this.labelTitle = labelTitle;
    this.reservationConclusionDistance = reservationConclusionDistance;
    this.reservationConclusionDistanceContainer = reservationConclusionDistanceContainer;
    this.reservationConclusionDurationContainer = reservationConclusionDurationContainer;
    this.reservationConclusionPrice = reservationConclusionPrice;
    this.reservationConclusionPriceContainer = reservationConclusionPriceContainer;
    this.reservationConclusionSubTitle = reservationConclusionSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object that was passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentReservationConclusionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and does not attach, so the result is detached and its root gets no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReservationConclusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root rather than parent. Attaching is
    // done on the next line when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reservation_conclusion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReservationConclusionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it on the one that failed. Example: if
    // label_title and reservation_conclusion_price are both absent, the fifth check breaks and
    // only label_title is reported.
    missingId: {
      // The layout ids here are snake case while the fields are camel case, so error messages use
      // names such as button_close.
      id = R.id.button_close;
      FleetButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.label_cost;
      TextView labelCost = ViewBindings.findChildViewById(rootView, id);
      if (labelCost == null) {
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

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.reservation_conclusion_distance;
      TextView reservationConclusionDistance = ViewBindings.findChildViewById(rootView, id);
      if (reservationConclusionDistance == null) {
        break missingId;
      }

      id = R.id.reservation_conclusion_distance_container;
      RelativeLayout reservationConclusionDistanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (reservationConclusionDistanceContainer == null) {
        break missingId;
      }

      id = R.id.reservation_conclusion_duration_container;
      RelativeLayout reservationConclusionDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (reservationConclusionDurationContainer == null) {
        break missingId;
      }

      id = R.id.reservation_conclusion_price;
      TextView reservationConclusionPrice = ViewBindings.findChildViewById(rootView, id);
      if (reservationConclusionPrice == null) {
        break missingId;
      }

      id = R.id.reservation_conclusion_price_container;
      RelativeLayout reservationConclusionPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (reservationConclusionPriceContainer == null) {
        break missingId;
      }

      id = R.id.reservation_conclusion_sub_title;
      TextView reservationConclusionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (reservationConclusionSubTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. A root that is not a ConstraintLayout fails
      // this cast with a ClassCastException, not with the missing-view message.
      return new FragmentReservationConclusionBinding((ConstraintLayout) rootView, buttonClose,
          labelCost, labelDistance, labelDuration, labelTitle, reservationConclusionDistance,
          reservationConclusionDistanceContainer, reservationConclusionDurationContainer,
          reservationConclusionPrice, reservationConclusionPriceContainer,
          reservationConclusionSubTitle);
    }
    // This String does not clash with the label of the same name, because Java keeps labels and
    // variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
