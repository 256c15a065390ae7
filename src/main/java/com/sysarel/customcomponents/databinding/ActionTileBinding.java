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

/**
 * Binding for action_tile, a layout merged into the ActionTile that inflates it.
 */
public final class ActionTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionTileIconLeft;

  @NonNull
  public final ImageView actionTileIconRight;

  @NonNull
  public final TextView actionTileInfo;

  @NonNull
  public final TextView actionTileTag;

  @NonNull
  public final TextView actionTileTitle;

  private ActionTileBinding(@NonNull View rootView, @NonNull ImageView actionTileIconLeft,
      @NonNull ImageView actionTileIconRight, @NonNull TextView actionTileInfo,
      @NonNull TextView actionTileTag, @NonNull TextView actionTileTitle) {
    this.rootView = rootView;
    this.actionTileIconLeft = actionTileIconLeft;
    this.actionTileIconRight = actionTileIconRight;
    this.actionTileInfo = actionTileInfo;
    this.actionTileTag = actionTileTag;
    this.actionTileTitle = actionTileTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Calling this twice on one parent adds a second set of views, and the lookups bind the first
   * set.
   */
  @NonNull
  public static ActionTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs; a null
    // root or no attaching makes inflate throw InflateException.
    inflater.inflate(R.layout.action_tile, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  @NonNull
  public static ActionTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookups search the children of rootView in order, so a view with the same id already under
      // parent can be bound instead.
      id = R.id.actionTileIconLeft;
      ImageView actionTileIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionTileIconLeft == null) {
        break missingId;
      }

      id = R.id.actionTileIconRight;
      ImageView actionTileIconRight = ViewBindings.findChildViewById(rootView, id);
      if (actionTileIconRight == null) {
        break missingId;
      }

      id = R.id.actionTileInfo;
      TextView actionTileInfo = ViewBindings.findChildViewById(rootView, id);
      if (actionTileInfo == null) {
        break missingId;
      }

      id = R.id.actionTileTag;
      TextView actionTileTag = ViewBindings.findChildViewById(rootView, id);
      if (actionTileTag == null) {
        break missingId;
      }

      id = R.id.actionTileTitle;
      TextView actionTileTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTileTitle == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, since any ViewGroup can host the merged views.
      return new ActionTileBinding(rootView, actionTileIconLeft, actionTileIconRight,
          actionTileInfo, actionTileTag, actionTileTitle);
    }
    // Reached only when one of the five lookups returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
