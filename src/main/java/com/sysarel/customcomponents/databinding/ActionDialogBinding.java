package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;

/**
 * Binding for the action_dialog layout: a title, the list of actions and the cancel button.
 */
public final class ActionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView actionDialogButtonList;

  @NonNull
  public final TextView actionDialogCancelButton;

  @NonNull
  public final TextView actionDialogTitle;

  private ActionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actionDialogButtonList, @NonNull TextView actionDialogCancelButton,
      @NonNull TextView actionDialogTitle) {
    this.rootView = rootView;
    this.actionDialogButtonList = actionDialogButtonList;
    this.actionDialogCancelButton = actionDialogCancelButton;
    this.actionDialogTitle = actionDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the layout params; attaching is done by hand.
    View root = inflater.inflate(R.layout.action_dialog, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // bind also accepts a view inflated elsewhere, but every id below must exist under it.
      id = R.id.actionDialogButtonList;
      RecyclerView actionDialogButtonList = ViewBindings.findChildViewById(rootView, id);
      if (actionDialogButtonList == null) {
        break missingId;
      }

      id = R.id.actionDialogCancelButton;
      TextView actionDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (actionDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.actionDialogTitle;
      TextView actionDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionDialogTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActionDialogBinding((LinearLayout) rootView, actionDialogButtonList,
          actionDialogCancelButton, actionDialogTitle);
    }
    // Reached only when a lookup returned null; id still holds that view's id, turned into its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
