package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for fleet_button, a layout merged into the FleetButton that inflates it.
 */
public final class FleetButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button fleetButtonButton;

  @NonNull
  public final LottieAnimationView fleetButtonLoadingAnimation;

  @NonNull
  public final ImageView fleetButtonMiddleIcon;

  @NonNull
  public final ImageView fleetButtonRightIcon;

  @NonNull
  public final TextView fleetButtonText;

  private FleetButtonBinding(@NonNull View rootView, @NonNull Button fleetButtonButton,
      @NonNull LottieAnimationView fleetButtonLoadingAnimation,
      @NonNull ImageView fleetButtonMiddleIcon, @NonNull ImageView fleetButtonRightIcon,
      @NonNull TextView fleetButtonText) {
    this.rootView = rootView;
    this.fleetButtonButton = fleetButtonButton;
    this.fleetButtonLoadingAnimation = fleetButtonLoadingAnimation;
    this.fleetButtonMiddleIcon = fleetButtonMiddleIcon;
    this.fleetButtonRightIcon = fleetButtonRightIcon;
    this.fleetButtonText = fleetButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs; a null
    // root or no attaching makes inflate throw InflateException.
    inflater.inflate(R.layout.fleet_button, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  /**
   * Can bind a parent whose layout was merged earlier, without inflating again.
   */
  @NonNull
  public static FleetButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookups search the children of rootView in order, so a view with the same id already under
      // parent can be bound instead.
      id = R.id.fleetButtonButton;
      Button fleetButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (fleetButtonButton == null) {
        break missingId;
      }

      id = R.id.fleetButtonLoadingAnimation;
      // The animation view must exist in the layout even when nothing plays; without it the whole
      // bind fails.
      LottieAnimationView fleetButtonLoadingAnimation = ViewBindings.findChildViewById(rootView,
          id);
      if (fleetButtonLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.fleetButtonMiddleIcon;
      ImageView fleetButtonMiddleIcon = ViewBindings.findChildViewById(rootView, id);
      if (fleetButtonMiddleIcon == null) {
        break missingId;
      }

      id = R.id.fleetButtonRightIcon;
      ImageView fleetButtonRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (fleetButtonRightIcon == null) {
        break missingId;
      }

      id = R.id.fleetButtonText;
      TextView fleetButtonText = ViewBindings.findChildViewById(rootView, id);
      if (fleetButtonText == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, since any ViewGroup can host the merged views.
      return new FleetButtonBinding(rootView, fleetButtonButton, fleetButtonLoadingAnimation,
          fleetButtonMiddleIcon, fleetButtonRightIcon, fleetButtonText);
    }
    // Reached only when one of the five lookups returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
