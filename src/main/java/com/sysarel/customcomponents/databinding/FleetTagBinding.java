package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;

/**
 * Binding for the fleet_tag layout: icon, text and close icon in a row.
 */
public final class FleetTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fleetTagClose;

  @NonNull
  public final ImageView fleetTagIcon;

  @NonNull
  public final TextView fleetTagText;

  private FleetTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView fleetTagClose,
      @NonNull ImageView fleetTagIcon, @NonNull TextView fleetTagText) {
    this.rootView = rootView;
    this.fleetTagClose = fleetTagClose;
    this.fleetTagIcon = fleetTagIcon;
    this.fleetTagText = fleetTagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FleetTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the layout params; attaching is done by hand.
    View root = inflater.inflate(R.layout.fleet_tag, parent, false);
    // With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FleetTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // The close icon is required like the others, so a tag layout without one fails to bind.
      id = R.id.fleetTagClose;
      ImageView fleetTagClose = ViewBindings.findChildViewById(rootView, id);
      if (fleetTagClose == null) {
        break missingId;
      }

      id = R.id.fleetTagIcon;
      ImageView fleetTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (fleetTagIcon == null) {
        break missingId;
      }

      id = R.id.fleetTagText;
      TextView fleetTagText = ViewBindings.findChildViewById(rootView, id);
      if (fleetTagText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException.
      return new FleetTagBinding((LinearLayout) rootView, fleetTagClose, fleetTagIcon,
          fleetTagText);
    }
    // Reached only when a lookup returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
