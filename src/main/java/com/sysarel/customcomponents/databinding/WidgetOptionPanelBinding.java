package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;

/**
 * Binding for widget_option_panel, a layout merged into the OptionView that inflates it.
 */
public final class WidgetOptionPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageViewOptionInformation;

  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final TextView textViewOptionTitle;

  private WidgetOptionPanelBinding(@NonNull View rootView,
      @NonNull ImageView imageViewOptionInformation, @NonNull RecyclerView recyclerItems,
      @NonNull TextView textViewOptionTitle) {
    this.rootView = rootView;
    this.imageViewOptionInformation = imageViewOptionInformation;
    this.recyclerItems = recyclerItems;
    this.textViewOptionTitle = textViewOptionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOptionPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_option_panel, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  @NonNull
  public static WidgetOptionPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      id = R.id.imageViewOptionInformation;
      ImageView imageViewOptionInformation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptionInformation == null) {
        break missingId;
      }

      id = R.id.recyclerItems;
      RecyclerView recyclerItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerItems == null) {
        break missingId;
      }

      id = R.id.textViewOptionTitle;
      TextView textViewOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOptionTitle == null) {
        break missingId;
      }

      return new WidgetOptionPanelBinding(rootView, imageViewOptionInformation, recyclerItems,
          textViewOptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
