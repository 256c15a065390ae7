package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binding for fleet_empty_error, a layout merged into FleetEmptyErrorView or FleetInfoView.
 */
public final class FleetEmptyErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FleetButton emptyErrorButton;

  @NonNull
  public final TextView emptyErrorMessage;

  @NonNull
  public final TextView emptyErrorTitle;

  @NonNull
  public final ImageView mainIcon;

  private FleetEmptyErrorBinding(@NonNull View rootView, @NonNull FleetButton emptyErrorButton,
      @NonNull TextView emptyErrorMessage, @NonNull TextView emptyErrorTitle,
      @NonNull ImageView mainIcon) {
    this.rootView = rootView;
    this.emptyErrorButton = emptyErrorButton;
    this.emptyErrorMessage = emptyErrorMessage;
    this.emptyErrorTitle = emptyErrorTitle;
    this.mainIcon = mainIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetEmptyErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs; a null
    // root or no attaching makes inflate throw InflateException.
    inflater.inflate(R.layout.fleet_empty_error, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  @NonNull
  public static FleetEmptyErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookups search the children of rootView in order, so a view with the same id already under
      // parent can be bound instead.
      id = R.id.emptyErrorButton;
      FleetButton emptyErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorButton == null) {
        break missingId;
      }

      id = R.id.emptyErrorMessage;
      TextView emptyErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorMessage == null) {
        break missingId;
      }

      id = R.id.emptyErrorTitle;
      TextView emptyErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorTitle == null) {
        break missingId;
      }

      // mainIcon has no layout prefix, so a same-id view elsewhere under the parent is the
      // likeliest to be matched first.
      id = R.id.mainIcon;
      ImageView mainIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainIcon == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, since any ViewGroup can host the merged views.
      return new FleetEmptyErrorBinding(rootView, emptyErrorButton, emptyErrorMessage,
          emptyErrorTitle, mainIcon);
    }
    // Reached only when a lookup returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
