/*
 * Binds the car card header layout, whose root is a CardViewHeaderCar, to a progress bar and a
 * vehicle image. bind finds both children by id and throws a NullPointerException naming the first
 * missing one. It is called directly by inflate, and also by CardFragmentBinding for the header
 * embedded there.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardViewHeaderCar;

public final class CardHeaderCarBinding implements ViewBinding {
  @NonNull
  private final CardViewHeaderCar rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final ImageView vehicleImage;

  private CardHeaderCarBinding(@NonNull CardViewHeaderCar rootView,
      @NonNull ProgressBar activityIndicator, @NonNull ImageView vehicleImage) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.vehicleImage = vehicleImage;
  }

  @Override
  @NonNull
  public CardViewHeaderCar getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHeaderCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters only; the view is added to it only when attachToParent
   * is true.
   */
  @NonNull
  public static CardHeaderCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_header_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHeaderCarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Searches activity_indicator, then vehicle_image; whichever id is held at a break is the one
    // reported.
    missingId: {
      id = R.id.activity_indicator;
      ProgressBar activityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      // The cast makes any root that is not a CardViewHeaderCar fail with a ClassCastException
      // instead of the missing-view error.
      return new CardHeaderCarBinding((CardViewHeaderCar) rootView, activityIndicator,
          vehicleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
