/*
 * Gives typed access to the card fragment layout: nested frame containers for the card, a
 * GestureTracker, two floating action buttons, item containers, a top margin view and a vehicle
 * header. bind resolves each child by id. For the vehicle header, it wraps the found view in its
 * own CardHeaderCarBinding, so one call yields a binding for both layouts. A missing child stops
 * binding with a NullPointerException that names its id. inflate only creates
 * R.layout.card_fragment and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.util.ui.GestureTracker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final FrameLayout cardView;

  @NonNull
  public final FrameLayout fragmentRoot;

  @NonNull
  public final GestureTracker gestureTracker;

  @NonNull
  public final FloatingActionButton headerFloatingButtonLeft;

  @NonNull
  public final FloatingActionButton headerFloatingButtonRight;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final LinearLayout itemContainerFadeout;

  @NonNull
  public final View topCardMargin;

  /**
   * A nested binding rather than a view; its root view is reached through vehicleHeader.getRoot().
   */
  @NonNull
  public final CardHeaderCarBinding vehicleHeader;

  /**
   * Called only from bind, once every child, including the nested header binding, has been
   * resolved.
   */
  private CardFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardContainer,
      @NonNull FrameLayout cardView, @NonNull FrameLayout fragmentRoot,
      @NonNull GestureTracker gestureTracker,
      @NonNull FloatingActionButton headerFloatingButtonLeft,
      @NonNull FloatingActionButton headerFloatingButtonRight,
      @NonNull LinearLayout itemContainer, @NonNull LinearLayout itemContainerFadeout,
      @NonNull View topCardMargin, @NonNull CardHeaderCarBinding vehicleHeader) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.cardView = cardView;
    this.fragmentRoot = fragmentRoot;
    this.gestureTracker = gestureTracker;
    this.headerFloatingButtonLeft = headerFloatingButtonLeft;
    this.headerFloatingButtonRight = headerFloatingButtonRight;
    this.itemContainer = itemContainer;
    this.itemContainerFadeout = itemContainerFadeout;
    this.topCardMargin = topCardMargin;
    this.vehicleHeader = vehicleHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent for layout parameters, but attaches only when attachToParent is true,
   * by calling addView directly.
   */
  @NonNull
  public static CardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id first, so after a break id names the view that could not be found.
    // For instance, if top_card_margin is absent, the exception names top_card_margin and
    // vehicle_header is never searched.
    missingId: {
      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_view;
      FrameLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root itself serves as fragmentRoot and is not searched for, since findChildViewById
      // looks only below it; rootView must be a FrameLayout.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      id = R.id.gesture_tracker;
      GestureTracker gestureTracker = ViewBindings.findChildViewById(rootView, id);
      if (gestureTracker == null) {
        break missingId;
      }

      id = R.id.header_floating_button_left;
      FloatingActionButton headerFloatingButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (headerFloatingButtonLeft == null) {
        break missingId;
      }

      id = R.id.header_floating_button_right;
      FloatingActionButton headerFloatingButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (headerFloatingButtonRight == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_container_fadeout;
      LinearLayout itemContainerFadeout = ViewBindings.findChildViewById(rootView, id);
      if (itemContainerFadeout == null) {
        break missingId;
      }

      id = R.id.top_card_margin;
      View topCardMargin = ViewBindings.findChildViewById(rootView, id);
      if (topCardMargin == null) {
        break missingId;
      }

      id = R.id.vehicle_header;
      // Found as a plain View because its type is checked by the nested bind, which casts it to
      // CardViewHeaderCar.
      View vehicleHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehicleHeader == null) {
        break missingId;
      }
      // If a child inside the header is missing, this nested call throws its own
      // NullPointerException, naming the header's missing id rather than one from this layout.
      CardHeaderCarBinding binding_vehicleHeader = CardHeaderCarBinding.bind(vehicleHeader);

      return new CardFragmentBinding((FrameLayout) rootView, cardContainer, cardView, fragmentRoot,
          gestureTracker, headerFloatingButtonLeft, headerFloatingButtonRight, itemContainer,
          itemContainerFadeout, topCardMargin, binding_vehicleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
