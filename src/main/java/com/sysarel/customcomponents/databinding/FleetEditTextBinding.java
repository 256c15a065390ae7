package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;

/**
 * Binding for fleet_edit_text, a layout merged into the FleetEditText that inflates it.
 */
public final class FleetEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText fleetEditTextEditText;

  @NonNull
  public final TextView fleetEditTextHint;

  @NonNull
  public final TextView fleetEditTextLabel;

  @NonNull
  public final TextView fleetEditTextOptionalLabel;

  private FleetEditTextBinding(@NonNull View rootView, @NonNull EditText fleetEditTextEditText,
      @NonNull TextView fleetEditTextHint, @NonNull TextView fleetEditTextLabel,
      @NonNull TextView fleetEditTextOptionalLabel) {
    this.rootView = rootView;
    this.fleetEditTextEditText = fleetEditTextEditText;
    this.fleetEditTextHint = fleetEditTextHint;
    this.fleetEditTextLabel = fleetEditTextLabel;
    this.fleetEditTextOptionalLabel = fleetEditTextOptionalLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs; a null
    // root or no attaching makes inflate throw InflateException.
    inflater.inflate(R.layout.fleet_edit_text, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  @NonNull
  public static FleetEditTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookups search the children of rootView in order, so a view with the same id already under
      // parent can be bound instead.
      id = R.id.fleetEditTextEditText;
      EditText fleetEditTextEditText = ViewBindings.findChildViewById(rootView, id);
      if (fleetEditTextEditText == null) {
        break missingId;
      }

      id = R.id.fleetEditTextHint;
      TextView fleetEditTextHint = ViewBindings.findChildViewById(rootView, id);
      if (fleetEditTextHint == null) {
        break missingId;
      }

      id = R.id.fleetEditTextLabel;
      TextView fleetEditTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (fleetEditTextLabel == null) {
        break missingId;
      }

      // Despite its name this label must exist like every other view here, or the bind fails.
      id = R.id.fleetEditTextOptionalLabel;
      TextView fleetEditTextOptionalLabel = ViewBindings.findChildViewById(rootView, id);
      if (fleetEditTextOptionalLabel == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, since any ViewGroup can host the merged views.
      return new FleetEditTextBinding(rootView, fleetEditTextEditText, fleetEditTextHint,
          fleetEditTextLabel, fleetEditTextOptionalLabel);
    }
    // Reached only when a lookup returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
