package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;

/**
 * Binding for one widget_option_multichoice_item row of OptionView.
 */
public final class WidgetOptionMultichoiceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBoxItem;

  @NonNull
  public final TextView subtitleInfoLeft;

  @NonNull
  public final TextView subtitleInfoRight;

  @NonNull
  public final TextView titleInfoLeft;

  @NonNull
  public final TextView titleInfoRight;

  private WidgetOptionMultichoiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBoxItem, @NonNull TextView subtitleInfoLeft,
      @NonNull TextView subtitleInfoRight, @NonNull TextView titleInfoLeft,
      @NonNull TextView titleInfoRight) {
    this.rootView = rootView;
    this.checkBoxItem = checkBoxItem;
    this.subtitleInfoLeft = subtitleInfoLeft;
    this.subtitleInfoRight = subtitleInfoRight;
    this.titleInfoLeft = titleInfoLeft;
    this.titleInfoRight = titleInfoRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOptionMultichoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOptionMultichoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the layout params; attaching is done by hand.
    View root = inflater.inflate(R.layout.widget_option_multichoice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetOptionMultichoiceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      id = R.id.checkBoxItem;
      CheckBox checkBoxItem = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxItem == null) {
        break missingId;
      }

      id = R.id.subtitleInfoLeft;
      TextView subtitleInfoLeft = ViewBindings.findChildViewById(rootView, id);
      if (subtitleInfoLeft == null) {
        break missingId;
      }

      id = R.id.subtitleInfoRight;
      TextView subtitleInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (subtitleInfoRight == null) {
        break missingId;
      }

      id = R.id.titleInfoLeft;
      TextView titleInfoLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleInfoLeft == null) {
        break missingId;
      }

      id = R.id.titleInfoRight;
      TextView titleInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (titleInfoRight == null) {
        break missingId;
      }

      return new WidgetOptionMultichoiceItemBinding((ConstraintLayout) rootView, checkBoxItem,
          subtitleInfoLeft, subtitleInfoRight, titleInfoLeft, titleInfoRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
