/*
 * Adds the views of country_picker straight into a given parent and binds against that parent, so
 * getRoot returns the parent rather than a root of the layout. bind finds the label, the optional
 * mark and the country field by id, in that order, and throws naming the first id it cannot find.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

/**
 * Binds country_picker, whose views (label, optional mark and the country field) go straight into the picker view.
 */
public final class CountryPickerBinding implements ViewBinding {
  /**
   * Any view passed to bind; after inflate it is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewOptional;

  @NonNull
  public final AutoCompleteTextView fleetAutoCompleteTextView;

  private CountryPickerBinding(@NonNull View rootView,
      @NonNull TextView textViewLabel,
      @NonNull TextView textViewOptional,
      @NonNull AutoCompleteTextView fleetAutoCompleteTextView) {
    this.rootView = rootView;
    this.textViewLabel = textViewLabel;
    this.textViewOptional = textViewOptional;
    this.fleetAutoCompleteTextView = fleetAutoCompleteTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added straight into [parent], which becomes the root.
   */
  @NonNull
  public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not checked at run time, so a null parent is stopped here with the message
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no third argument, the inflater attaches the views to it, so the
    // return value holds nothing new to keep.
    inflater.inflate(R.layout.country_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static CountryPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewOptional;
      TextView textViewOptional = ViewBindings.findChildViewById(rootView, id);
      if (textViewOptional == null) {
        break missingId;
      }

      id = R.id.fleetAutoCompleteTextView;
      AutoCompleteTextView fleetAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (fleetAutoCompleteTextView == null) {
        break missingId;
      }

      // No cast is made, so any kind of view can serve as root.
      return new CountryPickerBinding(rootView, textViewLabel, textViewOptional, fleetAutoCompleteTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
