/*
 * Wraps an action_dialog_item row whose root view is itself the label TextView, so no child lookup
 * is needed. inflate builds the row, optionally attaches it, and hands it to bind, which exposes
 * the one view both as the root and as actionDialogButtonText.
 */
package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sysarel.customcomponents.R;

/**
 * Binding for one action_dialog_item row, whose root is the label itself.
 */
public final class ActionDialogItemBinding implements ViewBinding {
  /**
   * Same object as actionDialogButtonText.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView actionDialogButtonText;

  private ActionDialogItemBinding(@NonNull TextView rootView,
      @NonNull TextView actionDialogButtonText) {
    this.rootView = rootView;
    this.actionDialogButtonText = actionDialogButtonText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the layout params; attaching is done by hand.
    View root = inflater.inflate(R.layout.action_dialog_item, parent, false);
    // attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionDialogItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the row's root is not a TextView.
    TextView actionDialogButtonText = (TextView) rootView;

    return new ActionDialogItemBinding((TextView) rootView, actionDialogButtonText);
  }
}
